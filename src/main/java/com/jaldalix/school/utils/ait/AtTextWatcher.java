package com.jaldalix.school.utils.ait;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

/**
 * Keeps @mentions in an EditText: a mention is inserted in the highlight colour and is deleted
 * as a whole when any of its characters is deleted. Typing "@" tells the listener, if any.
 */
public class AtTextWatcher implements TextWatcher {
    private final EditText mEditText;
    private final int mColor;
    private final OnAtInputListener mListener;
    private ForegroundColorSpan mDeleting;

    public interface OnAtInputListener {
        void onAtInput();
    }

    public AtTextWatcher(EditText editText, int color, OnAtInputListener listener) {
        mEditText = editText;
        mColor = color;
        mListener = listener;
    }

    /**
     * Inserts "@name" at the cursor for the user with this id.
     */
    public void insertTextForAtIndex(String name, int id) {
        Editable text = mEditText.getText();
        // Selection start is -1 when there is no cursor; then the mention goes in at 0.
        int start = Math.max(mEditText.getSelectionStart(), 0);
        String at = "@" + name;
        text.insert(start, at);
        // EXCLUSIVE_EXCLUSIVE: text typed right before or after the mention does not take its
        // colour.
        text.setSpan(new ForegroundColorSpan(mColor), start, start + at.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditText.setSelection(start + at.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        ForegroundColorSpan[] spans = ((Spanned) s).getSpans(start, start + count, ForegroundColorSpan.class);
        // Only a pure deletion overlapping any ForegroundColorSpan marks that span; typing or
        // replacing does not.
        mDeleting = count > 0 && after == 0 && spans.length > 0 ? spans[0] : null;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count == 1: only a single typed '@', not a longer paste that contains one.
        if (mListener != null && count == 1 && s.charAt(start) == '@') {
            mListener.onAtInput();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mDeleting == null) {
            return;
        }
        int start = s.getSpanStart(mDeleting);
        int end = s.getSpanEnd(mDeleting);
        // Span removed and field cleared before delete(), since delete() runs this watcher again.
        s.removeSpan(mDeleting);
        mDeleting = null;
        if (start >= 0 && end > start) {
            s.delete(start, end);
        }
    }
}
