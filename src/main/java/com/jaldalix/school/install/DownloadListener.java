/*
 * Listener for download events: start, percent progress, the finished file's path, and failure.
 */
package com.jaldalix.school.install;

public interface DownloadListener {

    //开始
    void onStart();

    //进度
    void onProgress(int progress);

    //完成.
    void onFinish(String path);

    //失败.
    void onFailure();
}
