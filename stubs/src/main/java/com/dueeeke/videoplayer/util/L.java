// Stand-in for DKPlayer 3.2 (com.dueeeke.videoplayer.util.L): debug log.
package com.dueeeke.videoplayer.util;

import android.util.Log;

public class L {

    public static void d(String msg) {
        // Always logs, while DKPlayer's L logs only when logging is switched on.
        Log.d("DKPlayer", msg);
    }
}
