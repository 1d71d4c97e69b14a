/*
 * Shows and edits the signed-in user's school profile. It loads the profile through the presenter
 * and lets the user change the avatar, signature image, nickname, signature text, gender, city,
 * birthday, school and profession. initView wires every click to onClick and starts a background
 * thread that parses province.json into picker lists; isLoadFinish tells when those lists are
 * ready. Image picking runs in order: permission request, then the album/camera dialog, then
 * onActivityResult, with the shared field type deciding whether a pick is the avatar or the
 * signature image. submit uploads any picked files first and hands the upload result to postData,
 * which builds one update map, sends it, and resets the pending image state.
 */
package com.jaldalix.school.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.glide.GlideEngine;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineInfoContract;
import com.jaldalix.school.mvp.presenter.MineInfoPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.upload.UploadBean;
import com.jaldalix.school.upload.UploadCallback;
import com.jaldalix.school.upload.UploadTxUtils;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.utils.DialogUitl;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.utils.city.GetJsonDataUtil;
import com.jaldalix.school.utils.city.JsonBean;

import io.reactivex.ObservableTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class MineInfoActivity extends BaseMvpActivity<MineInfoContract.View, MineInfoContract.Presenter>implements MineInfoContract.View,View.OnClickListener{

    private ImageView userIconIv;
    private ImageView nameEnableIv,signatureEnableIv;
    private EditText nameEt,signatureTv;
    private TextView userIdTv;
    private ImageView signatureIv;
    private TextView sexTv,cityTv,birthdayTv,schoolTv,professionTv,submitTv;
    private UserInfo userInfo;

    private LinearLayout authenticationLayout;
    private String sex ;
    private TimePickerView pvCustomTime;
    /**
     * Set at the very end of initJsonData on the parsing thread. A cityTv click opens the picker
     * only once this is true.
     */
    private boolean isLoadFinish;

    /**
     * Created lazily on the first submit, with its module name set once, and reused for every
     * later save.
     */
    private UploadTxUtils uploadQn;
    /**
     * Tells which image a picker result or an upload belongs to: 1 is the avatar and 2 is the
     * signature image. submit sets 3 when both are pending, and postData resets it to -1 after
     * sending.
     */
    private int type;
    /**
     * Avatar picked but not yet uploaded. Null means the current avatar is kept; postData clears
     * it.
     */
    private LocalMedia localMedia;
    /**
     * Signature image picked but not yet uploaded. Null means the current signature image is kept;
     * postData clears it.
     */
    private LocalMedia localMediaSign;

    /**
     * Starts this screen from any Context with no extras; initData takes the user id from
     * UserInfoBean instead.
     */
    public static void forward(Context context){
        Intent intent=new Intent(context,MineInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_info;
    }

    @Override
    public MineInfoContract.Presenter createPresenter() {
        return new MineInfoPresenter(this);
    }

    @Override
    public MineInfoContract.View createView() {
        return this;
    }

    /**
     * Binds the views and registers this activity as the single click listener, so onClick
     * dispatches by view id. City parsing also starts here, so it can finish before the user
     * reaches the city field.
     */
    @Override
    public void initView() {
        userIconIv=findViewById(R.id.userIconIv);
        nameEnableIv=findViewById(R.id.nameEnableIv);
        signatureEnableIv=findViewById(R.id.signatureEnableIv);

        nameEt=findViewById(R.id.nameEt);
        userIdTv=findViewById(R.id.userIdTv);
        signatureTv=findViewById(R.id.signatureTv);
        signatureIv=findViewById(R.id.signatureIv);
        sexTv=findViewById(R.id.sexTv);
        cityTv=findViewById(R.id.cityTv);
        birthdayTv=findViewById(R.id.birthdayTv);
        schoolTv=findViewById(R.id.schoolTv);
        professionTv=findViewById(R.id.professionTv);

        submitTv=findViewById(R.id.submitTv);

        userIconIv.setOnClickListener(this);
        signatureIv.setOnClickListener(this);
        cityTv.setOnClickListener(this);

        nameEnableIv.setOnClickListener(this);
        signatureEnableIv.setOnClickListener(this);
        sexTv.setOnClickListener(this);
        birthdayTv.setOnClickListener(this);
        schoolTv.setOnClickListener(this);
        professionTv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        initCityData();
    }


    /**
     * 初始化城市数据
     */
    private void initCityData() {
        // The thread is not kept or joined. Completion is visible only through isLoadFinish.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                //写子线程中的操作,解析省市区数据
                initJsonData();
            }
        });
        thread.start();
    }

    /**
     * Parallel picker data built by initJsonData: provinces, then one list of city names per
     * province, then per province one list of area names per city. options2Items.get(i) always
     * belongs to options1Items.get(i).
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void initJsonData() {//解析数据 　

        // 读取 province.json 数据
        GetJsonDataUtil util = new GetJsonDataUtil();
        // Reads province.json as raw text through GetJsonDataUtil, then parses it into one
        // JsonBean per province.
        String JsonData = util.getJson(this, "province.json");

        //转成实体
        ArrayList<JsonBean> jsonBean = util.parseData(JsonData);

        // Replaces the empty starting list with the parsed provinces before the nested lists are
        // filled.
        options1Items = jsonBean;

        // Example: a province with two cities holding three and one areas adds a two-name list to
        // options2Items, and a list holding lists of sizes three and one to options3Items.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        Log.e("MineInfoActivity","options1Items="+options1Items.size());
        Log.e("MineInfoActivity","options2Items="+options2Items.size());
        // Set only after both nested lists are complete, so a click that sees true reads every
        // province's cities.
        isLoadFinish=true;
    }

    @Override
    public void initData() {
        // Profile request keyed only by the stored user id. The response is handled in
        // getSchoolUser.
        Map<String, Object> map = new HashMap<>();
        map.put("id", UserInfoBean.getUserId());
        getPresenter().getSchoolUser(map);
    }

    /**
     * Requests storage and camera access under request code 100. The methods annotated with code
     * 100 below receive the grant or the refusal.
     */
    private void checkPermissions(){
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .request();
    }

    /**
     * On grant, opens the album/camera dialog. onClick has already set type, which decides what
     * the picked image is used for.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething(){
        Log.e("MainActivity","Contact permission is granted");
        showDialog();
    }

    /**
     * On refusal only a log line is written, so the image tap has no visible effect.
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething(){
        Log.e("MainActivity","Contact permission is not granted");
    }

    /**
     * The form is filled only for code 200. Otherwise userInfo stays null, and the gender click
     * then does nothing.
     */
    @Override
    public void getSchoolUser(BaseResponses<UserInfo> dataBean) {
        Log.e("=====dataBean", JSON.toJSONString(dataBean));
        if (dataBean.getCode() == 200) {
            userInfo = dataBean.getData();
            initViewData();
        }
    }

    /**
     * Copies the loaded profile into the views. Gender "0" leaves sexTv unchanged and sex null;
     * "1" shows the male label, and any other value shows the female label. Empty text fields are
     * skipped, so those views keep the prompt strings that postData compares against.
     */
    private void initViewData() {
        ImgLoader.displayCircle(this, userInfo.getImageUrl(), userIconIv);
        ImgLoader.displayRoundedCorners(this,userInfo.getSignImage(),signatureIv);
        nameEt.setText(userInfo.getNickname());
        userIdTv.setText(String.valueOf(userInfo.getId()));
        signatureTv.setText(userInfo.getSignature());

        if (!userInfo.getGender().equals("0")) {
            sexTv.setText(userInfo.getGender().equals("1")?"男":"女");
            sex=userInfo.getGender();
        }

        if (!StringUtils.isEmpty(userInfo.getBirthday()))
        birthdayTv.setText(userInfo.getBirthday());
        if (!StringUtils.isEmpty(userInfo.getCity()))
        cityTv.setText(userInfo.getCity());
        if (!StringUtils.isEmpty(userInfo.getSchool()))
        schoolTv.setText(userInfo.getSchool());
        if (!StringUtils.isEmpty(userInfo.getProfession()))
        professionTv.setText(userInfo.getProfession());

    }

    /**
     * On code 200, stores the returned user in UserInfoBean before closing so other readers see
     * the new values. Other codes leave the screen open with no message.
     */
    @Override
    public void updateSchoolUser(BaseResponses<UserInfo> dataBean) {
        if (dataBean.getCode()==200){
            UserInfoBean.setUserInfoInSp(dataBean.getData());
            ToastUtils.show("保存成功");
            finish();
        }
    }

    @Override
    public void error(String message) {

    }

    /**
     * Presenter streams bound here are disposed when the activity reaches DESTROY, so no callback
     * reaches a destroyed screen.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Image taps only record the target in type and request permissions. The picker opens
            // later from doSomething.
            case R.id.userIconIv:
                type=1;
                checkPermissions();
                break;
            case R.id.signatureIv:
                type=2;
                checkPermissions();
                break;
            // The edit icons only move focus into the matching editable field.
            case R.id.nameEnableIv:
                nameEt.requestFocus();
                break;
            case R.id.signatureEnableIv:
                signatureTv.requestFocus();
                break;
            case R.id.sexTv:
                // The dialog needs the current gender as an int, so it is not shown until the
                // profile has loaded.
                if (userInfo == null) break;
                DialogUitl.showSexSelectDialog(this, Integer.valueOf(userInfo.getGender()), true, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String value) {
                        // The choice is written both to sex, which postData reads, and to
                        // userInfo, so reopening the dialog starts from it.
                        sex=value;
                        userInfo.setGender(sex);
                        if (sex.equals("1")){
                            sexTv.setText("男");
                        }else sexTv.setText("女");
                    }
                });
                break;
            case R.id.submitTv:
                submit();
                break;
            // The picker is built from the parsed lists, so only a loading toast is shown until
            // the background parse has finished.
            case R.id.cityTv:
                if (isLoadFinish){
                    showPickerView();
                }else{
                    ToastUtils.show("数据加载中...");
                }
                break;
            case R.id.birthdayTv:
                showBirthday();
                break;
            // onActivityResult puts results with codes 1001 and 1002 into schoolTv and
            // professionTv.
            case R.id.schoolTv:
                SchoolSelectActivity.forward(this);
                break;
            case R.id.professionTv:
                ProfessionSelectActivity.forward(this);
                break;
        }
    }

    /**
     * Two-level province/city picker. The result text is the province name followed directly by
     * the city name, with no separator; for example, picking indexes 2 and 0 joins
     * options1Items.get(2)'s picker text with options2Items.get(2).get(0).
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = "";
                str += options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                // A province with an empty city list contributes only its own name.
                str += options2Items.size() > 0 &&
                        options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(option2) : "";

                cityTv.setText(str);
                Log.e("MineInfoActivity","city="+str);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // Only two levels are supplied, so the third index passed to the listener is not read.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }


    /**
     * Each type branch tells album from camera by the tapped label text. Avatar picks (type 1) are
     * cropped, and album avatars are forced to a square. Signature picks are taken uncropped.
     * Every path uses the request codes handled together in onActivityResult.
     */
    private void showDialog() {
        DialogUitl.showPicSelectDialog(this, "相册", "相机", true,
                new DialogUitl.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String text, int position) {
                        Log.e("MineInfoActivity","text="+text);
                        if (type==1){
                            if (text.equals("相册")) {
                                Log.e("MineInfoActivity","text 22="+text);
                                PictureSelector.create(MineInfoActivity.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .isWeChatStyle(true)
                                        .isEnableCrop(true)
                                        .withAspectRatio(1,1)
                                        .selectionMode(PictureConfig.SINGLE)
                                        .isCamera(false)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            } else if (text.equals("相机")) {
                                PictureSelector.create(MineInfoActivity.this)
                                        .openCamera(PictureMimeType.ofImage())
                                        .isEnableCrop(true)
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .forResult(PictureConfig.REQUEST_CAMERA);

                            }
                        }else{
                            if (text.equals("相册")) {
                                Log.e("MineInfoActivity","text 22="+text);
                                PictureSelector.create(MineInfoActivity.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .isWeChatStyle(true)
                                        .selectionMode(PictureConfig.SINGLE)
                                        .isCamera(false)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            } else if (text.equals("相机")) {
                                PictureSelector.create(MineInfoActivity.this)
                                        .openCamera(PictureMimeType.ofImage())
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .forResult(PictureConfig.REQUEST_CAMERA);

                            }
                        }
                    }
                });
    }

    /**
     * 日期选择器
     */
    private void showBirthday() {

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1949, 1, 1);
        Calendar endDate = Calendar.getInstance();

        if (pvCustomTime == null){

            //时间选择器 ，自定义布局
            pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    Log.e("MineInfoActivity", DateTimeUtils.getDateToString(date));
                    birthdayTv.setText(DateTimeUtils.getDateToString(date));
                }
            })
                    .setDate(selectedDate)
                    .setRangDate(startDate,endDate)
                    .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                        @Override
                        public void customLayout(View v) {
                            // The custom layout supplies its own finish and cancel views. Finish
                            // calls returnData before dismiss so onTimeSelect fires with the wheel
                            // date, while cancel just closes the picker.
                            final TextView tvSubmit =  v.findViewById(R.id.tv_finish);
                            TextView ivCancel =  v.findViewById(R.id.iv_cancel);
                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvCustomTime.returnData();
                                    pvCustomTime.dismiss();
                                }
                            });
                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvCustomTime.dismiss();
                                }
                            });

                        }
                    })
                    .setItemVisibleCount(5)
                    .setContentTextSize(18)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年","月","日","时","分","秒")
                    .setLineSpacingMultiplier(2.0f)
                    .setTextXOffset(0, 0, 0, 40, 0, -40)
                    .isCenterLabel(false)
                    .setDividerColor(0xFFDDDDDD)
                    .build();
        }
        pvCustomTime.show();
    }


    /**
     * Only RESULT_OK results are handled. Gallery and camera results share one branch, and type
     * sends the first picked item to the avatar or the signature; any other type leaves both
     * pending images unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode , int resultCode , Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                case PictureConfig.REQUEST_CAMERA:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (type==1){
                        localMedia = selectList.get(0);
                        setIcon();
                    }else if (type==2){
                        localMediaSign=selectList.get(0);
                        setIconSign();
                    }
                    break;
                // Takes the name of the first entry in the "result" parcelable list as the school.
                case 1001:
                    List<MenuInfoBean> list = data.getParcelableArrayListExtra("result");
                    Log.e("onActivityResult","list="+list.get(0).getDdName());
                    schoolTv.setText(list.get(0).getDdName());
                    break;
                // Same handling as 1001, but the name fills the profession field.
                case 1002:
                    List<MenuInfoBean> list2 = data.getParcelableArrayListExtra("result");
                    Log.e("onActivityResult","list="+list2.get(0).getDdName());
                    professionTv.setText(list2.get(0).getDdName());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Preview only, before upload. On Android Q and later the path comes from getAndroidQToPath,
     * otherwise from getPath; submit picks the same path for the upload.
     */
    private void setIcon() {
        ImgLoader.displayCircleLocation(this,
                SdkVersionUtils.checkedAndroid_Q()
                        ? localMedia.getAndroidQToPath()
                        : localMedia.getPath(),userIconIv);
    }

    /**
     * Same path choice as setIcon, shown center-cropped in the signature view.
     */
    private void setIconSign() {
        ImgLoader.displayLocationCenterCrop(this,
                SdkVersionUtils.checkedAndroid_Q()
                        ? localMediaSign.getAndroidQToPath()
                        : localMediaSign.getPath(),signatureIv);
    }


    
    private void refresh(){
        
    }
    
    private void loadMore(){
        
    }


    private List<UploadBean> mUploadList = new ArrayList<>();

    /**
     * Queues pending images in a fixed order, avatar first and then signature, and postData reads
     * fileList indexes in that order. With nothing picked, postData gets a null list and sends no
     * image fields.
     */
    private void submit(){
        if(uploadQn==null){
            uploadQn = new UploadTxUtils(this);
            uploadQn.setModelName("user"); //注意填写模块名

        }
        // Cleared on each call, so a retried submit does not queue the same file twice.
        mUploadList.clear();
        if (localMedia!=null){
            String path=SdkVersionUtils.checkedAndroid_Q()?localMedia.getAndroidQToPath():localMedia.getPath();
            mUploadList.add(new UploadBean(new File(path)));
        }
        if (localMediaSign!=null){
            String path=SdkVersionUtils.checkedAndroid_Q()?localMediaSign.getAndroidQToPath():localMediaSign.getPath();
            mUploadList.add(new UploadBean(new File(path)));
        }
        // Both images were picked, so type becomes 3 and postData reads two entries from the
        // upload result. Picking one image sets type to 1 for the avatar or 2 for the signature.
        if (localMedia!=null&&localMediaSign!=null){
            type=3;
        }else if (localMedia!=null){
            type=1;
        }else if (localMediaSign!=null){
            type=2;
        }
        // The upload is asynchronous. postData runs from the callback only when isOK; a failure
        // shows a toast and keeps the picked images, so a later submit uploads them again.
        if (mUploadList.size()!=0) {
            uploadQn.upload(mUploadList, false, new UploadCallback() {
                @Override
                public void onFinish(List<UploadBean> fileList, boolean isOK) {
                    Log.e("PublicVideoActivity", "上传图片完成---------> " + isOK + "  "+fileList.size());
                    //若返回true是上传成功，反之是失败
                    if(isOK){
                        for (int i=0;i<fileList.size();i++) {
                            Log.e("PublicVideoActivity:", ",fileName:" + fileList.get(i).getRemoteFileName());
                        }

                        postData(fileList);
                    }else{
                        ToastUtils.show("上传失败，请重试");
                    }
                }
            });
        }else{
            postData(null);
        }
    }

    /**
     * Builds the update map: the id always, image URLs only after an upload, then each text field
     * unless it is blank or still shows its prompt string. Example: with only an avatar picked,
     * type is 1, fileList.get(0) becomes imageUrl, and signImage is left out.
     */
    private void postData(List<UploadBean> fileList){
        Map<String, Object> map = new HashMap<>();
        map.put("id", UserInfoBean.getUserId());
        if (fileList!=null)
        {
            switch (type){
                case 1:
                    // The remote file name is appended to a fixed media prefix. An empty list
                    // falls back to the current avatar URL.
                    map.put("imageUrl", fileList.size()!=0?"https://media.app.example/image/"+fileList.get(0).getRemoteFileName():userInfo.getImageUrl());
                    break;
                case 2:
                    map.put("signImage", fileList.size()!=0?"https://media.app.example/image/"+fileList.get(0).getRemoteFileName():userInfo.getImageUrl());
                    break;
                case 3:
                    // 头像在前，签名图在后
                    map.put("imageUrl", fileList.size()!=0?"https://media.app.example/image/"+fileList.get(0).getRemoteFileName():userInfo.getImageUrl());
                    // Index 1 exists only when both uploads came back. Otherwise the current
                    // signature image is sent unchanged.
                    map.put("signImage", fileList.size()>1?"https://media.app.example/image/"+fileList.get(1).getRemoteFileName():userInfo.getSignImage());
                    break;
                default:

                    break;
            }
        }

        // Sent untrimmed, but skipped when it holds only whitespace.
        if (!nameEt.getText().toString().trim().equals("")) map.put("nickname",nameEt.getText().toString());
        if (signatureTv.getText()!=null&&!signatureTv.getText().toString().trim().equals("")) map.put("signature",signatureTv.getText().toString());
        // Sent only once the profile load or the dialog has set a value other than "0".
        if (sex!=null&&!sex.equals("0")) map.put("gender",sex);
        if (birthdayTv.getText()!=null&&!birthdayTv.getText().toString().trim().equals("点击设置")) map.put("birthday",birthdayTv.getText().toString());
        if (cityTv.getText()!=null&&!cityTv.getText().toString().trim().equals("点击获取区域")) map.put("city",cityTv.getText().toString());
        if (schoolTv.getText()!=null&&!schoolTv.getText().toString().trim().equals("去设置")) map.put("school",schoolTv.getText().toString());
        if (professionTv.getText()!=null&&!professionTv.getText().toString().trim().equals("去设置")) map.put("profession",professionTv.getText().toString());

        // Pending images and type are cleared as soon as the request is issued, without waiting
        // for updateSchoolUser. A later submit therefore sends no image fields unless new images
        // are picked.
        getPresenter().updateSchoolUser(map);
        type=-1;
        localMedia=null;
        localMediaSign=null;
    }
}
