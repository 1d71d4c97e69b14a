package com.jaldalix.school.bean;

/**
 * Temporary COS upload credentials; startTime and expiredTime are in seconds.
 */
public class CredentialBean {
    /**
     * No default: getCredentials() returns null until the object is filled.
     */
    private CredentialsBean credentials;
    /**
     * expiredTime minus startTime is the validity span. For example, 1800 s is half an hour.
     */
    private long startTime;
    private long expiredTime;

    public CredentialsBean getCredentials() { return credentials; }
    public long getStartTime() { return startTime; }
    public long getExpiredTime() { return expiredTime; }

    /** The temporary key pair and its session token. */
    public static class CredentialsBean {
        private String tmpSecretId;
        private String tmpSecretKey;
        private String sessionToken;

        public String getTmpSecretId() { return tmpSecretId; }
        public String getTmpSecretKey() { return tmpSecretKey; }
        public String getSessionToken() { return sessionToken; }
    }
}
