/*
 * Uploads a list of UploadBean files one at a time to Qiniu storage, optionally compressing each
 * with Luban first. upload checks the list, shows a progress dialog and fetches an upload token.
 * uploadNext then finds the next bean with a file, names it, compresses it or not, and passes it
 * to upload(UploadBean). The completion handler for that upload advances mIndex and calls
 * uploadNext again. mIndex is the shared cursor that the completion, progress, rename and
 * compression callbacks all read, so only one file is in flight at a time. The callback gets the
 * list with per-bean success flags, and true only when no upload failed.
 */
package com.jaldalix.school.upload;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.compress.OnCompressListener;
import com.luck.picture.lib.compress.OnRenameListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.model.UplodQnModel;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.FileUtils;
import com.jaldalix.school.utils.ToastUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 上传七牛云服务
 */
public class UploadQnImpl implements UploadStrategy {
    /**
     * Built lazily for the first compressed file and then reused; its listeners read mIndex
     * instead of capturing a bean, so they act on whichever item is current.
     */
    private Luban.Builder mLubanBuilder;
    private Context mContext;//上下文
    private UploadCallback mUploadCallback;//上传回调
    private UploadManager mUploadManager;//上传器
    private String mToken;//上传凭证
    private UpCompletionHandler mCompletionHandler;//响应结果处理
    private UploadOptions options;//七牛云文件上传设置
    private List<UploadBean> mList;//上传列表对象
    private static final String TAG = "UploadQnImpl";
    private boolean mNeedCompress;//是否需要压缩
    /**
     * Position in mList of the bean being processed; also the offset for the progress bar.
     */
    private int mIndex;//上传操作index
    private ProgressDialog mProgressDialog;//上传进度条对话框
    private UplodQnModel uplodQnModel;
    /**
     * Set per file by the compression callbacks; true only when Luban produced a file at a
     * different path from the source.
     */
    private boolean mCompressed;//当前上传文件是否为压缩文件

    public UploadQnImpl(Context context) {
        mContext = context;
        // Runs once per finished put: records success on the current bean, removes a temporary
        // compressed copy, then either stops the batch or moves on.
        mCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                Log.i("qiniu",key + ",\r\n " + info + ",\r\n " + response);
                // mIndex still points at the bean just uploaded, because it is advanced only
                // below, after a success.
                UploadBean uploadBean = mList.get(mIndex);
                uploadBean.setSuccess(info.isOK());
                // When compression succeeded, originFile was swapped for the compressed copy, so this
                // deletes that copy and not the user's file.
                if (mNeedCompress && mCompressed) {
                    //需要压缩时删除压缩文件
                    File file = uploadBean.getOriginFile();
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
                // The first failed item ends the whole batch with false; later beans are never
                // attempted and keep whatever success flag they had.
                if (!info.isOK()) {
                    dissProgressDialog();
                    if (mUploadCallback != null) {
                        mUploadCallback.onFinish(mList,false);
                    }
                    return;
                }
                mIndex++;
                // After the last item the batch ends here; otherwise uploadNext also skips any
                // following beans that carry no file.
                if (mIndex < mList.size()) {
                    uploadNext();
                }else {
                    dissProgressDialog();
                    if (mUploadCallback != null) {
                        mUploadCallback.onFinish(mList,true);
                    }
                }
            }
        };
        uplodQnModel = new UplodQnModel();
        //设置上传参数
        options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Log.i("qiniu",  "percent" + percent);
                if (mProgressDialog != null) {
                    mProgressDialog.setProgress((int) ((mIndex * 100) + (percent * 100)));
                }
            }
        }, null);
    }

    /**
     * 开始上传
     * @param list          上传具体参数信息bean
     * @param needCompress  是否需要压缩
     */
    @Override
    public void upload(List<UploadBean> list, boolean needCompress, UploadCallback callback) {
        // Without a callback the call does nothing at all, not even show a dialog or request a
        // token.
        if (callback == null) { return; }

        if (list == null || list.size() == 0) {
            callback.onFinish(list,false);
            return;
        }
        boolean exits = false;
        for (UploadBean bean : list) {
            if (bean.getOriginFile() != null) {
                exits = true;
                break;
            }
        }
        // No bean carries a file, so the batch counts as successful without a token request or a
        // dialog.
        if (!exits) {
            callback.onFinish(list,true);
            return;
        }
        // Batch state is stored before the dialog and the token request, because
        // showProgressDialog reads mList and the callbacks rely on mIndex starting at 0.
        mList = list;
        mNeedCompress = needCompress;
        mUploadCallback = callback;
        mIndex = 0;
        showProgressDialog();
        // Only response code 200 starts uploading; any other code, or an error, closes the dialog
        // and reports false.
        uplodQnModel.getUpToken(mContext, new ObserverResponseListener<BaseResponses<String>>() {
            @Override
            public void onNext(BaseResponses<String> response) {
                if (response.getCode() == 200) {
                    mToken = response.getData();
                    uploadNext();
                }else {
                    ToastUtils.show(response.getMsg());
                    dissProgressDialog();
                    callback.onFinish(mList,false);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                dissProgressDialog();
                callback.onFinish(mList,false);
            }
        });

    }

    @Override
    public void cancelUpload() {

    }

    /**
     * 循环上传
     */
    private void uploadNext() {
        UploadBean uploadBean = null;
        // Moves mIndex past beans without a file, so it always matches the bean about to be
        // uploaded; if none remain, mIndex ends at mList.size().
        for (; mIndex < mList.size(); mIndex ++) {
            uploadBean = mList.get(mIndex);
            if(uploadBean.getOriginFile() != null) { break; }
        }
        if (mIndex < mList.size() && uploadBean != null) {
            // A bean without a remote name gets one generated from its local file name; a bean
            // that already has one gets a freshly generated name in its place.
            if (uploadBean.getRemoteFileName() == null) {
                uploadBean.setRemoteFileName(StringUtils.generateFileName(uploadBean.getOriginFile().getName()));
            }else {
                uploadBean.setRemoteFileName(StringUtils.generateFileName(StringUtils.generateFileName()));
            }
            if (mNeedCompress) {
                //需要压缩
                if (mLubanBuilder == null) {
                    // Output is written to FileUtils.CAMERA_IMAGE_PATH under the remote name.
                    // Files below the ignoreBy(100) threshold may come back at their source path,
                    // which is why onSuccess compares paths.
                    mLubanBuilder = Luban.with(mContext).ignoreBy(100).setTargetDir(FileUtils.CAMERA_IMAGE_PATH).setRenameListener(new OnRenameListener() {
                        @Override
                        public String rename(String filePath) {
                            //重命名
                            return mList.get(mIndex).getRemoteFileName();
                        }
                    }).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(List<LocalMedia> list) {
                            //压缩成功回调
                            UploadBean uploadBean = mList.get(mIndex);
                            File compressedFile = new File(list.get(0).getFileName());
                            // Example: if Luban returns the input path unchanged, mCompressed is
                            // false and the completion handler leaves the file alone.
                            mCompressed = !compressedFile.getAbsolutePath().equals(uploadBean.getOriginFile().getAbsolutePath());
                            uploadBean.setOriginFile(compressedFile);
                            //开始上传
                            upload(uploadBean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // If compression fails, the original file is uploaded instead and must
                            // not be deleted afterwards.
                            mCompressed = false;
                            upload(mList.get(mIndex));
                        }
                    });
                }
                // Compression runs asynchronously; the upload starts from onSuccess or onError,
                // not from here.
                mLubanBuilder.load(uploadBean.getOriginFile()).launch();
            }else {
                //不用压缩直接上传
                upload(uploadBean);
            }
        }else {
            //完成回调
            dissProgressDialog();
            if (mUploadCallback != null) {
                // Reached when the remaining items had no file.
                mUploadCallback.onFinish(mList,true);
            }
        }
    }

    /**
     * 开始上传
     * @param uploadBean
     */
    private void upload(UploadBean uploadBean) {
        // A missing bean or token ends the batch as failed instead of skipping the item.
        if (uploadBean == null || TextUtils.isEmpty(mToken) || mCompletionHandler == null) {
            dissProgressDialog();
            if (mUploadCallback != null) {
                mUploadCallback.onFinish(mList,false);
            }
            return;
        }
        // A single UploadManager is created lazily and reused for every put made by this instance.
        if (mUploadManager == null) {
            mUploadManager = new UploadManager();
        }
        // The key is the bean's remote name. The result arrives in mCompletionHandler and progress
        // arrives through options.
        mUploadManager.put(uploadBean.getOriginFile(), uploadBean.getRemoteFileName(), mToken, mCompletionHandler, options);
    }

    /**
     * 显示上传进度条框
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("正在上传中");
        // Max is 100 per bean, including beans without a file, to match the progress formula in
        // options.
        mProgressDialog.setMax(mList.size() * 100);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMessage("请稍候...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
    }

    /**
     * 释放上传进度条框
     */
    private void dissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
