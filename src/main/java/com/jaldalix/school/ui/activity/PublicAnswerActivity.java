/*
 * Lets the user write an answer to a question, attach up to three images from the gallery or
 * camera, and submit it. forward passes the question id, title, type and issuer id as extras,
 * which initData and postData read back. mList always starts with one empty LocalMedia placeholder
 * tile. Tapping that tile asks for permissions and then opens the picker, and onActivityResult
 * inserts the chosen image. On submit the picked images are uploaded first with UploadTxUtils, and
 * postData runs from the upload callback with the remote file names. Without images, postData runs
 * directly, and a code-200 reply closes the screen.
 */
package com.jaldalix.school.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.PublicQuestionAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.glide.GlideEngine;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.PublicAnswerContract;
import com.jaldalix.school.mvp.presenter.PublicAnswerPresenter;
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

public class PublicAnswerActivity extends BaseMvpActivity<PublicAnswerContract.View, PublicAnswerContract.Presenter> implements PublicAnswerContract.View, View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {

    private TextView questionTitleTv;
    private EditText desEt;
    private RecyclerView mRecyclerView;
    private PublicQuestionAdapter mAdapter;
    /**
     * Picked images in display order; an entry with a null path is the placeholder that opens the
     * picker.
     */
    protected List<LocalMedia> mList = new ArrayList<>();

    /**
     * Created lazily on the first submit that has images, then reused for retries.
     */
    private UploadTxUtils uploadQn;
    private List<UploadBean> mUploadList = new ArrayList<>();

    public static void forward(Context context, String title,int id,int type,int issuerId) {
        Intent i = new Intent(context, PublicAnswerActivity.class);
        i.putExtra("id", id);
        i.putExtra("title", title);
        i.putExtra("type", type);
        i.putExtra("userId", issuerId);
        context.startActivity(i);
    }

    @Override
    public PublicAnswerContract.Presenter createPresenter() {
        return new PublicAnswerPresenter(this);
    }

    @Override
    public PublicAnswerContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_answer;
    }

    @Override
    public void initView() {
        questionTitleTv = findViewById(R.id.questionTitleTv);
        desEt = findViewById(R.id.desEt);
        TextView submitTv = findViewById(R.id.submitTv);
        submitTv.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        // Three-column grid of image tiles.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(manager);
        if (mAdapter == null) {
            // Seeds the placeholder tile; the image count logic in submit and onActivityResult
            // depends on it sitting at the end of the list.
            LocalMedia localMedia = new LocalMedia();
            mList.add(localMedia);
            mAdapter = new PublicQuestionAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        questionTitleTv.setText(title);
    }

    @Override
    public void error(String e) {

    }

    @Override
    public void saveSchoolAnswer(BaseResponses data) {
        // Only code 200 shows the toast and closes the screen; other codes leave the form as it
        // is.
        if (data.getCode() == 200) {
            ToastUtils.show("提交成功");
            finish();
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitTv:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {

        // The answer text is required, while images are optional.
        if (StringUtils.isEmpty(desEt.getText().toString())) {
            ToastUtils.show("请填写你回答的内容");
            return;
        }

        // A size above 1 means at least one real image besides the placeholder, or three images
        // once the placeholder has been replaced.
        if (mList.size() > 1) {

            if (uploadQn == null) {
                uploadQn = new UploadTxUtils(this);
                uploadQn.setModelName("answer");
            }

            // Cleared before each attempt so a retried submit does not upload the same files
            // twice.
            mUploadList.clear();
            for (int i = 0; i < mList.size(); i++) {

                // Skips the placeholder, whose path is null.
                if (mList.get(i).getPath() != null) {
                    String compressPath;
                    // On Android Q and later the file is read from getAndroidQToPath instead of
                    // getPath.
                    if (SdkVersionUtils.checkedAndroid_Q()) {
                        compressPath = mList.get(i).getAndroidQToPath();
                    } else {
                        compressPath = mList.get(i).getPath();
                    }
                    File file = new File(compressPath);
                    UploadBean uploadBean = new UploadBean(file);
                    mUploadList.add(uploadBean);
                }
            }
            uploadQn.upload(mUploadList, false, new UploadCallback() {
                @Override
                public void onFinish(List<UploadBean> responseInfoList, boolean isOk) {
                    Log.e("PublicVideoActivity", "上传图片完成---------> " + isOk + "  " + responseInfoList.size());
                    // The answer is posted only after a successful upload; on failure a toast asks
                    // the user to retry and nothing is sent.
                    if (isOk) {
                        for (int i = 0; i < responseInfoList.size(); i++) {
                            Log.e("PublicVideoActivity:", ",fileName:" + responseInfoList.get(i).getRemoteFileName());
                        }
                        postData(responseInfoList);
                    } else {
                        ToastUtils.show("上传失败，请重试");
                    }
                }
            });
        } else {
            postData(null);
        }
    }

    private void postData(List<UploadBean> responseInfoList) {

        Map<String, Object> map = new HashMap<>();
        // Each extra falls back to 0 when the activity was not started through forward.
        map.put("iid", getIntent().getIntExtra("id", 0));
        map.put("issuerId", getIntent().getIntExtra("userId", 0));
        map.put("type", getIntent().getIntExtra("type", 0));
        map.put("answerContent", desEt.getText().toString());
        map.put("answerUid", UserInfoBean.getUserId());
        map.put("nickName", UserInfoBean.getUserInfoByUser().getNickname());

        // Each non-null remote file name is prefixed with a fixed image base address, and the
        // resulting list is joined into one string by StringUtils.listToString. When there are no
        // images, the imageUrl key is left out entirely.
        if (responseInfoList != null && responseInfoList.size() != 0) {
            List<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < responseInfoList.size(); i++) {
                if (responseInfoList.get(i).getRemoteFileName() != null) {
                    imageUrls.add("https://cos-bucket.example/image/" + responseInfoList.get(i).getRemoteFileName());
                }
            }
            String imageUrl = StringUtils.listToString(imageUrls);
            map.put("imageUrl", imageUrl);
        }
        getPresenter().saveSchoolAnswer(map);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Only the placeholder opens the picker; tapping an image already added does nothing.
        if (mList.get(position).getPath() == null) {
            checkPermissions();
        }
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    private void checkPermissions() {
        // PermissionGen matches request code 100 to the methods annotated below, so the picker
        // opens only after all three permissions are granted.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .request();
    }

    //权限打开后执行
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        Log.e("MainActivity", "Contact permission is granted");
        showSelectPic();
    }

    //权限失败后执行
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        // On refusal nothing beyond this log happens, so the picker stays closed.
        Log.e("MainActivity", "Contact permission is not granted");
    }

    private void showSelectPic() {

        // The callback receives the label the user tapped, which is compared against the same two
        // labels passed in here.
        DialogUitl.showPicSelectDialog(this, "相册", "相机", true, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int position) {

                Log.e("MineInfoActivity", "text=" + text);
                if (text.equals("相册")) {
                    // Single-image gallery pick without a camera tile; the result returns with
                    // request code 188.
                    PictureSelector.create(PublicAnswerActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .selectionMode(PictureConfig.SINGLE)
                            .isCamera(false)
                            .isWeChatStyle(true)
                            .forResult(188);
                } else if (text.equals("相机")) {

                    // Camera capture; the result returns with request code 909 and is handled the
                    // same way as a gallery pick.
                    PictureSelector.create(PublicAnswerActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .forResult(909);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 188 || requestCode == 909) {
                // Only the first selected item is used, since both picker modes return a single
                // image.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Example: [placeholder] becomes [a, placeholder], then [a, b, placeholder]. At
                // size 3 the placeholder itself is replaced, giving [a, b, c], which leaves no
                // null-path tile, so no further picks can be started.
                if (mList.size() == 3) {
                    mList.set(2, selectList.get(0));
                } else {
                    mList.add(mList.size() - 1, selectList.get(0));
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
