// Stand-in for com.heytap.msp.push.callback.ICallBackResultService (OPPO HeytapPush SDK): the registration result.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    /**
     * Only onRegister here, while the SDK interface also has onUnRegister, onGetPushStatus and
     * others.
     */
    void onRegister(int responseCode, String registerID);
}
