/*
 * Collects a creator application: name, phone, a description, a work link, and up to three images
 * (ID front, ID back and an optional license). Tapping an image sets type and requests storage and
 * camera permission; once granted, the user can choose the gallery or the camera. The picked image
 * comes back through onActivityResult, and setIconData stores and shows it in the slot that type
 * names. submit validates the form and uploads the chosen images through UploadTxUtils. On upload
 * success, postData sends the fields and image URLs to the presenter, and a code 200 reply shows a
 * toast and closes the screen.
 */
package com.jaldalix.school.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.glide.GlideEngine;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineCooperationContract;
import com.jaldalix.school.mvp.presenter.MineCooperationPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.upload.UploadBean;
import com.jaldalix.school.upload.UploadCallback;
import com.jaldalix.school.upload.UploadTxUtils;
import com.jaldalix.school.utils.DialogUitl;
import com.jaldalix.school.utils.PhoneUtil;
import com.jaldalix.school.utils.ToastUtils;

import io.reactivex.ObservableTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class MineCooperationActivity extends BaseMvpActivity<MineCooperationContract.View, MineCooperationContract.Presenter> implements MineCooperationContract.View, View.OnClickListener {
    private ImageView addIv, licenseIv;
    private EditText nameEt, phoneEt, explainEt, urlEt;
    private ImageView frontIv;
    private ImageView reverseIv;
    private String sex;
    private TextView submitTv;
    private UploadTxUtils uploadQn;
    /**
     * Files for one upload. Every submit rebuilds this list in the fixed order front, back,
     * license.
     */
    private List<UploadBean> mUploadList = new ArrayList<>();
    /**
     * Picked image for each slot, null until chosen. submit requires front and back; the license
     * is optional.
     */
    private LocalMedia localMediaFront;
    private LocalMedia localMediaReverse;
    private LocalMedia localMediaLicense;
    /**
     * Slot for the pending pick: 1 is the front ID, 2 the back ID, 3 the license. It stays -1
     * until an image is tapped.
     */
    private int type = -1;

    public static void forward(Context context) {
        Intent intent = new Intent(context, MineCooperationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public MineCooperationContract.Presenter createPresenter() {
        return new MineCooperationPresenter(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "创作者工会");

        addIv = findViewById(R.id.addIv);
        licenseIv = findViewById(R.id.licenseIv);
        nameEt = findViewById(R.id.nameEt);
        phoneEt = findViewById(R.id.phoneEt);
        urlEt = findViewById(R.id.urlEt);
        explainEt = findViewById(R.id.explainEt);
        submitTv = findViewById(R.id.submitTv);
        frontIv = findViewById(R.id.frontIv);
        reverseIv = findViewById(R.id.reverseIv);
        submitTv = findViewById(R.id.submitTv);

        licenseIv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        frontIv.setOnClickListener(this);
        reverseIv.setOnClickListener(this);
        submitTv.setOnClickListener(this);


    }

    //权限申请
    private void checkPermissions() {
        // Request code 100 ties this request to the @PermissionSuccess and @PermissionFail methods
        // below. All three permissions are requested together.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .request();
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        Log.e("MainActivity", "Contact permission is granted");
        // The picker dialog opens only after the grant, by which time the image tap has already
        // set type.
        showDialog();
    }


    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        // On denial only a log line is written. type stays set, but no picker opens.
        Log.e("MainActivity", "Contact permission is not granted");

    }

    @Override
    public void error(String msg) {

    }

    @Override
    public void saveResourcePartner(BaseResponses baseResponses) {
        // A reply other than 200 leaves the form open with its data.
        if (baseResponses.getCode() == 200) {
            ToastUtils.show("提交成功");
            finish();
        }

    }

    @Override
    public MineCooperationContract.View createView() {
        return this;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_cooperation;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frontIv:
                // Example: tapping the front ID image sets type to 1, so the next picked image is
                // stored in localMediaFront and shown in frontIv.
                type = 1;
                checkPermissions();

                break;
            case R.id.licenseIv:
                type = 3;
                checkPermissions();

                break;
            case R.id.reverseIv:
                type = 2;
                checkPermissions();

                break;
            case R.id.submitTv:
                submit();
                break;


        }
    }

    private void showDialog() {
        // The callback compares the chosen option's label as a string, so the labels it checks
        // must match the ones passed here.
        DialogUitl.showPicSelectDialog(this, "相册", "相机", true, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String str, int position) {
                if (str.equals("相册")) {
                    // Gallery pick: a single image, no camera tile, aspect ratio 1:1, request code
                    // 188.
                    PictureSelector.create(MineCooperationActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .isWeChatStyle(true)
                            .withAspectRatio(1, 1)
                            .selectionMode(PictureConfig.SINGLE)
                            .isCamera(false)
                            .forResult(188);
                } else if (str.equals("相机")) {
                    // Camera capture returns under code 909. onActivityResult handles it the same
                    // way as 188.
                    PictureSelector.create(MineCooperationActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine()).forResult(909);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picks that end without RESULT_OK change nothing. Only the first item of the result list
        // is used, because both pickers select a single image.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188 || requestCode == 909) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                LocalMedia localMedia = selectList.get(0);
                setIconData(localMedia);
            }
        }
    }

    private void setIconData(LocalMedia localMedia) {
        // A type outside 1 to 3 drops the image without storing or showing it.
        switch (type) {
            case 1:
                localMediaFront =localMedia;
                // On Android Q and later the picker's Q path is displayed, and older versions use
                // the plain path. submit makes the same choice when it builds the upload files.
                ImgLoader.displayLocationRoundedCorners(this, SdkVersionUtils.checkedAndroid_Q() ? localMediaFront.getAndroidQToPath() : localMediaFront.getPath(), frontIv);
                break;
            case 2:
                localMediaReverse = localMedia;
                ImgLoader.displayLocationRoundedCorners(this, SdkVersionUtils.checkedAndroid_Q() ? localMediaReverse.getAndroidQToPath() : localMediaReverse.getPath(), reverseIv);
                break;
            case 3:
                localMediaLicense = localMedia;
                ImgLoader.displayLocationRoundedCorners(this, SdkVersionUtils.checkedAndroid_Q() ? localMediaLicense.getAndroidQToPath() : localMediaLicense.getPath(), licenseIv);
                break;
        }
    }

    private void submit() {
        // Checks run in this order and stop at the first failure with a toast: name, phone
        // present, phone format, description, both ID images, work link. The license image is not
        // checked.
        if (StringUtils.isEmpty(nameEt.getText().toString())) {
            ToastUtils.show("请输入姓名");
            return;
        }
        if (StringUtils.isEmpty(phoneEt.getText().toString())) {
            ToastUtils.show("请输入手机号");
            return;
        }
        if (!PhoneUtil.validateMobileNumber(phoneEt.getText().toString())) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        if (StringUtils.isEmpty(explainEt.getText().toString())) {
            ToastUtils.show("请输入资源说明");
            return;
        }
        if (localMediaFront == null || localMediaReverse == null) {
            ToastUtils.show("请上传个人身份证");
            return;
        }
        if (StringUtils.isEmpty(urlEt.getText().toString())) {
            ToastUtils.show("请输入作品链接");
            return;
        }
        // The uploader is created on the first submit and reused by later ones.
        if (uploadQn == null) {
            uploadQn = new UploadTxUtils(this);
        }
        // Clearing the list keeps files from an earlier attempt out of this upload.
        mUploadList.clear();
        // The check above guarantees front and back are non-null, so they are always added at
        // index 0 and 1. The license, when chosen, goes at index 2, and postData reads the
        // finished list by those same indexes.
        if (localMediaFront != null) {
            mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q() ? localMediaFront.getAndroidQToPath() : localMediaFront.getPath())));
        }
        if (localMediaReverse != null) {
            mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q() ? localMediaReverse.getAndroidQToPath() : localMediaReverse.getPath())));
        }
        if (localMediaLicense != null) {
            mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q() ? localMediaLicense.getAndroidQToPath() : localMediaLicense.getPath())));
        }
        uploadQn.upload(mUploadList, false, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> mUploadBeanList, boolean isSuccess) {
                Log.e("PublicVideoActivity", "上传图片完成--------->" + " " + isSuccess + "  " + mUploadBeanList.size());
                if (isSuccess) {
                    for (int i = 0; i < mUploadBeanList.size(); i++) {
                        Log.e("PublicVideoActivity:", ",fileName:" + mUploadBeanList.get(i).getRemoteFileName());
                    }
                    postData(mUploadBeanList);
                } else {
                    ToastUtils.show("上传失败，请重试");
                }
            }
        });

    }

    private void postData(List<UploadBean> mUploadBeanList) {

        // Raw map whose keys are the server's field names. uid is the current user id.
        Map map = new HashMap();
        map.put("uid", UserInfoBean.getUserId());
        map.put("userName", nameEt.getText().toString());
        map.put("phone", phoneEt.getText().toString());
        map.put("explains", explainEt.getText().toString());
        map.put("worksUrl", urlEt.getText().toString());
        if (localMediaFront != null) {
            // Each image URL is a fixed base address followed by the remote file name that the
            // upload returned.
            map.put("fileFrontUrl", "https://files.app.example/image/" + mUploadBeanList.get(0).getRemoteFileName());
        }
        if (localMediaReverse != null) {
            map.put("fileBackUrl", "https://files.app.example/image/" + mUploadBeanList.get(1).getRemoteFileName());
        }
        // Example: with front, back and license picked, three URLs are sent and accountType is 1.
        // With only the two ID images, fileUrl is left out and accountType is 0.
        if (localMediaLicense != null) {
            map.put("fileUrl", "https://files.app.example/image/" + mUploadBeanList.get(2).getRemoteFileName());
            map.put("accountType", 1);
        } else {
            map.put("accountType", 0);
        }
        getPresenter().saveResourcePartner(map);
    }


}
