/*
 * Callback that hands an activity's result code and result Intent back to a caller.
 */
package com.jaldalix.school.install;

import android.content.Intent;

public interface ActForResultCallback {
    public void onActivityResult(int resultCode, Intent data);
}
