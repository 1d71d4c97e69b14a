/*
 * Radii are converted from dp to pixels once, when the transform is built. The transform then uses
 * them for each bitmap. The cache key includes them, so differently rounded results of one image
 * are cached apart.
 */
package com.jaldalix.school.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation: center crop, then round each corner by its own radius in dp
 * (left top, right top, right bottom, left bottom).
 */
public class RoundedCornersTransform extends BitmapTransformation {
    /**
     * Corner radii in pixels, not dp.
     */
    private final int leftTop, rightTop, rightBottom, leftBottom;

    /**
     * context is not read; DpUtil does the conversion.
     */
    public RoundedCornersTransform(Context context, int leftTop, int rightTop, int rightBottom, int leftBottom) {
        this.leftTop = DpUtil.dp2px(leftTop);
        this.rightTop = DpUtil.dp2px(rightTop);
        this.rightBottom = DpUtil.dp2px(rightBottom);
        this.leftBottom = DpUtil.dp2px(leftBottom);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first so the rounding lands on the final visible edges; rounding first
        // would let the crop cut the rounded corners away when the aspect ratios differ.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, leftTop, rightTop, rightBottom, leftBottom);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the class name plus the four pixel radii. For example, radii 8,8,0,0 dp give
        // a different key from 8,8,8,8, so Glide's disk cache keeps the two results apart.
        messageDigest.update((getClass().getName() + leftTop + "," + rightTop + "," + rightBottom + "," + leftBottom).getBytes());
    }
}
