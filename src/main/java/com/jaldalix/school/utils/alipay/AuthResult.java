package com.jaldalix.school.utils.alipay;

import java.util.Map;

/**
 * The answer of an Alipay pay or auth call. "result" of an auth answer is a query string such as
 * "success=true&result_code=200&auth_code=...&alipay_open_id=..."; a pay answer carries JSON
 * there, which is not read.
 */
public class AuthResult {
    private final String resultStatus;
    private String resultCode;
    private String alipayOpenId;

    public AuthResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // Without "result" the result code and open id stay null.
        if (result == null) {
            return;
        }
        // Only two keys are read, with values taken as they are, not URL-decoded; other pairs are
        // ignored.
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                // A key that repeats keeps its last value.
                resultCode = pair.substring("result_code=".length());
            } else if (pair.startsWith("alipay_open_id=")) {
                alipayOpenId = pair.substring("alipay_open_id=".length());
            }
        }
    }

    /** "9000" means success. */
    public String getResultStatus() {
        return resultStatus;
    }

    /** "200" means the user granted the authorisation. */
    public String getResultCode() {
        return resultCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
