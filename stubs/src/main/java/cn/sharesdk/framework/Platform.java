// Stand-in for cn.sharesdk.framework.Platform (ShareSDK) with no network and no WeChat/QQ/Weibo client: a share
// is reported complete, and an authorisation (showUser) cancelled, as nobody can confirm it. Results come on the
// main looper, after the caller has set its listener.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return false;
    }

    /**
     * Empty here because nothing is stored; in ShareSDK this clears the platform's stored
     * authorisation.
     */
    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disable) {
    }

    public PlatformDb getDb() {
        return new PlatformDb();
    }

    public void share(ShareParams params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onComplete(this, ACTION_SHARE, new HashMap<>());
            }
        });
    }

    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onCancel(this, ACTION_USER_INFOR);
            }
        });
    }

    /** Nothing is sent anywhere here, so the parameters are not kept. */
    public static class ShareParams {
        public void setShareType(int shareType) {
        }

        public void setContentType(int contentType) {
        }

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setUrl(String url) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImageData(Bitmap imageData) {
        }

        public void setImagePath(String imagePath) {
        }
    }
}
