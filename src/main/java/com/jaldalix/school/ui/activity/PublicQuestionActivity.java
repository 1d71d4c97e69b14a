/*
 * Lets a user compose a question with a title, optional body text, one category label and up to
 * three images, then publish it, save it as a draft, or republish an edited draft. Images are kept
 * in mList, whose trailing entry has a null path and serves as the add tile. Tapping that tile
 * requests permissions, opens the gallery or camera, and onActivityResult inserts the pick before
 * the tile. On submit, images whose path lacks the "<user id>_android_" marker are uploaded first
 * and their remote names become prefixed addresses; the presenter then sends saveSchoolIssue for
 * new questions and drafts, or updateDrafts in edit mode. Label choices arrive from
 * queryUserLabelSortList, requested in initData, and successful responses close the screen.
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
import com.luck.picture.lib.config.PictureConfig;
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
import com.jaldalix.school.event.AskHimRefreshEvent;
import com.jaldalix.school.glide.GlideEngine;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.PublicQuestionContract;
import com.jaldalix.school.mvp.presenter.PublicQuestionPresenter;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 发布问题
 */
public class PublicQuestionActivity extends BaseMvpActivity<PublicQuestionContract.View, PublicQuestionContract.Presenter> implements PublicQuestionContract.View, View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {
    private TextView rightBtn;
    private EditText contentEt;
    private EditText titleEt;
    private MyRecyclerView mRecyclerView;
    private PublicQuestionAdapter mAdapter;
    /**
     * Rebuilt each time the picker opens; the picker's own finish and cancel buttons read this
     * field.
     */
    private OptionsPickerView pvOptions;
    /**
     * Stays -1 when the intent has no "id" extra; any other value is sent as superiorId with type
     * 2 instead of type 0.
     */
    private int superiorId;
    /**
     * Routes the publish button to updateSubmit instead of submit, and stops save() from offering
     * the draft prompt on back.
     */
    private boolean isEdit;
    /**
     * Set by postData whenever a non-zero status is sent, so saveSchoolIssue shows the draft
     * message instead of the published one.
     */
    private boolean isSave;
    /**
     * Chosen images followed by the placeholder tile; onActivityResult stops growing it at three
     * entries, replacing the tile with the third image.
     */
    protected List<LocalMedia> mList = new ArrayList<>();
    TextView classifyTv;
    /**
     * The selected label; the picker keeps at most one entry here, edit mode seeds it from the
     * draft, and an empty list blocks submission.
     */
    List<MenuInfoBean> listLabel = new ArrayList<>();
    /**
     * Created lazily on the first submit and reused for later attempts.
     */
    private UploadTxUtils uploadQn;
    /**
     * Rebuilt from mList on every submit, so a failed upload can simply be retried.
     */
    private List<UploadBean> mUploadList = new ArrayList<>();
    /**
     * Label options after filtering; stays empty until the label request succeeds, and while empty
     * the picker does not open.
     */
    protected List<MenuInfoBean> mListClass = new ArrayList<>();
    /**
     * Only set in edit mode; updatePostData reads its id and dataType.
     */
    private DraftBean draftBean;

    @Override
    public void error(String error) {

    }

    /**
     * Opens the composer with no "id" extra, so superiorId becomes -1 and the question is sent
     * with type 0.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, PublicQuestionActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes superiorId under "id"; postData then sends it together with type 2.
     */
    public static void forward(Context context, int superiorId) {
        Intent intent = new Intent(context, PublicQuestionActivity.class);
        intent.putExtra("id", superiorId);
        context.startActivity(intent);
    }

    /**
     * Opens edit mode; setEditData reads the draft back with getParcelableExtra under the "bean"
     * key.
     */
    public static void forwardEdit(Context context, DraftBean draftBean) {
        Intent intent = new Intent(context, PublicQuestionActivity.class);
        intent.putExtra("bean", draftBean);
        intent.putExtra("isEdit", true);
        context.startActivity(intent);
    }

    @Override
    public PublicQuestionContract.Presenter createPresenter() {
        return new PublicQuestionPresenter(this);
    }

    @Override
    public PublicQuestionContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_question;
    }

    @Override
    public void initView() {
        rightBtn = findViewById(R.id.rightBtn);
        classifyTv = findViewById(R.id.classifyTv);
        contentEt = findViewById(R.id.contentEt);
        titleEt = findViewById(R.id.titleEt);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        rightBtn.setOnClickListener(this);
        classifyTv.setOnClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The null check means the placeholder tile is added only once, even if initView runs
        // again.
        if (mAdapter == null) {
            mList.add(new LocalMedia());
            mAdapter = new PublicQuestionAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // -1 marks a question that is not tied to a superior id.
        superiorId = getIntent() != null ? getIntent().getIntExtra("id", -1) : -1;
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserInfoBean.getUserId());
        // The response comes back asynchronously in queryUserLabelSortList and fills mListClass.
        getPresenter().queryUserLabelSortList(params);
        // setEditData writes into the views and mAdapter, so it needs initView to have run first.
        if (isEdit) {
            setEditData();
        }
    }

    private void setEditData() {
        draftBean = getIntent().getParcelableExtra("bean");
        if (draftBean != null) {
            Log.e("PublicQuestionActivity", "draftBean=" + draftBean.toString());
        }
        // The draft's label becomes the selection; picking another label in the picker clears it.
        listLabel.add(0, new MenuInfoBean(draftBean.getLid(), draftBean.getLname()));

        classifyTv.setText(draftBean.getLname());
        titleEt.setText(draftBean.getTitle());
        contentEt.setText(draftBean.getContent());

        // The draft stores its images as one comma-joined string. Each non-empty part becomes an
        // item, and the list is rebuilt with the placeholder appended last.
        String[] urls = draftBean.getImageUrl().split(",");
        mList.clear();
        for (int i = 0; i < urls.length; i++) {
            if (urls[i].isEmpty()) {
                continue;
            }
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(urls[i]);
            localMedia.setAndroidQToPath(urls[i]);
            mList.add(localMedia);
        }
        // For example, an imageUrl of "a,,b" gives two images plus the tile, three entries, which
        // onActivityResult already treats as full.
        mList.add(new LocalMedia());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void saveSchoolIssue(BaseResponses responses) {
        // Any other code leaves the screen open and shows nothing. isSave picks between the draft
        // message and the published message.
        if (responses.getCode() == 200) {
            if (isSave){
                ToastUtils.show("已经存入草稿箱");
            }else {
                EventBus.getDefault().post(new AskHimRefreshEvent(true));
                ToastUtils.show("发布成功·待审核");
            }
            finish();
        }

    }

    @Override
    public void updateDrafts(BaseResponses responses) {
        // Success broadcasts the refresh event, tells the user the question awaits review, and
        // closes the screen.
        if (responses.getCode() == 200) {
            EventBus.getDefault().post(new AskHimRefreshEvent(true));
            ToastUtils.show("发布成功·待审核");
            finish();
        }
    }

    @Override
    public void queryUserLabelSortList(BaseResponses<List<MenuInfoBean>> responses) {
        // Entries named "关注" and "推荐" are dropped. Accepted entries are only appended and never
        // cleared, so each response adds to mListClass.
        if (responses.getCode() == 200) {
            if (responses.getData() != null) {
                for (int i = 0; i < responses.getData().size(); i++) {
                    if (!responses.getData().get(i).getDdName().equals("关注") && !responses.getData().get(i).getDdName().equals("推荐")) {
                        mListClass.add(responses.getData().get(i));
                    }
                }
            }
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Ties presenter requests to this screen so their streams end when the activity is
        // destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }


    @Override
    public void setBackBtn(int id) {
        // Sends that view's clicks to onClick, where they are handled as R.id.backBtn.
        findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // The draft prompt appears only for a new question that already has a title and a
                // label. Confirming submits with status 9, which postData sends and flags as a
                // draft save; cancelling leaves without saving.
                if (save()) {
                    DialogUitl.showSimpleDialog(this, "是否存入草稿箱", new DialogUitl.SimpleCallback2() {
                        @Override
                        public void onCancelClick() {
                            onBackPressed();
                        }

                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            //暂存草稿
                            submit(9);
                        }
                    });
                } else {
                    onBackPressed();
                }
                break;
            case R.id.rightBtn:
                // Publishing sends status 0: through updateDrafts in edit mode, otherwise through
                // submit(0), where postData omits the status key.
                if (isEdit) {
                    updateSubmit();
                } else {
                    submit(0);
                }
                break;
            case R.id.classifyTv:
                showPickerView();
                break;
        }
    }

    /**
     * Reports whether leaving should offer to keep a draft: false in edit mode, or when the title
     * is empty or no label is chosen. The log calls have no effect on the result.
     */
    private boolean save() {
        if (isEdit) {
            Log.e("PublicVideoActivity", "isEdit");
            return false;
        } else {
            if (StringUtils.isEmpty(titleEt.getText().toString()) || listLabel.size() <= 0) {
                Log.e("PublicVideoActivity", "isEdit false 333");
                return false;
            } else {
                Log.e("PublicVideoActivity", "isEdit true");
                return true;
            }
        }

    }

    private void showPickerView() {
        // Does nothing until the label options have loaded.
        if (mListClass.size() == 0) {
            return;
        }
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String cityTx = "";
                if (mListClass.size() > 0) {
                    cityTx = mListClass.get(options1).getPickerViewText();
                } else {
                    cityTx = "";
                }
                // Replacing instead of adding keeps at most one selected label.
                listLabel.clear();
                listLabel.add(mListClass.get(options1));
                classifyTv.setText(cityTx);
                Log.e("MineInfoActivity", "city=" + cityTx);

            }
        })
                .setLayoutRes(R.layout.pickerview_custom_classic, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tv_finish = v.findViewById(R.id.tv_finish);
                        TextView iv_cancel = v.findViewById(R.id.iv_cancel);
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData triggers onOptionsSelect with the wheel's current
                                // position before the picker closes; cancel only closes it, so the
                                // previous selection is kept.
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });
                        iv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvOptions.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(20)//设置滚轮文字大小
                .build();

        pvOptions.setPicker(mListClass);
        pvOptions.show();

    }

    @Override
    public void onItemClick(View view, com.jaldalix.school.adapter.muti.ViewHolder holder, int position) {
        // Only an entry with a null path, which is how the placeholder tile is recognised, starts
        // picking; tapping a chosen image does nothing.
        if (mList.get(position).getPath() == null) {
            checkPermissions();
        }
    }

    @Override
    public void onItemChildClick(View view, com.jaldalix.school.adapter.muti.ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, com.jaldalix.school.adapter.muti.ViewHolder holder, int position) {
        return false;
    }

    private void checkPermissions() {
        // Request code 100 ties this request to the annotated callbacks below: on grant
        // doSomething opens the source dialog, and on denial nothing happens.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .request();
    }

    //@PermissionSuccess注解标注的函数用于处理用户授权请求成功的情况，是一个回调函数
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        showSelectPic();
    }

    //@PermissionFail注解标注的函数用于处理用户拒绝授权的情况，同样是一个回调函数
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {

    }

    private void showSelectPic() {
        // Offers a single gallery image or one camera photo; the gallery returns with request code
        // 188 and the camera with 909, and onActivityResult takes the first result.
        DialogUitl.showPicSelectDialog(this, "相册", "相机", true, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int position) {
                Log.e("MineInfoActivity", "text=" + text);
                if (text.equals("相册")) {
                    PictureSelector.create(PublicQuestionActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .selectionMode(PictureConfig.SINGLE)
                            .isCamera(false)
                            .isWeChatStyle(true)
                            .forResult(188);
                } else if (text.equals("相机")) {
                    PictureSelector.create(PublicQuestionActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .forResult(909);

                }

            }
        });
    }

    /**
     * Uses the same checks as submit, but sends the result through updatePostData to updateDrafts
     * with status 0.
     */
    private void updateSubmit() {
        //发布问题
        if (StringUtils.isEmpty(titleEt.getText().toString())) {
            ToastUtils.show("请输入问题标题");
            return;
        }
        if (listLabel.size() <= 0) {
            ToastUtils.show("请选择标签");
            return;
        }

        if (uploadQn == null) {
            uploadQn = new UploadTxUtils(this);
            uploadQn.setModelName("issue");
        }

        mUploadList.clear();
        for (int i = 0; i < mList.size(); i++) {

            if (mList.get(i).getPath() != null) {
                // Paths containing "<user id>_android_" count as already uploaded and are skipped
                // here. The rest are uploaded from getAndroidQToPath when
                // SdkVersionUtils.checkedAndroid_Q() is true, and from getPath otherwise.
                if (!mList.get(i).getPath().contains(UserInfoBean.getUserId() + "_android_")) {
                    mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q() ? mList.get(i).getAndroidQToPath() : mList.get(i).getPath())));
                }
            }

        }

        if (mUploadList.size() != 0) {
            uploadQn.upload(mUploadList, false, new UploadCallback() {
                @Override
                public void onFinish(List<UploadBean> list, boolean isSuccess) {
                    Log.e("PublicVideoActivity", "上传图片完成---------> " + isSuccess + "  " + list.size());
                    // On failure the user is asked to retry and nothing is sent; the next attempt
                    // rebuilds mUploadList and uploads everything again.
                    if (isSuccess) {
                        for (int i = 0; i < list.size(); i++) {
                            Log.e("PublicVideoActivity:", ",fileName:" + list.get(i).getRemoteFileName());
                        }
                        updatePostData(list);
                    } else {
                        ToastUtils.show("上传失败，请重试");
                    }

                }
            });
        } else {
            // Without new files, updatePostData gets null and leaves imageUrl out of the request.
            updatePostData(null);
        }
    }

    /**
     * Builds the update for the existing draft from its id and dataType. With one uploaded name
     * "x.jpg" and one kept draft image, imageUrl is listToString of the prefixed "x.jpg" address
     * followed by the kept address. Content is only sent when it is non-empty.
     */
    private void updatePostData(List<UploadBean> list) {

        Map<String, Object> params = new HashMap<>();
        params.put("id", draftBean.getId());
        params.put("dataType", draftBean.getDataType());

        params.put("title", titleEt.getText().toString());
        if (!StringUtils.isEmpty(contentEt.getText().toString())) {
            params.put("content", contentEt.getText().toString());
        }
        // New remote names are added with the host prefix, as postData does. Kept draft images are
        // full addresses already and are appended as they are, after the new images.
        if (list != null && list.size() != 0) {
            List<String> listUrl = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getRemoteFileName() != null) {
                    listUrl.add("https://media-files.example/image/" + list.get(i).getRemoteFileName());
                }
            }

            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getPath() != null) {
                    if (mList.get(i).getPath().contains(UserInfoBean.getUserId() + "_android_")) {
                        listUrl.add(mList.get(i).getPath());
                    }
                }

            }
            params.put("imageUrl", StringUtils.listToString(listUrl));
        }

        List<String> listLableId = new ArrayList<>();
        List<String> listLableName = new ArrayList<>();
        for (int i = 0; i < listLabel.size(); i++) {
            // A label with id -1 is skipped in both lists, so lid and lname stay aligned by
            // position.
            if (listLabel.get(i).getLabelId() != -1) {
                listLableId.add(String.valueOf(listLabel.get(i).getLabelId()));
                listLableName.add(listLabel.get(i).getDdName());
            }
        }
        params.put("lid", StringUtils.listToString(listLableId));
        params.put("lname", StringUtils.listToString(listLableName));
        params.put("status", 0);
        getPresenter().updateDrafts(params);
    }


    /**
     * status 0 publishes the question; the back-button draft prompt passes 9. The validation and
     * upload steps match updateSubmit.
     */
    private void submit(int status) {
        //发布问题
        if (StringUtils.isEmpty(titleEt.getText().toString())) {
            ToastUtils.show("请输入问题标题");
            return;
        }
        if (listLabel.size() <= 0) {
            ToastUtils.show("请选择问题标签");
            return;
        }

        if (uploadQn == null) {
            uploadQn = new UploadTxUtils(this);
            uploadQn.setModelName("issue");
        }

        mUploadList.clear();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getPath() != null) {
                if (!mList.get(i).getPath().contains(UserInfoBean.getUserId() + "_android_")) {
                    mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q() ? mList.get(i).getAndroidQToPath() : mList.get(i).getPath())));
                }
            }

        }

        if (mUploadList.size() != 0) {
            uploadQn.upload(mUploadList, false, new UploadCallback() {
                @Override
                public void onFinish(List<UploadBean> list, boolean isSuccess) {
                    Log.e("PublicVideoActivity", "上传图片完成---------> " + isSuccess + "  " + list.size());
                    if (isSuccess) {
                        for (int i = 0; i < list.size(); i++) {
                            Log.e("PublicVideoActivity:", ",fileName:" + list.get(i).getRemoteFileName());
                        }
                        postData(list, status);
                    } else {
                        ToastUtils.show("上传失败，请重试");
                    }

                }
            });
        } else {
            postData(null,status);
        }
    }

    private void postData(List<UploadBean> list, int status) {

        Map<String, Object> params = new HashMap<>();
        // A follow-up question carries superiorId with type 2; a standalone one gets type 0.
        if (superiorId != -1) {
            params.put("superiorId", superiorId);
            params.put("type", 2);
        } else {
            params.put("type", 0);
        }
        params.put("issuerId", UserInfoBean.getUserId());

        params.put("title", titleEt.getText().toString());
        // Content is always sent here, even when empty, unlike in updatePostData.
        params.put("content", contentEt.getText().toString());

        params.put("nickName", UserInfoBean.getUserInfoByUser().getNickname());
        if (list != null && list.size() != 0) {
            List<String> listUrl = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getRemoteFileName() != null) {
                    listUrl.add("https://media-files.example/image/" + list.get(i).getRemoteFileName());
                }
            }
            params.put("imageUrl", StringUtils.listToString(listUrl));
        }
        params.put("typeTwo", 0);

        List<String> listLableId = new ArrayList<>();
        List<String> listLableName = new ArrayList<>();
        for (int i = 0; i < listLabel.size(); i++) {
            if (listLabel.get(i).getLabelId() != -1) {
                listLableId.add(String.valueOf(listLabel.get(i).getLabelId()));
                listLableName.add(listLabel.get(i).getDdName());
            }
        }
        params.put("lid", StringUtils.listToString(listLableId));
        params.put("lname", StringUtils.listToString(listLableName));
        // Status 0 is not sent at all. A non-zero status sets isSave before the request goes out,
        // so the response handler can read it.
        if (status!=0){
            isSave=true;
            params.put("status", status);
        }
        getPresenter().saveSchoolIssue(params);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts a gallery result under PictureConfig.CHOOSE_REQUEST or a camera result under
        // 909, and keeps only the first item.
        if (resultCode == RESULT_OK && (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == 909)) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            Log.e("PublicQuestionActivity", "selectList=" + selectList.get(0));
            // Worked sizes: [tile] becomes [img, tile]; [img, tile] becomes [img, img, tile]; with
            // three entries the tile is replaced, leaving three images and no tile, so no further
            // pick can start.
            if (mList.size() < 3) {
                mList.add(mList.size() - 1, selectList.get(0));
            } else {
                mList.set(mList.size() - 1, selectList.get(0));
            }
            mAdapter.notifyDataSetChanged();
        }

    }
}
