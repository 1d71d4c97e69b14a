package com.jaldalix.school.utils;

import android.content.Context;

/**
 * Glide transformation: center crop with all four corners rounded by the same radius in dp.
 */
public class GlideRoundTransform extends RoundedCornersTransform {

    public GlideRoundTransform(Context context, int dp) {
        // The same dp radius is passed for each of the four corners.
        super(context, dp, dp, dp, dp);
    }
}
