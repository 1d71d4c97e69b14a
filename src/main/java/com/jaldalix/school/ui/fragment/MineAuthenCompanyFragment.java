/*
 * Collects a company verification form: an authorization text, a phone field, three fixed photos
 * (business licence, legal representative ID front and back) and a grid of up to six extra images,
 * then uploads every picked file and posts the resulting URLs. Each photo tap stores a slot code
 * in type, asks for storage and camera permission under request code 100, and on grant shows a
 * gallery-or-camera dialog. The picker result comes back through onActivityResult, which uses type
 * to route the image. submit validates the form, uploads the files in a fixed order, and on full
 * success hands the uploaded list to postData, which reads it by position.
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
import com.jaldalix.school.adapter.PublicQuestionAdapter;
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
 * Acts as its own MVP view, grid item listener and click listener, so every callback lands in this
 * one instance and shares its fields.
 */
public class MineAuthenCompanyFragment extends BaseMvpLazyFragment<MineAuthContract.View, MineAuthContract.Presenter> implements MineAuthContract.View,
        MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * The three fixed photo slots; each is both a tap target that opens the picker and the preview
     * where the chosen picture is drawn.
     */
    ImageView frontIv;
    ImageView reverseIv;
    ImageView companyIv;
    EditText nameEt;
    EditText phoneEt;

    /**
     * Picked media for each fixed slot; each stays null until an image is chosen, and submit stops
     * while any of them is null.
     */
    protected LocalMedia frontLocalMedia;
    protected LocalMedia reverseLocalMedia;
    protected LocalMedia companyLocalMedia;

    private PublicQuestionAdapter mAdapter;
    /**
     * Backing list of the image grid; it starts with one empty LocalMedia whose null path marks
     * the add tile, and picked images are inserted ahead of it.
     */
    protected List<LocalMedia> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * Shared between the click handlers and onActivityResult: it must be set before
     * checkPermissions, because the picker result carries no slot of its own and is routed only by
     * this value.
     */
    private int type;//1：营业执照 2：正面 3：反面 4：其他证件


    /**
     * Attaches an empty argument Bundle; no arguments are read back in this class.
     */
    public static MineAuthenCompanyFragment getInstance() {
        MineAuthenCompanyFragment fragment = new MineAuthenCompanyFragment();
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
        return R.layout.fragment_company_authentication;
    }

    /**
     * Looks up the views and registers this fragment as the click listener for the three photos
     * and the submit button.
     */
    @Override
    public void initView(View view) {
        frontIv=view.findViewById(R.id.frontIv);
        reverseIv=view.findViewById(R.id.reverseIv);
        companyIv=view.findViewById(R.id.companyIv);
        nameEt=view.findViewById(R.id.nameEt);
        phoneEt=view.findViewById(R.id.phoneEt);
        mRecyclerView=view.findViewById(R.id.mRecyclerView);

        TextView submitTv=view.findViewById(R.id.submitTv);
        submitTv.setOnClickListener(this);
        frontIv.setOnClickListener(this);
        reverseIv.setOnClickListener(this);
        companyIv.setOnClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(manager);
        // Guard so that a recreated view reuses the existing adapter and list instead of adding a
        // second add tile.
        if (mAdapter == null) {
            mList.add(new LocalMedia());
            mAdapter = new PublicQuestionAdapter(getActivity(), mList);
            mAdapter.setOnItemClickListener(this);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Only the add tile has a null path, so tapping an already picked image does nothing; a
        // tap on the add tile selects the extra-materials slot.
        if(mList.get(position).getPath()==null){
            type=4;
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
     * All four slots share request code 100, so the success handler cannot tell them apart and
     * relies on type.
     */
    private void checkPermissions(){
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .request();
    }

    /**
     * Called by PermissionGen once the three permissions are granted for request code 100.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        showSelectPic();
    }

    /**
     * On denial nothing happens and the slot keeps its previous picture.
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
    }

    /**
     * The dialog reports the chosen entry by its label, so the branches below compare against the
     * same two label strings passed here.
     */
    private void showSelectPic(){
        DialogUitl.showPicSelectDialog(getActivity(), "相册", "相机", true,
                new DialogUitl.StringArrayDialogCallback() {

                    @Override
                    public void onItemClick(String text, int position) {
                        Log.e("MineInfoActivity", "text=" + text);
                        if (text.equals("相册")) {
                            // Single selection without a camera tile, so the result list holds one
                            // item and index 0 is read in onActivityResult.
                            PictureSelector.create(MineAuthenCompanyFragment.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .selectionMode(PictureConfig.SINGLE)
                                    .isCamera(false)
                                    .isWeChatStyle(true)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else if (text.equals("相机")) {
                            PictureSelector.create(MineAuthenCompanyFragment.this)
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
        // Cancelled picks and unrelated request codes are ignored; gallery and camera results are
        // handled identically.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) {
                List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                switch (type){
                    case 1:
                        ImgLoader.displayLocationCenterCrop(getActivity(), resultList.get(0).getPath(), companyIv);
                        companyLocalMedia=resultList.get(0);
                        break;
                    case 2:
                        ImgLoader.displayLocationCenterCrop(getActivity(), resultList.get(0).getPath(), frontIv);
                        frontLocalMedia=resultList.get(0);
                        break;
                    case 3:
                        ImgLoader.displayLocationCenterCrop(getActivity(), resultList.get(0).getPath(), reverseIv);
                        reverseLocalMedia=resultList.get(0);
                        break;
                    case  4:
                        // With five pictures plus the add tile the list has six entries, so the
                        // new pick overwrites the add tile and the grid ends at six pictures with
                        // no add tile; with two pictures plus the tile (size 3) the pick is
                        // inserted at index 2, just before the tile.
                        if(mList.size()==6){
                            mList.set(mList.size()-1,resultList.get(0));
                        }else {
                            mList.add(mList.size()-1,resultList.get(0));
                        }
                        // A full refresh is used because an insert or a replace can change which
                        // cell shows the add tile.
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each photo view to its slot code before the permission request; the submit button
        // starts validation and upload instead.
        switch (v.getId()){
            case R.id.frontIv://正面
                type=2;
                checkPermissions();
                break;
            case R.id.reverseIv://反面
                type=3;
                checkPermissions();
                break;
            case R.id.companyIv://营业执照
                type=1;
                checkPermissions();
                break;
            case R.id.submitTv:
                submit();
                break;
        }
    }

    @Override
    public void error(String error) {

    }

    @Override
    public void saveDataAuthentication(BaseResponses responseBean){
        if(responseBean.getCode()==200){
            ToastUtils.show("提交成功");
        }
    }

    /**
     * Created lazily on the first submit and reused by later ones.
     */
    private UploadTxUtils uploadQn;
    private List<UploadBean> mUploadList = new ArrayList<>();
    /**
     * Checks run in a fixed order and the first failing one shows its toast and returns, so at
     * most one message appears per tap.
     */
    private void submit() {
        if(TextUtils.isEmpty(nameEt.getText().toString())){
            ToastUtils.show("请输入认证信息");
            return;
        }
        if(TextUtils.isEmpty(phoneEt.getText().toString())){
            ToastUtils.show("请输入问题内容");
            return;
        }
        if(companyLocalMedia ==null){
            ToastUtils.show("请上传企业营业执照");
            return;
        }
        if(frontLocalMedia==null){
            ToastUtils.show("请上传法人身份证正面");
            return;
        }
        if(reverseLocalMedia==null){
            ToastUtils.show("请上传法人身份证背面");
            return;
        }
        if(mList.size()<=0){
            ToastUtils.show("请上传证明材料");
            return;
        }

        if(uploadQn==null){
            uploadQn=new UploadTxUtils(getActivity());
        }
        // Cleared on every submit so that a retry after a failed upload does not append the same
        // files again.
        mUploadList.clear();
        // Order matters: licence, ID front and ID back take positions 0 to 2 and grid images
        // follow, which is exactly how postData reads the uploaded list. On Android Q and later
        // getAndroidQToPath is used, otherwise getPath.
        mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q()?companyLocalMedia.getAndroidQToPath():companyLocalMedia.getPath())));
        mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q()?frontLocalMedia.getAndroidQToPath():frontLocalMedia.getPath())));
        mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q()?reverseLocalMedia.getAndroidQToPath():reverseLocalMedia.getPath())));
        for (int i = 0; i < mList.size(); i++) {
            // Skips the add tile, whose path is null.
            if (mList.get(i).getPath() != null) {
                mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q()?mList.get(i).getAndroidQToPath():mList.get(i).getPath())));
            }
        }
        if (mUploadList.size() > 0) {
            // postData runs only when every file succeeded; a partial failure shows a retry toast
            // and nothing is posted.
            uploadQn.upload(mUploadList, false, new UploadCallback() {
                @Override
                public void onFinish(List<UploadBean> list, boolean allSuccess) {
                    Log.e("PublicVideoActivity", "上传图片完成---------> " + allSuccess+ "  " + list.size());
                    if (allSuccess) {
                        for (int i = 0; i < list.size(); i++) {
                            Log.e("PublicVideoActivity:", ",fileName:" + list.get(i).getRemoteFileName());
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
     * 提交认证信息
     */
    private void postData(List<UploadBean> list) {
        // Reads the uploaded list by position: 0 is the licence, 1 the ID front, 2 the ID back and
        // everything from 3 on is extra material. For example, two grid images give a list of
        // five, so indices 3 and 4 become the imageUrl entries.
        Map<String,Object> map=new HashMap<>();
        map.put("userId",UserInfoBean.getUserId());
        map.put("authInfo",nameEt.getText().toString());
        map.put("phone",phoneEt.getText().toString());
        // Each stored URL is the fixed image prefix followed by the remote file name reported by
        // the uploader.
        map.put("businessLicense","https://files.example/image/"+list.get(0).getRemoteFileName());
        map.put("idCardFront","https://files.example/image/"+list.get(1).getRemoteFileName());
        map.put("idCardBack","https://files.example/image/"+list.get(2).getRemoteFileName());

        List<String> strings=new ArrayList<>();
        for(int i=3;i<list.size();i++){
            if(list.get(i).getRemoteFileName()!=null){
                strings.add("https://files.example/image/"+list.get(i).getRemoteFileName());
            }
        }

        String imageUrl = StringUtils.listToString(strings);
        map.put("imageUrl",imageUrl);
        // Both values are fixed; type is 1 here, while the personal form in MineAuthenFragment
        // sends 0.
        map.put("deadline",1);
        map.put("type",1);
        getPresenter().saveDataAuthentication(map);
    }
}
