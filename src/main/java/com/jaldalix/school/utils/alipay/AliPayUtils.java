package com.jaldalix.school.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Runs Alipay payments and authorisations. The SDK calls block, so they run on a worker thread;
 * the outcome reaches the listener on the main thread.
 */
public class AliPayUtils {
    private AliPayListener mListener;
    /**
     * Bound to the main looper so listener calls always arrive on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void setListener(AliPayListener listener) {
        mListener = listener;
    }

    /**
     * @param orderInfo the signed order string from the server
     */
    public void payV2(final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This call blocks until the Alipay screen returns, so it must stay off the main
                // thread.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                AuthResult payResult = new AuthResult(result);
                // Only resultStatus "9000" counts as paid; every other status goes to
                // onAliPayError.
                deliver(payResult, "9000".equals(payResult.getResultStatus()));
            }
        }).start();
    }

    /**
     * @param authInfo the signed authorisation string from the server
     */
    public void authV2(final Activity activity, final String authInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
                AuthResult authResult = new AuthResult(result);
                // Authorisation needs both "9000" and result code "200"; either one alone is an
                // error.
                deliver(authResult, "9000".equals(authResult.getResultStatus()) && "200".equals(authResult.getResultCode()));
            }
        }).start();
    }

    private void deliver(final AuthResult result, final boolean success) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read at delivery time; clearing it before then drops the result.
                if (mListener == null) {
                    return;
                }
                if (success) {
                    mListener.onSuccess(result);
                } else {
                    mListener.onAliPayError();
                }
            }
        });
    }

    public interface AliPayListener {
        void onSuccess(AuthResult result);

        void onAliPayError();
    }
}
