/*
 * Keeps the activity only to resolve colours, then replaces both bubble backgrounds of the given
 * chat layout with flat colour drawables.
 */
package com.jaldalix.school.im;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.jaldalix.school.R;

/**
 * Styles the chat screen: own messages in a light tint of the app colour, the other side's in
 * white.
 */
public class ChatLayoutHelper {
    private final FragmentActivity mActivity;

    public ChatLayoutHelper(FragmentActivity activity) {
        mActivity = activity;
    }

    public void customizeChatLayout(ChatLayout layout) {
        MessageLayout messageLayout = layout.getMessageLayout();
        // Alpha 0x33 is 51 of 255, about 20% opacity, applied over the colour resource.
        int tint = ColorUtils.setAlphaComponent(ContextCompat.getColor(mActivity, R.color.color_4659A7), 0x33);
        messageLayout.setRightBubble(new ColorDrawable(tint));
        // A ColorDrawable fills the whole bubble rectangle with no rounded shape.
        messageLayout.setLeftBubble(new ColorDrawable(Color.WHITE));
    }
}
