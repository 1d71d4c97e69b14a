/*
 * Collects a personal verification form: an authorization text, a phone field, ID card front and
 * back photos and a grid of extra images, then uploads the picked files and posts their URLs.
 * Tapping a photo or the grid's add tile stores a slot code in type, requests storage and camera
 * permission under code 100, and on grant offers gallery or camera. onActivityResult routes the
 * single picked image by type into a fixed slot or into the grid list. submit validates the form,
 * uploads files in a fixed order, and postData reads the uploaded list by position to build the
 * request sent through the presenter.
 */
package com.jaldalix.school.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.SelectImageAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.glide.GlideEngine;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.MineAuthContract;
import com.jaldalix.school.mvp.presenter.MineAuthPresenter;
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

/**
 * Serves as its own MVP view, grid item listener and click listener, so every callback works on
 * this one instance's fields.
 */
public class MineAuthenFragment extends BaseMvpLazyFragment<MineAuthContract.View, MineAuthContract.Presenter> implements MineAuthContract.View,
        MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Fixed ID photo slots; each is both the tap target that starts picking and the preview for
     * the chosen picture.
     */
    ImageView frontIv;
    ImageView reverseIv;
    TextView addfrontIv;
    TextView reverseTv;
    EditText nameEt;
    EditText phoneEt;

    /**
     * Picked media for the two ID slots; each stays null until chosen, and submit stops while
     * either is null.
     */
    protected LocalMedia frontLocalMedia;
    protected LocalMedia reverseLocalMedia;

    private SelectImageAdapter mAdapter;
    /**
     * Backing list of the grid; it starts with one empty LocalMedia whose null path marks the add
     * tile, and picks are inserted ahead of it.
     */
    protected List<LocalMedia> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;

    /**
     * Written by the tap handlers and read in onActivityResult, so it has to be set before
     * checkPermissions is called.
     */
    private int type;//1:正面 2：反面 3：其他

    /**
     * Attaches an empty argument Bundle; nothing in this class reads arguments back.
     */
    public static MineAuthenFragment getInstance() {
        MineAuthenFragment fragment = new MineAuthenFragment();
        Bundle configBundle = new Bundle();
        fragment.setArguments(configBundle);

        return fragment;
    }

    @Override
    public MineAuthContract.Presenter createPresenter() {
        return new MineAuthPresenter(mContext);
    }

    @Override
    public MineAuthContract.View createView() {
        return this;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_person_authentication;
    }

    /**
     * Binds the views and registers this fragment for clicks on both ID photos and the submit
     * button.
     */
    @Override
    public void initView(View view) {
        mRecyclerView=view.findViewById(R.id.mRecyclerView);
        frontIv=view.findViewById(R.id.frontIv);
        reverseIv=view.findViewById(R.id.reverseIv);
        nameEt=view.findViewById(R.id.nameEt);
        phoneEt=view.findViewById(R.id.phoneEt);
        frontIv.setOnClickListener(this);
        reverseIv.setOnClickListener(this);
        TextView submitTv=view.findViewById(R.id.submitTv);
        submitTv.setOnClickListener(this);


        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(manager);
        // Guard so a recreated view keeps the existing adapter and list rather than adding a
        // second add tile; the limit of 6 passed to the adapter is the same size that
        // onActivityResult checks.
        if (mAdapter == null) {
            mList.add(new LocalMedia());
            mAdapter = new SelectImageAdapter(getActivity(), mList);
            mAdapter.setMaxSelect(6);
            mAdapter.setOnItemClickListener(this);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void error(String error) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void saveDataAuthentication(BaseResponses responseBean) {
        if(responseBean.getCode()==200){
            ToastUtils.show("提交成功");
        }
    }

    /**
     * Ends a bound stream once the fragment reaches DESTROY.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        Log.e("MineAuthenFragment", "onItemClick=" + position);
        Log.e("MineAuthenFragment", "onItemClick=" + mList.get(position).getPath());
        // Only the add tile has a null path, so taps on images already picked are ignored.
        if (mList.get(position).getPath() == null) {
            Log.e("MineAuthenFragment", "onItemClick22=" + mList.get(position).getPath());
            type = 3;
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
     * All three slots share request code 100; the granted callback cannot tell which slot asked
     * and depends on type.
     */
    private void checkPermissions() {
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .request();
    }

    /**
     * Invoked by PermissionGen when the permissions for code 100 are granted.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        showSelectPic();
    }

    /**
     * On denial nothing happens and no slot changes.
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
    }

    /**
     * The callback gets the chosen entry's label, so the comparisons below must use the same
     * strings passed here.
     */
    private void showSelectPic() {
        DialogUitl.showPicSelectDialog(getActivity(), "相册", "相机", true,
                new DialogUitl.StringArrayDialogCallback() {

                    @Override
                    public void onItemClick(String text, int position) {
                        Log.e("MineInfoActivity", "text=" + text);
                        if (text.equals("相册")) {
                            // Single selection without a camera tile, so only index 0 of the
                            // result is used.
                            PictureSelector.create(MineAuthenFragment.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .selectionMode(PictureConfig.SINGLE)
                                    .isCamera(false)
                                    .isWeChatStyle(true)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else if (text.equals("相机")) {
                            PictureSelector.create(MineAuthenFragment.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .forResult(PictureConfig.REQUEST_CAMERA);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored; gallery and camera results follow
        // the same path.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) {
                List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                switch (type) {
                    case 1:
                        ImgLoader.displayLocationCenterCrop(getActivity(), resultList.get(0).getPath(), frontIv);
                        frontLocalMedia=resultList.get(0);
                        break;
                    case 2:
                        reverseLocalMedia=resultList.get(0);
                        ImgLoader.displayLocationCenterCrop(getActivity(), resultList.get(0).getPath(), reverseIv);
                        break;
                    case 3:
                        // Five pictures plus the add tile make six entries, so the new pick
                        // replaces the add tile and the grid stops at six pictures; at size 4 the
                        // pick goes in at index 3, right before the tile.
                        if (mList.size() == 6) {
                            mList.set(mList.size() - 1, resultList.get(0));
                        } else {
                            mList.add(mList.size() - 1, resultList.get(0));
                        }
                        // A full refresh covers both the insert and the replace cases.
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each ID photo sets its slot code before asking for permission; submit starts validation
        // and upload.
        switch (v.getId()) {
            case R.id.frontIv://正面
                type = 1;
                checkPermissions();
                break;
            case R.id.reverseIv://反面
                type = 2;
                checkPermissions();
                break;
            case R.id.submitTv:
                submit();
                break;
        }
    }

    /**
     * The uploader is built on the first submit and reused afterwards.
     */
    private UploadTxUtils uploadQn;
    /**
     * Cleared at each submit so a retry does not duplicate earlier files.
     */
    private List<UploadBean> mUploadList = new ArrayList<>();

    /**
     * Validation runs in order and returns at the first failure with its toast, so only one
     * message shows per attempt.
     */
    private void submit() {
        if (TextUtils.isEmpty(nameEt.getText().toString())) {
            ToastUtils.show("请输入认证信息");
            return;
        }
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            ToastUtils.show("请输入问题内容");
            return;
        }
        if(frontLocalMedia==null){
            ToastUtils.show("请上传身份证正面");
            return;
        }
        if(reverseLocalMedia==null){
            ToastUtils.show("请上传身份证背面");
            return;
        }
        if (mList.size() <= 0) {
            ToastUtils.show("请上传证明材料");
            return;
        }
        if(uploadQn==null){
            uploadQn=new UploadTxUtils(getActivity());
        }
        mUploadList.clear();
        // The ID front and back take positions 0 and 1 and grid images follow; postData depends on
        // this order. Android Q and later use getAndroidQToPath, older versions getPath.
        mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q()?frontLocalMedia.getAndroidQToPath():frontLocalMedia.getPath())));
        mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q()?reverseLocalMedia.getAndroidQToPath():reverseLocalMedia.getPath())));
        for (int i = 0; i < mList.size(); i++) {
            // Leaves out the add tile, whose path is null.
            if (mList.get(i).getPath() != null) {
                mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q()?mList.get(i).getAndroidQToPath():mList.get(i).getPath())));
            }
        }
        if (mUploadList.size() > 0) {
            // Posting happens only when every file uploaded; otherwise a retry toast is shown and
            // no request is made.
            uploadQn.upload(mUploadList, false, new UploadCallback() {
                @Override
                public void onFinish(List<UploadBean> list, boolean allSuccess) {
                    Log.e("MineAuthenFragment", "上传图片完成---------> " + allSuccess+ "  " + list.size());
                    if (allSuccess) {
                        for (int i = 0; i < list.size(); i++) {
                            Log.e("MineAuthenFragment:", ",fileName:" + list.get(i).getRemoteFileName());
                        }
                        postData(list);
                    }else {
                        ToastUtils.show("上传失败，请重试");
                    }
                }
            });
        }

    }

    /**
     * Reads the uploaded list by position: 0 is the ID front, 1 the ID back, and from 2 on are
     * extra images. With three grid images the list has five entries, and indices 2 to 4 form
     * imageUrl.
     */
    private void postData(List<UploadBean> list) {
        Map<String,Object> map=new HashMap<>();
        map.put("userId", UserInfoBean.getUserId());
        map.put("authInfo",nameEt.getText().toString());
        map.put("phone",phoneEt.getText().toString());
        // Each URL is the fixed image prefix followed by the uploader's remote file name.
        map.put("idCardFront","https://files.example/image/"+list.get(0).getRemoteFileName());
        map.put("idCardBack","https://files.example/image/"+list.get(1).getRemoteFileName());

        List<String> strings=new ArrayList<>();
        for(int i=2;i<list.size();i++){
            if(list.get(i).getRemoteFileName()!=null){
                strings.add("https://files.example/image/"+list.get(i).getRemoteFileName());
            }
        }

        String imageUrl = StringUtils.listToString(strings);
        map.put("imageUrl",imageUrl);
        // Both values are fixed; type 0 here, while the company form sends 1.
        map.put("deadline",1);
        map.put("type",0);
        getPresenter().saveDataAuthentication(map);

    }


}
