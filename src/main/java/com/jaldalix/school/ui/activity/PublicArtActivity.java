/*
 * Composes an article with a title, a body, one category label and up to three images, then
 * publishes it, saves it as a draft, or updates an existing draft. initData asks the presenter for
 * the user's labels, which arrive in queryUserLabelSortList and feed the category picker; in edit
 * mode the fields are prefilled from a DraftBean in the intent. mList is shared with the grid
 * adapter and ends with an empty LocalMedia whose null path serves as the add-image tile; chosen
 * images come back through onActivityResult. On submit, images not yet uploaded are sent first,
 * and only when the upload callback succeeds is the request map built and passed to the presenter,
 * whose callbacks toast and finish.
 */
package com.jaldalix.school.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.PublicQuestionAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.DraftBean;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.glide.GlideEngine;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.PublicArtContract;
import com.jaldalix.school.mvp.presenter.PublicArtPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.upload.UploadBean;
import com.jaldalix.school.upload.UploadCallback;
import com.jaldalix.school.upload.UploadTxUtils;
import com.jaldalix.school.utils.DialogUitl;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.widget.MyRecyclerView;

import io.reactivex.ObservableTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class PublicArtActivity extends BaseMvpActivity<PublicArtContract.View,
        PublicArtContract.Presenter> implements PublicArtContract.View,View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener{
    private TextView rightBtn;
    private EditText contentEt;
    private MyRecyclerView mRecyclerView;
    private EditText titleEt;
    private PublicQuestionAdapter mAdapter;
    /**
     * Passed by reference to PublicQuestionAdapter, so every add, set or clear here must be
     * followed by notifyDataSetChanged for the grid to match.
     */
    protected List<LocalMedia> mList = new ArrayList<>();
    TextView classifyTv;
    /**
     * Holds the chosen label; the picker clears it before adding, so after a pick it has exactly
     * one entry, and an empty list blocks submit and updateSubmit.
     */
    List<MenuInfoBean>listLabel = new ArrayList<>();
    /**
     * Picker options, only appended to by queryUserLabelSortList; showPickerView indexes into it
     * with the selected position.
     */
    protected List<MenuInfoBean>mListClass = new ArrayList<>();
    private OptionsPickerView pvOptions;
    private boolean isEdit;
    private int superiorId;
    /**
     * Set by postData when a nonzero status is sent, so saveSchoolEssay shows the draft toast
     * instead of the publish toast.
     */
    private boolean isSave;
    private UploadTxUtils uploadQn;
    /**
     * Reused for every submit and cleared before it is refilled, so files from an earlier attempt
     * are not uploaded twice.
     */
    private List<UploadBean> mUploadList = new ArrayList<>();
    /**
     * Only set in edit mode; updatePostData reads its id and dataType to address the draft being
     * updated.
     */
    private DraftBean draftBean;

    public static void forward(Context context) {
        Intent intent = new Intent(context, PublicArtActivity.class);
        context.startActivity(intent);
    }

    /**
     * The "bean" and "isEdit" extras are read back by initData and setEditData; the bean is read
     * with getParcelableExtra.
     */
    public static void forwardEdit(Context context, DraftBean bean) {
        Intent intent = new Intent(context, PublicArtActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("isEdit", true);
        context.startActivity(intent);
    }

    @Override
    public PublicArtContract.View createView() {
        return this;
    }

    @Override
    public PublicArtContract.Presenter createPresenter() {
        return new PublicArtPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_question;
    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "发文章");
        rightBtn = findViewById(R.id.rightBtn);
        classifyTv = findViewById(R.id.classifyTv);
        contentEt = findViewById(R.id.contentEt);
        titleEt = findViewById(R.id.titleEt);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        rightBtn.setOnClickListener(this);
        classifyTv.setOnClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(manager);
        // The guard keeps a second call from adding another placeholder; the placeholder has a
        // null path, which onItemClick and the submit loops use to recognise the add tile.
        if (mAdapter == null) {
            mList.add(new LocalMedia());
            mAdapter = new PublicQuestionAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Falls back to -1 when there is no intent or it has no "id" extra.
        superiorId = getIntent() != null ? getIntent().getIntExtra("id", -1) : -1;
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserId());
        getPresenter().queryUserLabelSortList(map);

        // The label request above is asynchronous, so the draft fields are filled before the label
        // list has arrived.
        if (isEdit) {
            setEditData();
        }
    }

    private void setEditData() {
        draftBean = getIntent().getParcelableExtra("bean");
        if (draftBean != null) {
            Log.e("PublicQuestionActivity", "draftBean=" + draftBean.toString());
        }
        // Putting the draft's own label into listLabel lets updateSubmit pass its label check even
        // if the user never opens the picker.
        listLabel.add(0, new MenuInfoBean(draftBean.getLid(), draftBean.getLname()));
        classifyTv.setText(draftBean.getLname());
        titleEt.setText(draftBean.getTitle());
        contentEt.setText(draftBean.getContent());
        // imageUrl is a comma-separated list; for example "a,b" becomes two image tiles, and with
        // the placeholder added below mList holds three items.
        String [] spName = draftBean.getImageUrl().split(",");
        mList.clear();
        for (int i = 0; i < spName.length; i++) {
            LocalMedia m = new LocalMedia();
            m.setPath(spName[i]);
            // The same string goes into both path fields because the submit loops pick one or the
            // other depending on the Android version.
            m.setAndroidQToPath(spName[i]);
            mList.add(m);
        }
        // Re-adds the add tile after clear() removed the one created in initView.
        mList.add(new LocalMedia());

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void saveSchoolEssay(BaseResponses responses) {
        // Only code 200 gives feedback and closes the screen; any other code leaves the screen
        // open with no message.
        if (responses.getCode() == 200) {
            if (isSave) {
                ToastUtils.show("已经存入草稿箱");
            }else {
                ToastUtils.show("发布成功·待审核");
            }
            finish();
        }
    }

    @Override
    public void updateDrafts(BaseResponses responses) {
        if (responses.getCode() == 200) {
            ToastUtils.show("发布成功·待审核");
            finish();
        }
    }

    @Override
    public void queryUserLabelSortList(BaseResponses<List<MenuInfoBean>> responses) {
        if (responses.getCode() == 200) {
            if (responses.getData() != null) {
                // Appends rather than replaces; until this runs, showPickerView returns without
                // showing anything.
                mListClass.addAll(responses.getData());
            }
        }
    }

    @Override
    public void error(String msg) {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Disposes presenter streams when the activity is destroyed, so no callback reaches a dead
        // view.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void setBackBtn(int back_btn) {
        // The click only reaches the back-button branch of onClick when the id passed in is
        // R.id.backBtn.
        findViewById(back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightBtn:
                // Edit mode updates the draft; a new article is published with status 0, which
                // postData leaves out of the request.
                if (isEdit) {
                    updateSubmit();
                }else {
                    submit(0);
                }
                break;
            case R.id.classifyTv:
                showPickerView();
                break;
            case R.id.backBtn:
                // When save() is true, the back button asks whether to keep a draft; confirming
                // calls submit(9), so the map carries status 9 and isSave is set.
                if (save()) {
                    DialogUitl.showSimpleDialog(PublicArtActivity.this, "是否存入草稿箱", new DialogUitl.SimpleCallback2() {
                        @Override
                        public void onCancelClick() {
                            onBackPressed();
                        }

                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            submit(9);
                        }
                    });
                }else {
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * True only for a new article whose title, body and label are all filled; in edit mode back
     * never offers a draft.
     */
    private boolean save () {
        if (isEdit) {
            return false;
        }else {
            if (!StringUtils.isEmpty(titleEt.getText().toString()) && !StringUtils.isEmpty(contentEt.getText().toString()) && listLabel.size() > 0) {
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * 选择分类
     */
    private void showPickerView() {
        // Returns without showing the picker when the label list has not yet loaded or came back
        // empty.
        if (mListClass.size() == 0) {
            return;
        }
        //条件选择器
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String province = "";
                if(mListClass.size()>0){
                    province = mListClass.get(options1).getPickerViewText();
                }
                // Clearing first means a new pick replaces the earlier label, including the one
                // setEditData inserted.
                listLabel.clear();
                listLabel.add(mListClass.get(options1));
                String city = province;
                classifyTv.setText(city);
                Log.e("MineInfoActivity", "city=" + city);

            }
        }).setLayoutRes(R.layout.pickerview_custom_classic, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvFinish = v.findViewById(R.id.tv_finish);
                TextView ivCancel = v.findViewById(R.id.iv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires onOptionsSelect with the current wheel position, and
                        // dismiss closes the picker afterwards; cancel only dismisses, so
                        // listLabel stays unchanged.
                        pvOptions.returnData();
                        pvOptions.dismiss();
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvOptions.dismiss();
                    }
                });
            }
        }).setContentTextSize(20)
                .build();

        pvOptions.setPicker(mListClass);//条件选择器
        pvOptions.show();
    };

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Only the placeholder tile, whose path is null, starts image selection; taps on existing
        // images do nothing.
        if (mList.get(position).getPath() == null) {//最后一张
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

    /**
     * Request code 100 ties this request to the annotated methods below: on grant PermissionGen
     * calls doSomething, and on denial it calls doFailSomething.
     */
    private void checkPermissions() {
        // 检查权限
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .request();
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        showSelectPic();
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
    }

    /**
     * The album opens a single-choice image gallery with request code 188, and the camera uses
     * 909; onActivityResult accepts both codes.
     */
    private void showSelectPic() {
        // 选择图片
        DialogUitl.showPicSelectDialog(this, "相册", "相机", true,
                new DialogUitl.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String str, int pos) {
                        Log.e("MineInfoActivity", "text=" + str);
                        // Any item other than "相册" falls through to the camera.
                        if (str.equals("相册")) {
                            PictureSelector.create(PublicArtActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .selectionMode(1)// 单选
                                    .isCamera(false)
                                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                                    .forResult(188);
                        } else {
                            PictureSelector.create(PublicArtActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .forResult(909);
                        }
                    }
                });
    }


    private void updateSubmit() {
        String title = titleEt.getText().toString();
        if (StringUtils.isEmpty(title)) {
            ToastUtils.show("请输入问题标题");
            return;
        }
        String content = contentEt.getText().toString();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show("请输入问题内容");
            return;
        }
        if (listLabel.size() <= 0) {
            ToastUtils.show("请选择视频标签");
            return;
        }
        // The uploader is created once per activity, and this path sets its model name to "essay".
        if (uploadQn == null ) {
            uploadQn = new UploadTxUtils(this);
            uploadQn.setModelName("essay");
        }
        mUploadList.clear();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getPath() != null ) {
                String path = mList.get(i).getPath();
                // A path containing "<userId>_android_" (for example "42_android_" for user 42) is
                // treated as already on the server and is not uploaded again.
                if (!path.contains(UserInfoBean.getUserId() + "_android_")) {
                    // On Android Q and later the file comes from getAndroidQToPath, otherwise from
                    // getPath.
                    File file = new File(SdkVersionUtils.checkedAndroid_Q() ? mList.get(i).getAndroidQToPath() : mList.get(i).getPath());
                    mUploadList.add(new UploadBean(file));
                }
            }
        }
        // With nothing new to upload, the update is sent straight away with a null list; otherwise
        // it waits for onFinish, and a failed upload sends nothing.
        if (mUploadList.size() != 0) {
            uploadQn.upload(mUploadList, false, new UploadCallback() {
                @Override
                public void onFinish(List<UploadBean> bean, boolean isSuccess) {
                    Log.e("PublicVideoActivity", "上传图片完成---------> " + isSuccess + "  " + bean.size());
                    if (isSuccess) {
                        for (int i = 0; i < bean.size(); i++) {
                            Log.e("PublicVideoActivity:", ",fileName:" + bean.get(i).getRemoteFileName());
                        }
                        updatePostData(bean);
                    } else {
                        ToastUtils.show("上传失败，请重试");
                    }
                }
            });
        }else {
            updatePostData(null);
        }
    }

    private void updatePostData(List<UploadBean> bean) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", draftBean.getId());
        map.put("dataType", draftBean.getDataType());
        map.put("title", titleEt.getText().toString());
        map.put("content", contentEt.getText().toString());
        // With no uploaded files, imageUrl is left out of the map, and the request carries only
        // id, dataType, title, content, lid and lname.
        if (bean == null || bean.size() == 0) {
        }else {

            // New uploads come first, as their bare remote names; kept images follow, each
            // prefixed with the media base address. So one new file plus one kept image gives two
            // entries, in that order.
            List<String> listLicense = new ArrayList<>();
            for (int i = 0; i < bean.size(); i++) {
                if (bean.get(i).getRemoteFileName() != null) {
                    listLicense.add(bean.get(i).getRemoteFileName());
                }
            }
            for (int i = 0; i < mList.size(); i++ ) {
                if (mList.get(i).getPath() != null ) {
                    String path = mList.get(i).getPath();
                    if (path.contains(UserInfoBean.getUserId() + "_android_")) {
                        String url = "https://media.example/image/" + mList.get(i).getPath();
                        listLicense.add(url);
                    }
                }
            }

            map.put("imageUrl", StringUtils.listToString(listLicense));
        }
        List<String> listLid = new ArrayList<>();
        List<String> listLname = new ArrayList<>();
        for (int i = 0; i < listLabel.size(); i++) {
            // Labels with id -1 are skipped; lid and lname are built in the same loop, so their
            // joined entries stay in matching order.
            if (listLabel.get(i).getLabelId() != -1) {
                listLid.add(String.valueOf(listLabel.get(i).getLabelId()));
                listLname.add(listLabel.get(i).getDdName());
            }
        }
        map.put("lid", StringUtils.listToString(listLid));
        map.put("lname", StringUtils.listToString(listLname));
        getPresenter().updateDrafts(map);
    }



    /**
     * status is 0 for publish and 9 for draft; unlike updateSubmit, the uploader gets no model
     * name here.
     */
    private void submit(int status) {
        String title = titleEt.getText().toString();
        if (StringUtils.isEmpty(title)) {
            ToastUtils.show("请输入问题标题");
            return;
        }
        String content = contentEt.getText().toString();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show("请输入问题内容");
            return;
        }
        if (listLabel.size() <= 0) {
            ToastUtils.show("请选择视频标签");
            return;
        }
        if (uploadQn == null ) {
            uploadQn = new UploadTxUtils(this);
        }
        mUploadList.clear();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getPath() != null ) {
                String path = mList.get(i).getPath();
                if (!path.contains(UserInfoBean.getUserId() + "_android_")) {
                    File file = new File(SdkVersionUtils.checkedAndroid_Q() ? mList.get(i).getAndroidQToPath() : mList.get(i).getPath());
                    mUploadList.add(new UploadBean(file));
                }
            }
        }
        // Same flow as updateSubmit: upload first, then postData only on success, or
        // postData(null) at once when there are no new files.
        if (mUploadList.size() != 0) {
            uploadQn.upload(mUploadList, false, new UploadCallback() {
                @Override
                public void onFinish(List<UploadBean> bean, boolean isSuccess) {
                    Log.e("PublicVideoActivity", "上传图片完成---------> " + isSuccess + "  " + bean.size());
                    if (isSuccess) {
                        for (int i = 0; i < bean.size(); i++) {
                            Log.e("PublicVideoActivity:", ",fileName:" + bean.get(i).getRemoteFileName());
                        }
                        postData(bean, status);
                    } else {
                        ToastUtils.show("上传失败，请重试");
                    }
                }
            });
        }else {
            postData(null, status);
        }
    }

    private void postData(List<UploadBean> bean, int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("issuerId", UserInfoBean.getUserId());
        map.put("title", titleEt.getText().toString());
        map.put("content", contentEt.getText().toString());
        // textType is always 0 on this screen.
        map.put("textType", 0);
        if (bean == null || bean.size() == 0) {
        }else {

            List<String> listLicense = new ArrayList<>();
            // Each uploaded file becomes the media base address plus its remote name; entries
            // whose remote name is null are dropped.
            for (int i = 0; i < bean.size(); i++) {
                if (bean.get(i).getRemoteFileName() != null) {
                    String url = "https://media.example/image/" + bean.get(i).getRemoteFileName();
                    listLicense.add(url);
                }
            }

            map.put("imageUrl", StringUtils.listToString(listLicense));
        }
        List<String> listLid = new ArrayList<>();
        List<String> listLname = new ArrayList<>();
        for (int i = 0; i < listLabel.size(); i++) {
            if (listLabel.get(i).getLabelId() != -1) {
                listLid.add(String.valueOf(listLabel.get(i).getLabelId()));
                listLname.add(listLabel.get(i).getDdName());
            }
        }
        map.put("lid", StringUtils.listToString(listLid));
        map.put("lname", StringUtils.listToString(listLname));
        // A status of 0 is not sent at all; any other value is sent and also flips isSave for the
        // toast in saveSchoolEssay.
        if (status != 0) {
            isSave = true;
            map.put("status", status);
        }
        getPresenter().saveSchoolEssay(map);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, and 188 and 909 are the gallery and camera codes from
        // showSelectPic; cancelled picks are ignored.
        if (resultCode == -1 && (requestCode == 188 || requestCode == 909)) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used, which matches the single-choice mode of the
            // gallery.
            Log.e("PublicQuestionActivity", "selectList=" + selectList.get(0));
            // Below three items the new image goes just before the placeholder; for example [a, +]
            // becomes [a, new, +]. At three items it replaces the placeholder, so [a, b, +]
            // becomes [a, b, new] with no add tile left, which limits the grid to three images.
            if (mList.size() < 3) {
                mList.add(mList.size() - 1, selectList.get(0));
            }else {
                mList.set(mList.size() - 1, selectList.get(0));
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
