// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.constant.RefreshState): the states that the
// stand-in layout can be in.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * Only three states, while the library also has pull, release and finish states.
     */
    None, Refreshing, Loading
}
