// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.api.RefreshLayout): the type the listeners receive.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here, while the library interface declares the finish and setter calls that listeners make
 * on it.
 */
public interface RefreshLayout {
}
