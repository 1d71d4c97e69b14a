/*
 * Compares a version string from a server with the installed app's versionName. It also offers a
 * dialog that sends the user to install-permission settings before an APK download starts. The
 * version name and code are read from the PackageManager through the MyAppContext.sInstance
 * context, and the name is cached in a static field.
 */
package com.jaldalix.school.install;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jaldalix.school.MyAppContext;

/**
 * 版本工具类，即比拟服务端版本和当前应用版本
 */
public class VersionUtil {
    private static String sVersion;
    private static int sVersionCode;

    /**
     * Both versions are split on dots and their numeric parts compared left to right, with missing
     * current parts counted as 0. A larger server part returns false (update needed) unless the
     * current version is empty; a smaller one returns true. Example: server 1.2.10 against current
     * 1.2.9 stops at 10 > 9 and returns false. Server 1.2 against current 1.2.1 finds both parts
     * equal and falls through to true. A non-numeric part makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static boolean isLatest(String version) {//true 表示已是最新
        if (TextUtils.isEmpty(version))//服务器获得的值为空，不做处理
            return true;
        String curVersion = getVersion();
        String[] arr = version.split("\\.");
        String[] oldarr = TextUtils.isEmpty(curVersion) ? new String[0] : curVersion.split("\\.");
        for (int i = 0; i < arr.length; i++) {
            int oldPart = i < oldarr.length ? Integer.valueOf(oldarr[i]) : 0;
            if (oldarr.length > 0 && Integer.valueOf(arr[i]) > oldPart) {
                return false;
            }
            if (Integer.valueOf(arr[i]) < oldPart) {
                return true;
            }
        }

        Log.e("VersionUtil","curVersio="+curVersion);
        Log.e("VersionUtil","version="+version);

        if (TextUtils.isEmpty(curVersion)) {
            return true;
        }
        return true;
    }


    public static void showDialog(Context context, String title, String content) {
    }


    public static void showHintDialog(final Context context, String downloadUrl) {
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("必须授权才能安装 APK，请设置允许安装")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The context is cast to Activity, so callers must pass an Activity. The
                        // download starts only when the permission callback reports onGranted.
                        InstallUtils.openInstallPermissionSetting((Activity) context, new InstallUtils.InstallPermissionCallBack() {
                            @Override
                            public void onGranted() {
                                InstallUtils.with(context)
                                        //必须-下载链接
                                        .setApkUrl(downloadUrl)
                                        //开始下载
                                        .startDownload();
                            }

                            @Override
                            public void onDenied() {
                                Toast.makeText(context, "安装取消", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                })
                .create().show();
    }


    /**
     * 版本号
     */
    public static String getVersion() {
        // versionName is looked up once and then cached. If the lookup fails, sVersion stays empty
        // and the next call tries again.
        if (TextUtils.isEmpty(sVersion)) {
            try {
                sVersion = MyAppContext.sInstance.getPackageManager().getPackageInfo(MyAppContext.sInstance.getPackageName(), 0).versionName;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return sVersion;
    }

    public static int getVersionCode() {
        // Unlike getVersion, this queries the package manager on every call. On failure it returns
        // the last stored code, or 0 if none was ever read.
        try {
            sVersionCode = MyAppContext.sInstance.getPackageManager().getPackageInfo(MyAppContext.sInstance.getPackageName(), 0).versionCode;
        }catch (Exception e){
            e.printStackTrace();
        }
        return sVersionCode;
    }
}
