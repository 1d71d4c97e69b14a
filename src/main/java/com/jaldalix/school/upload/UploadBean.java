package com.jaldalix.school.upload;

import java.io.File;

/**
 * One file to upload: the local file, the name it gets on the server, and whether it arrived.
 */
public class UploadBean {
    private File originFile;
    private String remoteFileName;
    private boolean success;

    /**
     * remoteFileName stays null and success stays false until the upload sets them.
     */
    public UploadBean(File originFile) {
        this.originFile = originFile;
    }

    public File getOriginFile() {
        return originFile;
    }

    public void setOriginFile(File originFile) {
        this.originFile = originFile;
    }

    public String getRemoteFileName() {
        return remoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        this.remoteFileName = remoteFileName;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
