/*
 * Collects a feedback report (contact, text, one category and up to six images) and sends it
 * through the presenter. On start it asks the presenter for the category dictionary with ddKey
 * feedback, and the wheel picker built from that list puts the chosen entry in listLabel. Images
 * come from the gallery or camera after a permission request, and the grid list mList keeps an
 * empty LocalMedia at its end as the add tile. On submit, picked images are uploaded first and
 * their remote names become URLs in the save request; with no images the save goes out directly. A
 * save with code 200 closes the screen.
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
import com.jaldalix.school.adapter.SelectImageAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.glide.GlideEngine;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineFeedBackContract;
import com.jaldalix.school.mvp.presenter.MineFeedBackPresenter;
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

/**
 * desc   : 意见反馈
 */
public class FeedBackActivity extends BaseMvpActivity<MineFeedBackContract.View, MineFeedBackContract.Presenter> implements MineFeedBackContract.View, View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {
    private TextView submitTv, classifyTv;
    private EditText contentEt, phoneEt;
    private MyRecyclerView mRecyclerView;
    private SelectImageAdapter mAdapter;
    /**
     * Grid rows: the picked images, plus one trailing LocalMedia with a null path while fewer than
     * six are picked; that empty entry acts as the add tile.
     */
    protected List<LocalMedia> mList = new ArrayList<>();
    /**
     * Only the picked images, without the add tile; handed back to the gallery as its preselection
     * so earlier picks stay ticked.
     */
    protected List<LocalMedia> mCurList = new ArrayList<>();
    /**
     * Chosen category; showPickerView clears it before adding, so it holds at most one entry, and
     * submit refuses to proceed while it is empty.
     */
    List<MenuInfoBean> listLabel = new ArrayList<>();
    /**
     * Categories from querySysLabelList, appended on each successful response and used as the
     * picker's data.
     */
    protected List<MenuInfoBean> mListClass = new ArrayList<>();
    private OptionsPickerView pvOptions;
    private UploadTxUtils uploadQn;
    private List<UploadBean> mUploadList = new ArrayList<>();
    /**
     * Id from the launching intent, or -1 when none was passed; postData uses it to choose type 0
     * or type 2.
     */
    private int superiorId;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    /**
     * The id put here is later sent as superiorId, and it turns the feedback into type 2.
     */
    public static void forward(Context context, int id) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public MineFeedBackContract.Presenter createPresenter() {
        return new MineFeedBackPresenter(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public MineFeedBackContract.View createView() {
        return this;
    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "意见反馈");
        submitTv = findViewById(R.id.submitTv);
        classifyTv = findViewById(R.id.classifyTv);
        contentEt = findViewById(R.id.contentEt);
        phoneEt = findViewById(R.id.phoneEt);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.mRecyclerView);
        submitTv.setOnClickListener(this);
        classifyTv.setOnClickListener(this);

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(manager);
        // Seeds the grid with one empty LocalMedia, whose null path onItemClick reads as the add
        // tile.
        if (mAdapter == null) {
            LocalMedia media = new LocalMedia();
            mList.add(media);
            mAdapter = new SelectImageAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Falls back to -1 when the intent has no id extra, as with the forward overload that
        // takes only a context.
        superiorId = getIntent() != null ? getIntent().getIntExtra("id", -1) : -1;
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        Map<String, Object> params = new HashMap<>();
        params.put("ddKey", "feedback");
        map.put("query", params);
        getPresenter().querySysLabelList(map);
    }

    @Override
    public void querySysLabelList(BaseResponses<PageBean<List<MenuInfoBean>>> data) {
        // A non-200 code or a null data body leaves mListClass unchanged, so a later tap on the
        // category field does nothing.
        if (data.getCode() == 200) {
            if (data.getData() != null) {
                mListClass.addAll(data.getData().getRecords());
            }
        }
    }

    @Override
    public void saveSysFeedback(BaseResponses data) {
        // Only code 200 closes the screen; other codes leave the form filled in so it can be sent
        // again.
        if (data.getCode() == 200) {
            ToastUtils.show("提交成功");
            finish();
        }
    }

    @Override
    public void error(String message) {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Binds the presenter's Rx streams to this activity so they are disposed when it reaches
        // DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.classifyTv:
                showPickerView();
                break;
            case R.id.submitTv:
                submit();
                break;
        }
    }

    private void showPickerView() {// 弹出条件选择器
        // Guards against opening an empty picker while categories have not loaded.
        if (mListClass.size() == 0) {
            return;
        }
        // Only one list is passed to setPicker, so options1 is the index into mListClass and the
        // other two positions are unused.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String city = "";
                if (mListClass.size() > 0) {
                    city = mListClass.get(options1).getPickerViewText();
                }
                // Clearing before adding keeps a single chosen category, so typeId later carries
                // at most one id.
                listLabel.clear();
                listLabel.add(mListClass.get(options1));
                classifyTv.setText(city);
                Log.e("MineInfoActivity", "city=" + city);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_classic, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        //自定义布局中的控件初始化及事件处理
                        TextView tvFinish = v.findViewById(R.id.tv_finish);
                        TextView iv_cancel = v.findViewById(R.id.iv_cancel);

                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData fires onOptionsSelect with the current wheel
                                // position; it must run before dismiss so the choice is delivered.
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
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(mListClass);
        pvOptions.show();
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Only the add tile has a null path; taps on an already picked image do nothing.
        boolean isHasAdd = mList.get(position).getPath() == null;
        if (isHasAdd) {
            checkPermissions();
        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

    }

    private void checkPermissions() {
        // Request code 100 links this request to the annotated doSomething and doFailSomething
        // callbacks; a denial ends in doFailSomething, which does nothing.
        PermissionGen.with(FeedBackActivity.this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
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

    private void showSelectPic() {
        DialogUitl.showPicSelectDialog(this, "相册", "相机", true, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int position) {
                Log.e("MineInfoActivity", "text=" + text);
                // Matches on the label text of the dialog items, so these literals must equal the
                // labels passed to showPicSelectDialog above.
                if (text.equals("相册")) {
                    // Gallery: multi-select mode, at most six images, preselected with mCurList,
                    // answered under request code 188.
                    PictureSelector.create(FeedBackActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .selectionMode(2)
                            .maxSelectNum(6)
                            .selectionData(mCurList)
                            .isCamera(false)
                            .isWeChatStyle(true)
                            .forResult(188);
                } else if (text.equals("相机")) {
                    // Camera: a single shot answered under request code 909; onActivityResult then
                    // replaces the previous selection with it.
                    PictureSelector.create(FeedBackActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .forResult(909);


                }
            }
        });
    }

    private void submit() {
        // Checks run in order contact, content, category; the first failure shows its toast and
        // stops before any upload.
        if(StringUtils.isEmpty(phoneEt.getText().toString())){
            ToastUtils.show("请输入手机/邮箱/QQ");
            return;
        }
        if(StringUtils.isEmpty(contentEt.getText().toString())){
            ToastUtils.show("请输入问题内容");
            return;
        }
        if (listLabel.size() <= 0) {
            ToastUtils.show("请选择反馈类型");
            return;
        }
        // Created once and reused on later submits.
        if (uploadQn == null) {
            uploadQn = new UploadTxUtils(this);
        }
        // Cleared on each submit so a retry after a failed upload does not send files twice.
        mUploadList.clear();
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                // Skips the add tile; on Android Q and later the file comes from getAndroidQToPath
                // instead of getPath.
                if (mList.get(i).getPath() != null) {
                    mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q() ? mList.get(i).getAndroidQToPath() : mList.get(i).getPath())));
                }

            }
            if (mUploadList.size() > 0) {
                // postData runs only inside the callback and only when success is true; a failed
                // upload shows a toast and leaves the form for another attempt.
                uploadQn.upload(mUploadList, false, new UploadCallback() {
                    @Override
                    public void onFinish(List<UploadBean> list, boolean success) {
                        Log.e("PublicVideoActivity", "上传图片完成---------> " + success + "  " + list.size());
                        if (success) {
                            for (int i = 0; i < list.size(); i++) {
                                Log.e("PublicVideoActivity:", ",fileName:" + list.get(i).getRemoteFileName());
                            }
                            postData(list);

                        } else {
                            ToastUtils.show("上传失败，请重试");
                        }

                    }
                });
            } else {
                // Reached when the grid holds only the add tile, so the request is saved without
                // images.
                postData(null);
            }

        } else {
            postData(null);
        }


    }

    /**
     * Builds the save request from the form and the uploaded files; list is null when there are no
     * images, and fuid and quizzerUid both take the current user id.
     */
    private void postData(List<UploadBean> list) {
        Map<String, Object> params = new HashMap<>();
        params.put("fuid", UserInfoBean.getUserId());
        // -1 means no id came with the intent, giving type 0; any other id adds superiorId and
        // sets type 2.
        if (superiorId != -1) {
            params.put("superiorId", superiorId);
            params.put("type", 2);
        } else {
            params.put("type", 0);
        }
        params.put("quizzerUid", UserInfoBean.getUserId());
        params.put("content", contentEt.getText().toString());
        params.put("relation", phoneEt.getText().toString());
        // Each remote file name is appended to a fixed base URL; entries without a name are
        // dropped, and the rest are joined by StringUtils.listToString.
        if (list != null && list.size() != 0) {
            List<String> listUrl = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getRemoteFileName() != null) {
                    listUrl.add("https://files.example/image/" + list.get(i).getRemoteFileName());
                }
            }
            params.put("feedbackImage", StringUtils.listToString(listUrl));
        }
        params.put("typeTwo", 0);
        List<String> listIds = new ArrayList<>();
        // Entries whose label id is -1 are skipped, so with one chosen category this yields zero
        // or one id.
        for (int i = 0; i < listLabel.size(); i++) {
            if (listLabel.get(i).getLabelId() != -1) {
                listIds.add(String.valueOf(listLabel.get(i).getLabelId()));
            }
        }
        params.put("typeId", StringUtils.listToString(listIds));
        getPresenter().saveSysFeedback(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker or camera leaves the grid as it was.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 188 || requestCode == 909) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Both lists are rebuilt from the new result rather than merged, so mCurList
                    // always matches what the gallery will preselect next time.
                    mCurList.clear();
                    mCurList.addAll(selectList);
                    mList.clear();
                    mList.addAll(selectList);
                    // Example: 4 picked images give 5 rows including the add tile; 6 give exactly
                    // 6 rows with no tile, which stops further adding.
                    if (mList.size() != 6) {
                        LocalMedia media = new LocalMedia();
                        mList.add(media);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


}
