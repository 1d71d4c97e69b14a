/*
 * Collects an advertising application: name, field, phone, location, remarks, an account type and
 * one or two photos. It uploads the photos and then submits everything through MineAdPresenter.
 * Tapping either image records the target slot and asks for storage and camera permissions; once
 * they are granted, the screen offers gallery or camera. The picked image comes back in
 * onActivityResult and is shown in the slot chosen earlier. submit validates the form and uploads
 * the chosen files with UploadTxUtils. Only after a successful upload does it call postData, which
 * stores the first uploaded file as fileUrl and the second as fileBackUrl. A 200 reply from
 * saveSchoolAdvertising shows a toast and closes the screen.
 */
package com.jaldalix.school.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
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
import com.jaldalix.school.mvp.contract.MineAdContract;
import com.jaldalix.school.mvp.presenter.MineAdPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.upload.UploadBean;
import com.jaldalix.school.upload.UploadCallback;
import com.jaldalix.school.upload.UploadTxUtils;
import com.jaldalix.school.utils.DialogUitl;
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

//广告投放
public class MineAdActivity extends BaseMvpActivity<MineAdContract.View, MineAdContract.Presenter> implements MineAdContract.View, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    ImageView licenseIv;
    ImageView reverseIv;
    EditText nameEt;
    EditText locationEt;
    EditText explainEt;
    EditText phoneEt;
    EditText urlEt;
    EditText areaEt;
    RadioGroup rgLayout;
    TextView submitTv;

    /**
     * Front and back photos from the picker, null until picked; submit requires localMedia, while
     * localMediaReverse is optional.
     */
    LocalMedia localMedia, localMediaReverse;

    /**
     * Created the first time submit passes validation, then reused for later submits.
     */
    private UploadTxUtils uploadQn;//上传工具类
    /**
     * Rebuilt on every submit; the front-then-back order decides which uploaded name becomes
     * fileUrl.
     */
    private List<UploadBean> mUploadList = new ArrayList<>();

    /**
     * Holds the back-photo picker; it is visible for the personal type and hidden for the business
     * type.
     */
    private RelativeLayout reverseLayout;
    /**
     * The account type that postData sends, set by the radio group: 0 personal, 1 business.
     */
    private int type = 0;
    /**
     * Which slot the next photo fills, set by tapping an image: 0 is front, 1 is back.
     */
    private int slot = 0;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MineAdActivity.class));
    }

    @Override
    public MineAdContract.Presenter createPresenter() {
        return new MineAdPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_ad;
    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "广告投放");
        licenseIv = findViewById(R.id.licenseIv);
        reverseIv = findViewById(R.id.reverseIv);
        nameEt = findViewById(R.id.nameEt);

        areaEt = findViewById(R.id.areaEt);
        rgLayout = findViewById(R.id.rgLayout);
        phoneEt = findViewById(R.id.phoneEt);
        locationEt = findViewById(R.id.locationEt);
        urlEt = findViewById(R.id.urlEt);
        explainEt = findViewById(R.id.explainEt);
        submitTv = findViewById(R.id.submitTv);
        reverseLayout = findViewById(R.id.reverseLayout);
        licenseIv.setOnClickListener(this);
        reverseIv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        rgLayout.setOnCheckedChangeListener(this);

    }

    @Override
    public void initData() {

    }

    private void checkPermissions() {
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
        showDialog();
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        Log.e("MainActivity", "Contact permission is not granted");
    }

    @Override
    public void error(String errorMsg) {

    }

    @Override
    public MineAdContract.View createView() {
        return this;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void saveSchoolAdvertising(BaseResponses baseResponses) {
        // Only code 200 closes the screen; any other code keeps the filled form for another try.
        if (baseResponses.getCode() == 200) {
            ToastUtils.show("提交成功");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.licenseIv:
                // slot must be set before the picker opens, because setIconData reads it only when
                // the result returns.
                slot = 0;
                checkPermissions();
                break;
            case R.id.reverseIv:
                slot = 1;
                checkPermissions();
                break;
            case R.id.submitTv:
                submit();
                break;
        }
    }

    private void showDialog() {
        DialogUitl.showPicSelectDialog(MineAdActivity.this, "相册", "相机", true, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int position) {
                Log.e("MineInfoActivity", "text=" + text);
                // The choice is matched by the label text given to showPicSelectDialog, so those
                // strings must agree. The gallery uses request code 188 with single selection, a
                // 1:1 ratio and no camera tile; the camera uses 909.
                if (text.equals("相册")) {
                    Log.e("MineInfoActivity", "text 22=" + text);
                    PictureSelector.create(MineAdActivity.this)
                            .openGallery(PictureMimeType.ofImage())//图片
                            .imageEngine(GlideEngine.createGlideEngine())//加载引擎
                            .isWeChatStyle(true)// 开启PictureSelector WeChat样式
                            .withAspectRatio(1, 1)
                            .selectionMode(1)
                            .isCamera(false)
                            .forResult(188);
                } else if (text.equals("相机")) {
                    PictureSelector.create(MineAdActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())//加载引擎
                            .forResult(909);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled alike, and only the first selected item is used;
        // cancelled results and other codes are ignored.
        if (resultCode == Activity.RESULT_OK && (requestCode == 188 || requestCode == 909)) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            setIconData(selectList.get(0));//设置图片
        }
    }

    private void setIconData(LocalMedia localMedia) {
        // After a tap on reverseIv, slot is 1, so the picked image replaces localMediaReverse and
        // shows in reverseIv while the front photo stays unchanged.
        switch (slot) {
            case 0:
                this.localMedia = localMedia;
                // On Android Q and later the path from getAndroidQToPath is shown, otherwise
                // getPath; submit chooses the upload file by the same rule.
                ImgLoader.displayLocationCenterCrop(MineAdActivity.this,
                        SdkVersionUtils.checkedAndroid_Q()
                                ? this.localMedia.getAndroidQToPath() : this.localMedia.getPath()
                        , licenseIv);
                break;
            case 1:
                this.localMediaReverse = localMedia;
                ImgLoader.displayLocationCenterCrop(MineAdActivity.this,
                        SdkVersionUtils.checkedAndroid_Q()
                                ? this.localMediaReverse.getAndroidQToPath() : this.localMediaReverse.getPath()
                        , reverseIv);
                break;
        }
    }

    private void submit() {
        // Checks run in screen order and stop at the first failure with a toast; nothing is
        // uploaded until every check passes.
        if (StringUtils.isEmpty(nameEt.getText().toString())) {
            ToastUtils.show("请输入姓名");
            return;
        }
        if (StringUtils.isEmpty(areaEt.getText().toString())) {
            ToastUtils.show("请输入领域");
            return;
        }
        if (type == -1) {
            ToastUtils.show("请选择证件类型");
            return;
        }
        // Only the front photo is required; the back photo may be missing even for the personal
        // type.
        if (localMedia == null) {
            ToastUtils.show("请上传个人身份证或者营业执照");
            return;
        }

        if (StringUtils.isEmpty(phoneEt.getText().toString())) {
            ToastUtils.show("请输入手机号");
            return;
        }
        if (StringUtils.isEmpty(locationEt.getText().toString())) {
            ToastUtils.show("请输入运营所在地");
            return;
        }
        if (StringUtils.isEmpty(explainEt.getText().toString())) {
            ToastUtils.show("请输入参考信息");
            return;
        }
        if (uploadQn == null) {
            uploadQn = new UploadTxUtils(MineAdActivity.this);
        }
        // Cleared so that a retry after a failed upload does not send files twice. The front is
        // added first, and the back is added whenever one was picked, even after the business type
        // hid its layout.
        mUploadList.clear();
        if (localMedia != null)
            mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q()
                    ? localMedia.getAndroidQToPath() : localMedia.getPath())));
        if (localMediaReverse != null)
            mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q()
                    ? localMediaReverse.getAndroidQToPath() : localMediaReverse.getPath())));
        // On success, list holds the remote names in upload order and goes to postData; on failure
        // only a toast appears, and the user can tap submit again.
        uploadQn.upload(mUploadList, false, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> list, boolean isSuccess) {
                Log.e("PublicVideoActivity", "上传图片完成---------> " + isSuccess + "  " + list.size());
                if (isSuccess) {
                    for (int i = 0; i < list.size(); i++) {
                        Log.e("PublicVideoActivity:", ",fileName:" + list.get(i).getRemoteFileName());
                    }
                    postData(list);
                } else {
                    ToastUtils.show("上传失败，请重试");
                }
            }
        });
    }

    /**
     * Each text field is sent only when it is non-blank after trimming, but its untrimmed text is
     * what gets sent. Two uploads give fileUrl from index 0 and fileBackUrl from index 1, each
     * built from a fixed image URL prefix plus the remote name; a single upload sets only fileUrl.
     */
    private void postData(List<UploadBean> list) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserInfoBean.getUserId());
        if (!nameEt.getText().toString().trim().equals("")) {
            params.put("nameInfo", nameEt.getText().toString());
        }
        if (!areaEt.getText().toString().trim().equals("")) {
            params.put("industry", areaEt.getText().toString());
        }
        // accountType is always sent and is 0 if the radio group was never touched.
        params.put("accountType", type);
        for (int i = 0; i < list.size(); i++){
            if (i==0)
            params.put("fileUrl", "https://media-bucket.example/image/" + list.get(i).getRemoteFileName());
            else
            params.put("fileBackUrl", "https://media-bucket.example/image/" + list.get(i).getRemoteFileName());
        }
        if (!locationEt.getText().toString().trim().equals("")) {
            params.put("location", locationEt.getText().toString());
        }
        if (!phoneEt.getText().toString().trim().equals("")) {
            params.put("phone", phoneEt.getText().toString());
        }
        if (!explainEt.getText().toString().trim().equals("")) {
            params.put("remark", explainEt.getText().toString());
        }
        getPresenter().saveSchoolAdvertising(params);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching type changes only the back layout's visibility; a back photo already picked
        // stays selected and is still uploaded.
        switch (checkedId) {
            case R.id.radioOne://个人
                this.type = 0;
                reverseLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.radioTwo://工商
                this.type = 1;
                reverseLayout.setVisibility(View.GONE);
                break;
        }
    }
}
