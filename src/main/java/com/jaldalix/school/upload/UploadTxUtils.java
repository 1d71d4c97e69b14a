/*
 * Uploads a list of UploadBean files one at a time to Tencent COS, optionally compressing each
 * with Luban first. upload checks the list, sums the source file sizes for the progress total,
 * shows a dialog and requests temporary credentials. The response is parsed into a CredentialBean,
 * initService builds a TransferManager from it, and uploadNext walks the list. Each file goes
 * through startUpload, and the shared result listener advances mIndex and calls uploadNext until
 * the list runs out or a file fails. mIndex is the cursor every listener reads, so only one
 * transfer runs at a time.
 */
package com.jaldalix.school.upload;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.compress.OnCompressListener;
import com.luck.picture.lib.compress.OnRenameListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.jaldalix.school.bean.CredentialBean;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.model.UplodQnModel;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.FileUtils;
import com.jaldalix.school.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 上传腾讯云服务
 */
public class UploadTxUtils implements UploadStrategy {
    private Luban.Builder mLubanBuilder;
    private Context mContext;//上下文
    private UploadCallback mUploadCallback;//上传回调
    private String mToken;//上传凭证
    private static final String TAG = "UploadTxUtils";
    private List<UploadBean> mList;//上传列表对象
    private boolean mNeedCompress;//是否需要压缩
    private int mIndex;//上传操作index
    private ProgressDialog mProgressDialog;//上传进度条对话框
    private UplodQnModel uplodQnModel;
    /**
     * Holds the Luban output for the current file only when its path differs from the source, so
     * deleting it never removes the user's file.
     */
    private File mCompressedFile;//压缩生成的临时文件

    /**
     * AllComplete is the bytes done across the batch, AllTarget is the sum of the source file
     * lengths, and curComplete is the bytes of the files that have fully finished.
     */
    private long AllComplete; //总共已上传完成的大小
    private long AllTarget; //目标的总大小
    private long curComplete; //目前已上传完成的大小

    /**
     * Bound to the Looper of the thread that constructs this object; the failure toast is posted
     * through it.
     */
    Handler handler = new Handler();
    private String modelName; //选择的模块名称
    /**
     * Replaced by initService for each batch once credentials arrive; startUpload needs it to be
     * set.
     */
    TransferManager transferManager;//腾讯云管理器

    /**
     * One progress listener and one result listener are shared by every upload task this instance
     * starts.
     */
    CosXmlProgressListener cosXmlProgressListener;
    CosXmlResultListener cosXmlResultListener;
    public UploadTxUtils(Context context) {
        mContext = context;
        uplodQnModel = new UplodQnModel();
        cosXmlProgressListener = new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                Log.i(TAG,"complete="+complete);
                Log.i(TAG,"target="+target);
                if (mProgressDialog != null) {
                    // This sets AllComplete to curComplete + complete. Example: with files of 1000
                    // and 500 bytes (AllTarget 1500), 500 done in the first file gives 33.
                    // Reaching 1000 of 1000 gives AllComplete 1000 and progress 66, and
                    // curComplete becomes 1000. Then 250 done in the second file gives 1250 and
                    // 83.
                    AllComplete += curComplete+complete-AllComplete;
                    if (complete == target){
                        curComplete += target;
                    }
                    // Multiplying before dividing keeps integer precision; the result is a
                    // whole-batch percentage for a dialog whose max is 100.
                    int pro = (int) (AllComplete * 100 / AllTarget);
                    Log.i(TAG,"pro="+pro);
                    Log.i(TAG,"AllComplete="+AllComplete);
                    Log.i(TAG,"AllTarget="+AllTarget);
                    Log.i(TAG,"AllTarget 2="+(AllComplete * 100 / AllTarget));
                    mProgressDialog.setProgress(pro);
                }
            }
        };

        cosXmlResultListener = new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // startUpload only ever creates COSXMLUploadTask instances, so the result has that
                // task's result type.
                COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                cOSXMLUploadTaskResult.printResult();
                UploadBean uploadBean = mList.get(mIndex);
                uploadBean.setSuccess(true);
                // Only the separate compressed copy is deleted; mCompressedFile is null when no
                // distinct copy was made.
                if (mNeedCompress) {
                    //需要压缩时删除压缩文件
                    File file = mCompressedFile;
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
                mIndex++;
                if (mIndex < mList.size()) {
                    uploadNext();
                }else {
                    dissProgressDialog();
                    if (mUploadCallback != null) {
                        mUploadCallback.onFinish(mList,true);
                    }
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // When no client exception is given, the service exception is printed instead.
                if (clientException != null) {
                    clientException.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
                dissProgressDialog();
                // The toast is posted through handler so that it runs on the constructing thread,
                // not on the listener's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("上传失败");
                    }
                });
                // One failure ends the batch with false, and the remaining beans are not
                // attempted.
                if (mUploadCallback != null) {
                    mUploadCallback.onFinish(mList,false);
                }
            }
        };
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * Credential provider that hands out the temporary key, session token and validity window
     * given to its only constructor; that constructor overwrites every field initialiser.
     */
    public static class SessionCredentialProvider extends BasicLifecycleCredentialProvider {
        private String tmpSecretId;
        private String tmpSecretKey = "COS_SECRETKEY";
        private String sessionToken = "COS_SESSIONTOKEN";
        private long expiredTime = 1556183496;
        private long startTime = 1556182000;

        public SessionCredentialProvider(String tmpSecretId, String tmpSecretKey, String sessionToken, long startTime, long expiredTime) {
            this.tmpSecretId = tmpSecretId;
            this.tmpSecretKey = tmpSecretKey;
            this.sessionToken = sessionToken;
            this.expiredTime = expiredTime;
            this.startTime = startTime;
        }

        /**
         * Each call builds session credentials from the values stored at construction; no new
         * values are requested.
         */
        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            // 返回临时密钥信息对象
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken,
                    startTime,
                    expiredTime);
        }
    }

    /**
     * 腾讯云初始化，切记要在token获取后调用
     * @param credentialBean
     */
    private void initService(CredentialBean credentialBean){
        // Must run after the credential response is parsed. Builds a COS service over HTTPS in a
        // fixed region with the provider above, plus a TransferManager with default settings,
        // replacing any previous one.
        Log.e(TAG,"credentialBean="+credentialBean);
        // 配置 COS 请求服务
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion("ap-guangzhou")
                .isHttps(true)
                .builder();
        // 初始化COS请求服务实例
        CosXmlService cosXmlService = new CosXmlService(mContext, serviceConfig, new SessionCredentialProvider(credentialBean.getCredentials().getTmpSecretId(),
                credentialBean.getCredentials().getTmpSecretKey(),credentialBean.getCredentials().getSessionToken(),
                credentialBean.getStartTime(),
                credentialBean.getExpiredTime()));

        TransferConfig transferConfig = new TransferConfig.Builder().build();
        // 初始化 TransferManager
        transferManager = new TransferManager(cosXmlService, transferConfig);

    }

    /**
     * 上传文件
     * @param uploadBean
     */
    private void startUpload(UploadBean uploadBean){

        // The bucket name is fixed; only the object key changes per file.
        String bucketName = "wanderer-APPID";
        String cosFileName;
        // 不是图片的文件存在video文件夹
        String filename = uploadBean.getRemoteFileName();
        // The folder is chosen by a substring match anywhere in the lowercased remote name, not
        // just its extension. For example, a.PNG becomes image/a.PNG and clip.mp4 becomes
        // video/clip.mp4.
        if(filename.toLowerCase().contains("jpg")||filename.toLowerCase().contains("jpeg")||filename.toLowerCase().contains("png")){
            //图片
            cosFileName= "image/"+filename;//objectName表示在COS上的对象键
        }else {
            //不是图片
            cosFileName= "video/"+filename;//objectName表示在COS上的对象键
        }

        // After compression this is the compressed file, because the compression callback replaced
        // originFile.
        String srcPath = uploadBean.getOriginFile().toString();
        // The null argument passes no upload ID; both listeners are attached to each new task.
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucketName, cosFileName, srcPath, null);
        cosxmlUploadTask.setCosXmlProgressListener(cosXmlProgressListener);
        cosxmlUploadTask.setCosXmlResultListener(cosXmlResultListener);
    }

    /**
     * 开始上传
     * @param list          上传具体参数信息bean
     * @param needCompress  是否需要压缩
     */
    @Override
    public void upload(List<UploadBean> list, boolean needCompress, UploadCallback callback) {
        // Without a callback nothing happens at all.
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
        // No bean carries a file, so the batch succeeds without requesting credentials.
        if (!exits) {
            callback.onFinish(list,true);
            return;
        }
        // Counters are reset for each batch. AllTarget counts only beans with files and uses their
        // sizes before any compression.
        AllComplete = 0;
        AllTarget = 0;
        curComplete = 0;
        for (int i = 0; i < list.size(); i++) {
            File originFile = list.get(i).getOriginFile();
            if (originFile == null) { continue; }
            AllTarget += originFile.length();
            Log.i(TAG,"i="+i+"length="+originFile.length());
        }
        Log.i(TAG,"AllTarget="+AllTarget);
        mList = list;
        mNeedCompress = needCompress;
        mUploadCallback = callback;
        mIndex = 0;
        showProgressDialog();
        // A 200 response carries JSON that is parsed into CredentialBean. initService must build
        // transferManager before uploadNext, because startUpload uses it.
        uplodQnModel.getTxyAndQnSign(mContext, new ObserverResponseListener<BaseResponses<String>>() {
            @Override
            public void onNext(BaseResponses<String> response) {
                if (response.getCode() == 200) {
                    CredentialBean credentialBean = new Gson().fromJson(response.getData(),CredentialBean.class);
                    initService(credentialBean);
                    uploadNext();
                }else {
                    ToastUtils.show(response.getMsg());
                    dissProgressDialog();
                    if (mUploadCallback != null) {
                        mUploadCallback.onFinish(mList,false);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                dissProgressDialog();
                if (mUploadCallback != null) {
                    mUploadCallback.onFinish(mList,false);
                }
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
        // Moves mIndex past beans without a file so it matches the bean about to be uploaded; if
        // none remain, mIndex ends at mList.size().
        for (; mIndex < mList.size(); mIndex ++) {
            uploadBean = mList.get(mIndex);
            if(uploadBean.getOriginFile() != null) { break; }
        }
        if (mIndex < mList.size() && uploadBean != null) {
            // A bean without a remote name gets one generated from its local file name; a bean
            // that already has one gets a freshly generated name instead.
            if (uploadBean.getRemoteFileName() == null) {
                uploadBean.setRemoteFileName(StringUtils.generateFileName(uploadBean.getOriginFile().getName()));
            }else {
                uploadBean.setRemoteFileName(StringUtils.generateFileName(StringUtils.generateFileName()));
            }
            if (mNeedCompress) {
                //需要压缩
                if (mLubanBuilder == null) {
                    // Output goes to FileUtils.CAMERA_IMAGE_PATH under the remote name; the rename
                    // listener reads mIndex, so it names the current item.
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
                            // If Luban returns the source path unchanged, the field stays null and
                            // nothing is deleted after the upload.
                            if (!compressedFile.getAbsolutePath().equals(uploadBean.getOriginFile().getAbsolutePath())) {
                                mCompressedFile = compressedFile;
                            }
                            uploadBean.setOriginFile(compressedFile);
                            //开始上传
                            upload(uploadBean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // If compression fails, the uncompressed file is uploaded;
                            // mCompressedFile stays null, so the file is kept.
                            upload(mList.get(mIndex));
                        }
                    });
                }
                // Cleared before each compression so that a copy left from the previous file
                // cannot be deleted when this file succeeds.
                mCompressedFile = null;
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
        // A missing bean or result listener ends the batch with false instead of skipping the
        // item.
        if (uploadBean == null || cosXmlResultListener == null) {
            Log.e("PublicVideoActivity","upload 上传图片完成--------->22 ");
            dissProgressDialog();
            if (mUploadCallback != null) {
                mUploadCallback.onFinish(mList,false);
            }
            return;
        }
        Log.e("PublicVideoActivity","upload 上传图片完成--------->11 ");
        //开始上传
        startUpload(uploadBean);
    }

    /**
     * 显示上传进度条框
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("正在上传中");
        // The max is fixed at 100 because onProgress already reports a percentage of the whole
        // batch.
        mProgressDialog.setMax(100);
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
