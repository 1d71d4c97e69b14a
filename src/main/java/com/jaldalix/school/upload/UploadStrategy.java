package com.jaldalix.school.upload;

import java.util.List;

/**
 * 上传策略接口
 */
public interface UploadStrategy {
    /**
     * 开始上传
     * @param list          上传参数列表
     * @param needCompress  是否需要压缩
     * @param callback      回调
     */
    void upload(List<UploadBean> list, boolean needCompress, UploadCallback callback);

    /**
     * 取消上传
     */
    void cancelUpload();
}
