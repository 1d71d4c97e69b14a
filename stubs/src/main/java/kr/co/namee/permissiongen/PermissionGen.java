// Stand-in for PermissionGen (kr.co.namee.permissiongen.PermissionGen), taking androidx Fragments: asks for the
// permissions not yet granted, and runs the @PermissionSuccess / @PermissionFail method of the request code.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {

    private final Object mTarget;
    private int mRequestCode;
    private String[] mPermissions = new String[0];

    private PermissionGen(Object target) {
        mTarget = target;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public static PermissionGen with(Fragment fragment) {
        return new PermissionGen(fragment);
    }

    public PermissionGen addRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /**
     * Asks only when something is missing; otherwise the success method runs at once.
     */
    public void request() {
        Context context = mTarget instanceof Fragment ? ((Fragment) mTarget).getContext() : (Activity) mTarget;
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            invoke(mTarget, mRequestCode, true);
        } else if (mTarget instanceof Fragment) {
            ((Fragment) mTarget).requestPermissions(denied.toArray(new String[0]), mRequestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) mTarget, denied.toArray(new String[0]), mRequestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        invoke(activity, requestCode, granted(grantResults));
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        invoke(fragment, requestCode, granted(grantResults));
    }

    // An empty result means the request was cancelled.
    private static boolean granted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty array counts as refused here; the library runs the success method when no
        // result is a denial.
        return grantResults.length > 0;
    }

    private static void invoke(Object target, int requestCode, boolean success) {
        for (Method method : target.getClass().getDeclaredMethods()) {
            PermissionSuccess onSuccess = method.getAnnotation(PermissionSuccess.class);
            PermissionFail onFail = method.getAnnotation(PermissionFail.class);
            if (success ? onSuccess != null && onSuccess.requestCode() == requestCode
                    : onFail != null && onFail.requestCode() == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (Exception e) {
                    // A failing method is rethrown here; the library catches the exception and
                    // only prints it.
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
