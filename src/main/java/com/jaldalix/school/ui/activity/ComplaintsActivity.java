/*
 * Lets a user file a complaint about an item whose id, publisher id and module type arrive as
 * intent extras. It loads complaint labels into a two-column grid and shows a live character
 * counter for the text. Evidence images are added from a three-column grid: tapping the add tile
 * asks for permissions, then offers a gallery-or-camera choice, and the picture selector's result
 * is placed into mList. On submit it checks that a label and text are present and uploads the
 * picked images through UploadTxUtils. Only after a successful upload does postData build the
 * request and hand it to the presenter, whose saveComplaint callback closes the screen on code
 * 200.
 */
package com.jaldalix.school.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.ComplaintSelectAdapter;
import com.jaldalix.school.adapter.PublicQuestionAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.glide.GlideEngine;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.ComplaintsVideoContract;
import com.jaldalix.school.mvp.presenter.ComplaintsVideoPresenter;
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

public class ComplaintsActivity extends BaseMvpActivity<ComplaintsVideoContract.View, ComplaintsVideoContract.Presenter> implements ComplaintsVideoContract.View, MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener {

    MyRecyclerView myRecyclerView;
    private MyRecyclerView mRecImg;
    EditText contentEt;
    TextView countTv;
    /**
     * Created once in getComplaintTitle over the shared list; the adapter's select flags on the
     * MenuInfoBean items are what submit and postData read to find the chosen label.
     */
    ComplaintSelectAdapter complaintSelectAdapter;

    private int id;//投诉的ID
    private int userId;//发布者的id
    private int type;//类型
    /**
     * Filled by querySysLabelList; the same instances back the label grid and the label lookup in
     * submit and postData.
     */
    List<MenuInfoBean> list = new ArrayList<>();
    private PublicQuestionAdapter mAdapter;


    /**
     * The extra keys here must match the ones read in initView; a caller that omits one gets 0 for
     * it.
     */
    public static void forward(Context context, int id, int userId, int type) {
        Intent intent = new Intent(context, ComplaintsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public ComplaintsVideoContract.Presenter createPresenter() {
        return new ComplaintsVideoPresenter(this);
    }

    @Override
    public ComplaintsVideoContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complaints;
    }

    @Override
    public void initView() {
        id = getIntent().getIntExtra("id", 0);
        userId = getIntent().getIntExtra("userId", 0);
        type = getIntent().getIntExtra("type", 0);
        setTitle(R.id.titleTv, "投诉");
        myRecyclerView = findViewById(R.id.mRec);
        mRecImg = findViewById(R.id.mRecImg);
        contentEt = findViewById(R.id.contentEt);
        countTv = findViewById(R.id.countTv);
        findViewById(R.id.submitTv).setOnClickListener(this);
        // Shows the current length against 100, e.g. typing "abc" gives "3-100"; clearing the
        // field shows "0-100".
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    countTv.setText(editable.length() + "-100");
                } else {
                    countTv.setText("0-100");
                }

            }
        });
        // These run after every findViewById above, because both attach adapters to the recycler
        // views found here.
        getComplaintTitle();
        initImg();
    }

    /**
     * An empty LocalMedia with no path acts as the add tile; the null check on mAdapter keeps it
     * from being added twice if this runs again.
     */
    private void initImg() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecImg.setLayoutManager(layoutManager);
        if (mAdapter == null) {
            mList.add(new LocalMedia());
            mAdapter = new PublicQuestionAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        mRecImg.setAdapter(mAdapter);
    }

    private void getComplaintTitle() {
        if (complaintSelectAdapter == null) {
            complaintSelectAdapter = new ComplaintSelectAdapter(this, list);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            myRecyclerView.setAdapter(complaintSelectAdapter);
            myRecyclerView.setLayoutManager(gridLayoutManager);
            myRecyclerView.setHasFixedSize(true);
        }
    }

    /**
     * Asks for only the first page of up to 10 labels under the "complaint" dictionary key; no
     * later page is ever requested.
     */
    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("limit", 10);
        map.put("page", 1);
        Map<String, Object> query = new HashMap<>();
        query.put("ddKey", "complaint");
        map.put("query", query);
        getPresenter().querySysLabelList(map);
    }

    @Override
    public void error(String msg) {

    }

    /**
     * Appends the records and refreshes the grid; on any other code the grid stays empty and no
     * message is shown.
     */
    @Override
    public void querySysLabelList(BaseResponses<PageBean<List<MenuInfoBean>>> response) {
        if (response.getCode() == 200) {
            list.addAll(response.getData().getRecords());
            complaintSelectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void saveComplaint(BaseResponses response) {
        if (response.getCode() == 200) {
            ToastUtils.show("投诉成功");
            finish();
        }
    }

    /**
     * Presenter requests are bound until DESTROY, so their callbacks do not reach views of a
     * destroyed activity.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Only the placeholder tile (path null) opens the picker; taps on images already picked do
     * nothing.
     */
    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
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
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).request();
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        Log.e("MainActivity", "Contact permission is granted");
        showSelectPic();
    }

    /**
     * A refusal is only logged, so the picker never opens and the user gets no message.
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        Log.e("MainActivity", "Contact permission is not granted");
    }

    /**
     * The first option opens the gallery in single-selection mode with request code 188, the
     * second opens the camera with 909; onActivityResult accepts both codes.
     */
    private void showSelectPic() {
        DialogUitl.showPicSelectDialog(this, "相册", "相机", true, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int position) {
                Log.e("MineInfoActivity", "text=" + text);
                if (text.equals("相册")) {
                    PictureSelector.create(ComplaintsActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .selectionMode(PictureConfig.SINGLE).isCamera(false).isWeChatStyle(true).forResult(188);
                } else if (text.equals("相机")) {
                    PictureSelector.create(ComplaintsActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .forResult(909);
                }
            }
        });

    }

    /**
     * Holds the picked images followed by the placeholder tile while there is room, giving at most
     * three tiles.
     */
    protected List<LocalMedia> mList = new ArrayList<>();

    /**
     * Only the first selected item is used. Trace: [tile] becomes [a, tile], then [a, b, tile]; at
     * size 3 the third pick overwrites index 2, the tile, giving [a, b, c] with no add tile left.
     * Cancelled picks (not RESULT_OK) change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 188 || requestCode == 909) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
                if (mList.size() == 3) {
                    mList.set(2, selectList.get(0));
                } else {
                    mList.add(mList.size() - 1, selectList.get(0));
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submitTv) {
            submit();
        }
    }

    /**
     * If several labels are flagged selected, the loop keeps the last one; -1 means none is
     * selected.
     */
    private void submit() {
        int labelId = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                labelId = list.get(i).getLabelId();
            }
        }
        if (labelId == -1) {
            ToastUtils.show("请选择投诉类型");
            return;
        }
        if (StringUtils.isEmpty(contentEt.getText().toString())) {
            ToastUtils.show("请填写你投诉的内容");
            return;
        }

        if (mList.size() != 0) {
            if (uploadQn == null) {
                uploadQn = new UploadTxUtils(this);
            }
            // The upload list is rebuilt on every submit, so a retry after a failed upload sends
            // the current images again.
            mUploadList.clear();
            for (int i = 0; i < mList.size(); i++) {
                // The placeholder has no path and is skipped, so a list holding only the tile
                // gives an empty upload list and stops with a prompt for evidence.
                if (mList.get(i).getPath() != null) {
                    // On Android Q and later the selector's Q-specific path is used to build the
                    // File; on earlier versions the plain path is used.
                    mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q() ? mList.get(i).getAndroidQToPath() : mList.get(i).getPath())));
                }
            }
            if (mUploadList.size() == 0) {
                ToastUtils.show("请上传证明材料");
                return;
            }
            // The complaint is posted only from this callback when isOK is true; on failure a
            // toast asks the user to retry and nothing is sent.
            uploadQn.upload(mUploadList, false, new UploadCallback() {
                @Override
                public void onFinish(List<UploadBean> files, boolean isOK) {
                    Log.e("PublicVideoActivity", "上传图片完成---------> " + isOK + "  " + files.size());
                    if (isOK) {
                        for (int i = 0; i < files.size(); i++) {
                            Log.e("PublicVideoActivity:", ",fileName:" + files.get(i).getRemoteFileName());
                        }
                        postData(files);
                    } else {
                        ToastUtils.show("上传失败，请重试");
                    }
                }
            });
        } else {
            postData(null);
        }

    }

    /**
     * Looks up the label again from the select flags rather than taking it from submit, so it
     * depends on the selection being unchanged since submit ran.
     */
    private void postData(List<UploadBean> files) {
        Map<String, Object> map = new HashMap<>();
        int labelId = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                labelId = list.get(i).getLabelId();
            }
        }
        // Each remote file name is prefixed with a fixed base URL and the results are joined by
        // StringUtils.listToString; names that are null are dropped, and complaintImage is left
        // out entirely when files is null or empty.
        if (files != null && files.size() != 0) {
            List<String> stringList = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getRemoteFileName() != null) {
                    stringList.add("https://files.example/image/" + files.get(i).getRemoteFileName());
                }
            }
            map.put("complaintImage", StringUtils.listToString(stringList));
        }
        map.put("module", type);
        map.put("complaintUid", UserInfoBean.getUserId());
        map.put("complaintContent", contentEt.getText().toString());
        map.put("issuerId", userId);
        map.put("vid", id);
        map.put("labelId", labelId);
        getPresenter().saveComplaint(map);
    }

    /**
     * Created on the first submit that reaches the upload step, then reused for every later
     * submit.
     */
    private UploadTxUtils uploadQn;
    private List<UploadBean> mUploadList = new ArrayList<>();
}
