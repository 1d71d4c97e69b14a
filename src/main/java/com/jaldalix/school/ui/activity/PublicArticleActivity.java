/*
 * Hosts a web article editor in a WebView and lets the page and the native screen talk to each
 * other. initView builds the editor URL from the user id and token, and adds the draft id when one
 * was passed in. The toolbar buttons run JavaScript functions in the page, and the page reports
 * results back as JsCallBackEvent over EventBus, which leads to a toast, finishing the screen or a
 * save-to-drafts prompt. When the page asks for a file, the chrome client stores the pending
 * callback and requests permissions. A gallery or camera pick then comes back through
 * onActivityResult, which answers and clears that callback.
 */
package com.jaldalix.school.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.event.JsCallBackEvent;
import com.jaldalix.school.glide.GlideEngine;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.HomeContract;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DialogUitl;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.widget.webview.WebViewX5Utils;

import io.reactivex.ObservableTransformer;

import java.io.File;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发表文章
 */
public class PublicArticleActivity extends BaseMvpActivity<HomeContract.View, HomeContract.Presenter> implements HomeContract.View, View.OnClickListener {
    /**
     * Draft to open in the editor, or -1 for a new article; read from the "bean" extra in
     * initView.
     */
    private int draftId;
    public static void forward(Context context) {
        context.startActivity(new Intent(context, PublicArticleActivity.class));
    }
    /**
     * Puts the draft id under "bean" and sets an "isEdit" flag; of the two, initView reads only
     * "bean".
     */
    public static void forwardEdit(Context context,int draftId) {
        Intent intent = new Intent(context, PublicArticleActivity.class);
        intent.putExtra("bean",draftId);
        intent.putExtra("isEdit",true);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_public_article;
    }

    @Override
    public void setBackBtn(int visible) {

    }

    @Override
    public void initView() {
        // Paired with unregister in onDestroy, so JsCallBackEvent is not delivered to a destroyed
        // activity.
        EventBus.getDefault().register(this);
        ImageButton backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        rightBtn = findViewById(R.id.rightBtn);
        webView = findViewById(R.id.webView);
        rightBtn.setOnClickListener(this);
        WebViewX5Utils utils = new WebViewX5Utils(this, webView);
        // forward() passes no extra, so it yields -1 and a new article; forwardEdit(ctx, 42)
        // yields 42.
        draftId = getIntent().getIntExtra("bean",-1);
        // The system property api.host, when set, names the server of the editor page too.
        String url = System.getProperty("api.host", "https://www.schoolapp.example/") + "article/add?userId=" + UserInfoBean.getUserId() + "&token=" + UserInfoBean.getUserInfoBean().getToken();
        // For example, draftId 42 appends "&draft=42", and the page loads that draft.
        if(draftId!=-1){
            url+="&draft="+draftId;
        }
        utils.loadUrl(url);
        Log.e("PublicArticleActivity", "draftId = " + draftId);

    }

    private TextView rightBtn;
    private EditText titleEt;
    private WebView webView;

    @Override
    public void initData() {
        // Handles the array-based file request by storing the callback and starting the permission
        // flow, which ends in the image picker.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                checkPermissions();
                return true;
            }
        });
        // A WebView holds one chrome client at a time, so this client takes the place of the one
        // set just above, and its handlers are the ones in effect.
        webView.setWebChromeClient(new WebChromeClient() {
            // These openFileChooser overloads carry no @Override and store a single-Uri callback
            // in mUploadMessage instead of the array callback.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                Log.e("PublicArticleActivity", "openFileChooser 11");
                mUploadMessage = valueCallback;
                checkPermissions();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                Log.e("PublicArticleActivity", "openFileChooser");
                mUploadMessage = valueCallback;
                checkPermissions();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Log.e("PublicArticleActivity", "openFileChooser 33");
                mUploadMessage = valueCallback;
                checkPermissions();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.e("PublicArticleActivity", "onShowFileChooser");
                mUploadCallbackAboveL = filePathCallback;
                checkPermissions();
                return true;
            }
        });
    }

    @Override
    public HomeContract.Presenter createPresenter() {
        return null;
    }

    @Override
    public HomeContract.View createView() {
        return null;
    }

    @Override
    public void error(String msg) {

    }

    @Override
    public void getBanner(BaseResponses<List<Object>> hot) {

    }

    /**
     * Rx streams composed with this transformer are disposed when the activity reaches DESTROY.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Neither button acts natively; each calls a function in the editor page, and any outcome
     * comes back later as a JsCallBackEvent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                webView.loadUrl("javascript:clickCheck()");
                break;
            case R.id.rightBtn:
                Log.e("PublicArticleActivity", "rightBtn = ");
                webView.loadUrl("javascript:clickSumbit()");
                break;
        }
    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        //支持多个或者单个权限申请
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .request();
    }

    /**
     * PermissionGen calls this when request code 100, sent by checkPermissions, is granted; the
     * picker dialog opens only from here.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        Log.e("MainActivity", "Contact permission is granted");
        showSelectPic();
    }

    /**
     * On denial for request 100 this only logs, and no picker is shown.
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        Log.e("MainActivity", "Contact permission is not granted");
    }

    /**
     * File URI of the most recently picked image, set in onActivityResult; onActivityResultAboveL
     * uses it as the fallback answer.
     */
    private Uri imageUri;

    /**
     * The gallery path uses request code 188 with single selection and the camera path uses 909;
     * onActivityResult accepts only these two codes.
     */
    private void showSelectPic() {
        DialogUitl.showPicSelectDialog(this, "相册", "相机", false,
                new DialogUitl.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String item, int position) {
                        Log.e("MineInfoActivity", "text=" + item);
                        if (item.equals("相册")) {
                            PictureSelector.create(PublicArticleActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .selectionMode(1)
                                    .isCamera(false)
                                    .isWeChatStyle(true)
                                    .forResult(188);
                        } else if (item.equals("相机")) {

                            PictureSelector.create(PublicArticleActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .forResult(909);
                        } else {
                            // Any item other than the two choices answers the pending array
                            // callback with null, which cancels the page's file request, and
                            // clears it.
                            if (mUploadCallbackAboveL != null) {
                                mUploadCallbackAboveL.onReceiveValue(null);
                                mUploadCallbackAboveL = null;
                            }
                        }
                    }
                });
    }

    /**
     * Set by onShowFileChooser and answered with a Uri array; nulled after each answer so a stale
     * callback is not reused.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Set by the openFileChooser overloads and answered with one Uri; nulled after use.
     */
    private ValueCallback<Uri> mUploadMessage;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri result = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == 188 || requestCode == 909) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // On Android Q and later the picker's Q-specific path is used; earlier versions
                // use the plain path.
                boolean androidQToPath = SdkVersionUtils.checkedAndroid_Q();
                // Both pick modes yield one image (single selection or one camera shot), so only
                // the first entry is read.
                LocalMedia media = selectList.get(0);
                String imageAbsolutePath = androidQToPath ? media.getAndroidQToPath() : media.getPath();
                File image = new File(imageAbsolutePath);
                imageUri = Uri.fromFile(image);
                Log.e("PublicArticleActivity", "imageUri" + imageUri.getPath());
                // imageUri is recorded even when no web callback is waiting, and then nothing more
                // is done.
                if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                    return;
                }
                //Check if response is positive
                if (data != null && resultCode == RESULT_OK) {
                    result = data.getData();
                }

                // The array callback takes priority; the single-Uri callback is used only when no
                // array callback is pending.
                if (mUploadCallbackAboveL != null) {
                    Log.e("PublicArticleActivity", "onActivityResultAboveL");
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (mUploadMessage != null) {
                    if (result != null) {
                        Log.e("PublicArticleActivity", "onReceiveValue 11");
                        // Turns the returned content URI into a file path and then a file URI
                        // before handing it to the page.
                        String path = FileUtil.getPath(getApplicationContext(), result);
                        Uri uri = Uri.fromFile(new File(path));
                        mUploadMessage.onReceiveValue(uri);
                    } else {
                        Log.e("PublicArticleActivity", "onReceiveValue 22");
                        mUploadMessage.onReceiveValue(imageUri);
                    }
                    mUploadMessage = null;
                }
            }

        } else {
            // A non-OK result, such as a cancelled picker, answers the array callback with null so
            // the page's request ends.
            if (mUploadCallbackAboveL != null) {

                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            return;

        }

    }

    /**
     * Builds the Uri array for the page from the picker result. With no data intent it sends
     * imageUri. Otherwise clip items are collected first, but a non-null data string replaces them
     * with a single URI; for example, a clip of two items plus a data string gives an array of
     * length one. When nothing is found, imageUri is sent.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (mUploadCallbackAboveL == null) {
            return;
        }

        // Left null for a non-OK resultCode, which sends this method to the imageUri fallback
        // below.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {

            if (data == null) {

                results = new Uri[]{imageUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }

            }

        }
        if (results != null) {
            Log.e("PublicArticleActivity", "onReceiveValue 3");
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        } else {
            // Fallback: the image recorded in onActivityResult is sent, so the page still gets an
            // answer.
            results = new Uri[]{imageUri};
            Log.e("PublicArticleActivity", "onReceiveValue 4");
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * Runs on the main thread, so it can show toasts and dialogs. Method 0 handles publishing, 1
     * handles saving a draft and 2 handles the back check, each with code 200 meaning success;
     * other method values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void JsCallBackEvent(JsCallBackEvent event) {
        // Events without a payload are dropped before the switch reads the method.
        if (event.jsBean == null) return;
        switch (event.jsBean.getMethod()) {
            case 0:
                if (event.jsBean.getCode() == 200) {
                    ToastUtils.show("发布成功·待审核");
                    finish();
                } else {
                    ToastUtils.show(event.jsBean.getMsg());
                }
                break;
            case 1:
                if (event.jsBean.getCode() == 200) {
                    ToastUtils.show("保存草稿成功");
                    finish();
                } else {
                    ToastUtils.show(event.jsBean.getMsg());
                }
                break;
            case 2:
                if (event.jsBean.getCode() == 200) {
                    // On success, the page allows leaving with a prompt: cancel goes back without
                    // saving, and confirm calls the page's clickSave.
                    DialogUitl.showSimpleDialog(this, "是否存入草稿箱", new DialogUitl.SimpleCallback2() {
                        @Override
                        public void onCancelClick() {
                            onBackPressed();
                        }

                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            webView.loadUrl("javascript:clickSave()");
                        }
                    });
                } else {
                    // A non-200 code for the back check closes the screen without prompting.
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
