// Stand-in for com.vivo.push.IPushActionListener (vivo push SDK): the state of a push switch call, 0 is success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
