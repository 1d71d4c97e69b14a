/*
 * Receives the whole upload list and whether the batch succeeded.
 */
package com.jaldalix.school.upload;

import java.util.List;

/**
 * 上传回调接口
 */
public interface UploadCallback {
    void onFinish(List<UploadBean> list,boolean isSuccess);
}
