/*
 * Downloads an APK from the given URL through DownloadUtil, and when the download finishes it
 * opens the system package installer on the file through the app's FileProvider. setApkUrl must be
 * called before startDownload, because the URL is read only when the download starts. A separate
 * static method checks the install-unknown-apps permission first. When that permission is missing,
 * it opens the system setting from a headless ResultFragment, which reports back when the user
 * returns.
 */
package com.jaldalix.school.install;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

/**
 * Downloads the update APK and opens the system installer on it.
 * InstallUtils.with(context).setApkUrl(url).startDownload();
 */
public class InstallUtils {
    private final Context mContext;
    private String mApkUrl;

    private InstallUtils(Context context) {
        mContext = context;
    }

    public static InstallUtils with(Context context) {
        return new InstallUtils(context);
    }

    public InstallUtils setApkUrl(String apkUrl) {
        mApkUrl = apkUrl;
        return this;
    }

    /**
     * Only onFinish acts; the start, progress and failure callbacks are empty, so the caller
     * learns nothing about progress or errors.
     */
    public void startDownload() {
        new DownloadUtil().downloadFile(mContext, mApkUrl, new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish(String path) {
                installAPK(mContext, path);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private static void installAPK(Context context, String path) {
        // The authority is the package name plus ".updateFileProvider" and must match the provider
        // declared for the app; getUriForFile throws for a file outside that provider's configured
        // paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updateFileProvider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start from a Context that is not an activity, and the read
        // grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * From Android 8 the user must allow this app to install packages. Without that permission
     * the settings page is opened, and the callback tells whether it was granted on return.
     */
    public static void openInstallPermissionSetting(final Activity activity, final InstallPermissionCallBack callBack) {
        // SDK 26 is Android 8; below it there is no per-app install permission, so the callback is
        // granted at once.
        if (Build.VERSION.SDK_INT < 26 || activity.getPackageManager().canRequestPackageInstalls()) {
            callBack.onGranted();
            return;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.callback = (resultCode, data) -> {
            if (activity.getPackageManager().canRequestPackageInstalls()) {
                callBack.onGranted();
            } else {
                callBack.onDenied();
            }
        };
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "install").commitNow();
        // commitNow just above attaches the fragment before it starts the settings page. Request
        // code 1 is never checked, and the callback decides from canRequestPackageInstalls, not
        // from resultCode.
        fragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName())), 1);
    }

    public interface InstallPermissionCallBack {
        void onGranted();

        void onDenied();
    }

    /**
     * Headless fragment that receives the settings page's result.
     */
    public static class ResultFragment extends Fragment {
        ActForResultCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (callback != null) {
                callback.onActivityResult(resultCode, data);
            }
            // The fragment removes itself after one result; commitAllowingStateLoss lets the
            // removal go through even if the activity has already saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
