package com.jaldalix.school.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Static builders for the app's small dialogs (confirm, pick, input), on the platform AlertDialog.
 */
public class DialogUitl {

    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    /**
     * Also told when the dialog's cancel button is pressed.
     */
    public interface SimpleCallback2 extends SimpleCallback {
        void onCancelClick();
    }

    public interface SimpleCallback3 {
        void onConfirmClick(Dialog dialog, String t1, String t2);
    }

    public interface StringArrayDialogCallback {
        void onItemClick(String text, int position);
    }

    public static void showSimpleDialog(Context context, String content, SimpleCallback callback) {
        showSimpleDialog(context, null, content, true, callback);
    }

    /**
     * Confirm runs callback with the content; cancel only closes, or calls onCancelClick for a
     * SimpleCallback2.
     */
    public static void showSimpleDialog(Context context, String title, final String content, boolean cancelable, final SimpleCallback callback) {
        // The message text is what onConfirmClick receives as content.
        new AlertDialog.Builder(context).setTitle(title).setMessage(content).setCancelable(cancelable)
                .setPositiveButton("确定", (dialog, which) -> callback.onConfirmClick((Dialog) dialog, content))
                .setNegativeButton("取消", (dialog, which) -> {
                    if (callback instanceof SimpleCallback2) {
                        ((SimpleCallback2) callback).onCancelClick();
                    }
                }).show();
    }

    /**
     * Optional update: the user may confirm (download) or put it off.
     */
    public static void showSimpleTipDialog(Context context, String title, String version, String content, final SimpleCallback callback) {
        new AlertDialog.Builder(context).setTitle(title + " " + version).setMessage(content)
                .setPositiveButton("立即更新", (dialog, which) -> callback.onConfirmClick((Dialog) dialog, content))
                .setNegativeButton("以后再说", null).show();
    }

    /**
     * Forced update: the dialog can't be cancelled and stays open after confirm, so the app can't
     * be used until it is updated.
     */
    public static void showSimpleTipDialog1(Context context, String title, String version, final String content, final SimpleCallback callback) {
        // With a null positive listener, the button handler is set below instead.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title + " " + version).setMessage(content)
                .setCancelable(false).setPositiveButton("立即更新", null).show();
        // A listener set on the button after show() replaces the dialog's own handler, which would
        // close it. So confirm leaves it open. getButton only returns the button after show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> callback.onConfirmClick(dialog, content));
    }

    public static void showWalletRuleDialog(Context context, String title, String content, boolean cancelable) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(content).setCancelable(cancelable)
                .setPositiveButton("知道了", null).show();
    }

    /**
     * Two choices (e.g. 相册 / 相机); the picked text and its index go to the callback.
     */
    public static void showPicSelectDialog(Context context, String first, String second, boolean cancelable, final StringArrayDialogCallback callback) {
        final String[] items = {first, second};
        new AlertDialog.Builder(context).setCancelable(cancelable)
                .setItems(items, (dialog, which) -> callback.onItemClick(items[which], which)).show();
    }

    /**
     * Gender 1 男, 2 女 (0 = not set); the picked value goes to the callback as "1" or "2".
     */
    public static void showSexSelectDialog(Context context, Integer sex, boolean cancelable, final SimpleCallback callback) {
        new AlertDialog.Builder(context).setTitle("选择性别").setCancelable(cancelable)
                .setSingleChoiceItems(new String[]{"男", "女"}, sex - 1, (dialog, which) -> {
                    // Picking an item closes the dialog at once; there is no confirm button.
                    dialog.dismiss();
                    callback.onConfirmClick((Dialog) dialog, String.valueOf(which + 1));
                }).show();
    }

    /**
     * Balance payment: asks for the pay password, passed as the first string (the second is "").
     */
    public static void getPayDialog(Context context, boolean cancelable, SimpleCallback3 callback) {
        showInputDialog(context, "请输入支付密码", cancelable, callback,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, "支付密码");
    }

    /**
     * Withdrawal: asks for the real name and the phone number, in that order.
     */
    public static void getWithDrawDialog(Context context, boolean cancelable, SimpleCallback3 callback) {
        showInputDialog(context, "提现信息", cancelable, callback, InputType.TYPE_CLASS_TEXT, "真实姓名", "手机号");
    }

    /**
     * One EditText per hint; confirm with any field empty only shows a toast.
     */
    private static void showInputDialog(Context context, String title, boolean cancelable, final SimpleCallback3 callback, int inputType, String... hints) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = DpUtil.dp2px(20);
        layout.setPadding(padding, 0, padding, 0);
        // Only two slots exist, so a caller may pass one or two hints. With one, the second string
        // stays "".
        final String[] values = {"", ""};
        final EditText[] inputs = new EditText[hints.length];
        for (int i = 0; i < hints.length; i++) {
            inputs[i] = new EditText(context);
            inputs[i].setHint(hints[i]);
            inputs[i].setInputType(inputType);
            layout.addView(inputs[i]);
        }
        new AlertDialog.Builder(context).setTitle(title).setView(layout).setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    for (int i = 0; i < inputs.length; i++) {
                        values[i] = inputs[i].getText().toString().trim();
                        // Returning here leaves the dialog closed without calling the callback.
                        // The toast names the first empty field.
                        if (values[i].isEmpty()) {
                            ToastUtils.show("请输入" + hints[i]);
                            return;
                        }
                    }
                    callback.onConfirmClick((Dialog) dialog, values[0], values[1]);
                }).show();
    }
}
