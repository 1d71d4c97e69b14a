// Stand-in for ImageWatcher (byc.imagewatcher.ImageWatcher): shows the given images in a pager through its Loader;
// a tap on an image closes it. No zoom, drag or enter/exit animations.
package byc.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ImageWatcher extends FrameLayout {

    public static final int STATE_ENTER_DISPLAYING = 3;
    public static final int STATE_EXIT_HIDING = 4;

    private final ViewPager mPager;
    private Loader mLoader;
    private OnStateChangedListener mListener;
    private int mErrorImageRes;
    private List<Uri> mUris;

    public ImageWatcher(Context context) {
        this(context, null);
    }

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Height of the status bar the images are kept below. */
    public void setTranslucentStatus(int statusBarHeight) {
        setPadding(0, statusBarHeight, 0, 0);
    }

    public void setErrorImageRes(int resId) {
        mErrorImageRes = resId;
    }

    public void setLoader(Loader loader) {
        mLoader = loader;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    public void show(List<Uri> uris, int initPosition) {
        mUris = uris;
        setBackgroundColor(Color.BLACK);
        setVisibility(VISIBLE);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUris.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hide();
                    }
                });
                container.addView(image);
                load(image, mUris.get(position));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPager.setCurrentItem(initPosition, false);
        notifyState(STATE_ENTER_DISPLAYING);
    }

    private void load(final ImageView image, Uri uri) {
        mLoader.load(getContext(), uri, new LoadCallback() {
            @Override
            public void onResourceReady(Drawable resource) {
                image.setImageDrawable(resource);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                image.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (mErrorImageRes != 0) {
                    image.setImageResource(mErrorImageRes);
                } else {
                    image.setImageDrawable(errorDrawable);
                }
            }
        });
    }

    private void hide() {
        notifyState(STATE_EXIT_HIDING);
        setVisibility(GONE);
    }

    private void notifyState(int state) {
        if (mListener != null) {
            int position = mPager.getCurrentItem();
            mListener.onStateChanged(this, position, position < mUris.size() ? mUris.get(position) : null, state);
        }
    }

    public interface OnStateChangedListener {

        /**
         * This stub never calls this method, while the library calls it on each frame of its enter
         * and exit animations.
         */
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag);

        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag);
    }

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {

        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }
}
