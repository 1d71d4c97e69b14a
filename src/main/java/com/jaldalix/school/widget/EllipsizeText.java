package com.jaldalix.school.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that cuts text longer than its max lines and ends it with a "...全文" link. A tap on
 * the link goes to the textClick set with setClick.
 */
public class EllipsizeText extends AppCompatTextView {
    private static final String MORE = "...全文";
    private String fullText = "";
    private textClick click;

    public interface textClick {
        void onClick(View v);
    }

    public EllipsizeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClick(textClick click) {
        this.click = click;
    }

    /**
     * Only this String overload cuts the text; setText with a CharSequence shows it uncut.
     */
    public void setText(String text) {
        // Null becomes empty text.
        fullText = text == null ? "" : text;
        super.setText(fullText);
        // The line count is known only after layout.
        post(new Runnable() {
            @Override
            public void run() {
                ellipsize();
            }
        });
    }

    private void ellipsize() {
        Layout layout = getLayout();
        int maxLines = getMaxLines();
        // Nothing to cut when the shown text ends within the first maxLines lines.
        if (layout == null || maxLines < 1 || layout.getLineCount() < maxLines
                || layout.getLineEnd(maxLines - 1) >= getText().length()) {
            return;
        }
        // Takes MORE.length() + 1 characters off the end of the last allowed line to make room for
        // the suffix. The result is clamped at 0 for very short lines.
        int end = Math.max(0, layout.getLineEnd(maxLines - 1) - MORE.length() - 1);
        // Cut from fullText, which matches the shown text character for character.
        SpannableString text = new SpannableString(fullText.substring(0, end) + MORE);
        // The span covers only the last two characters, the link word after the dots.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (click != null) {
                    click.onClick(widget);
                }
            }
        }, text.length() - 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(text);
        // Taps reach the ClickableSpan only with LinkMovementMethod set.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
