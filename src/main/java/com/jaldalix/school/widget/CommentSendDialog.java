/*
 * Builds the row in code and places the window at the bottom at full width. A tap on the send text
 * runs send(). send() trims the input, and an empty result shows a toast and leaves the dialog
 * open. Otherwise the text is handed over, the field is cleared and the dialog is dismissed.
 */
package com.jaldalix.school.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldalix.school.R;
import com.jaldalix.school.utils.DpUtil;
import com.jaldalix.school.utils.ToastUtils;

/**
 * Bottom input row for a leave message: an edit field and a send button. The text goes to the
 * sendListener, then the field is cleared and the dialog closes.
 */
public class CommentSendDialog extends Dialog {
    private final EditText inputEt;
    private sendListener listener;

    public interface sendListener {
        void send(String text);
    }

    public CommentSendDialog(Context context) {
        super(context, R.style.CustomFullDialog);
        // A 10dp value is used for the row padding and for the gap around the send text.
        int padding = DpUtil.dp2px(10);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);
        inputEt = new EditText(context);
        inputEt.setHint("说点什么吧...");
        // Width 0 with weight 1 lets the field take all the width the send text leaves over.
        layout.addView(inputEt, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView sendTv = new TextView(context);
        sendTv.setText("发送");
        sendTv.setTextColor(ContextCompat.getColor(context, R.color.color_4659A7));
        sendTv.setPadding(padding, padding, 0, padding);
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        layout.addView(sendTv);
        setContentView(layout);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The keyboard comes up with the dialog.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focus on the field gives the keyboard, which comes up with the window, a target.
        inputEt.requestFocus();
    }

    public void setListener(sendListener listener) {
        this.listener = listener;
    }

    private void send() {
        // Trimming makes input of only spaces count as empty.
        String text = inputEt.getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtils.show("请输入留言内容");
            return;
        }
        // Without a listener the text is dropped, but the field is still cleared and the dialog
        // still closes.
        if (listener != null) {
            listener.send(text);
        }
        // Clearing before dismissing lets the same dialog open empty when it is shown again.
        inputEt.setText("");
        dismiss();
    }
}
