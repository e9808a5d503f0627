/*
 * Builds, without showing them, a progress dialog the user cannot dismiss and a two-button alert.
 * The alert hands plain View click listeners to its buttons and can recolour the ok button once it
 * appears.
 */
package com.ralrirex.mobile.ui.weight.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

/** The TFZ pages' dialogs; callers show them. */
public final class BaseDialogUtils {

    /** A spinner with a message that the user cannot dismiss. */
    public static Dialog LoadingDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Back and outside taps do not close it, so the caller must dismiss it when the work ends.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A message with a cancel and an ok button (okColor 0 keeps the theme's colour). Either button
     * dismisses the dialog, then runs its listener with the button as the view.
     */
    public static Dialog CommonDialog(Context context, String content, String title, String cancelText,
                                      String okText, View.OnClickListener cancel, View.OnClickListener ok,
                                      final int okColor) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? null : title)
                .setMessage(content)
                .setNegativeButton(cancelText, relay(cancel))
                .setPositiveButton(okText, relay(ok))
                .create();
        if (okColor != 0) {
            // The buttons exist only once the dialog is shown, so the colour is set from the show
            // listener rather than right after create.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(okColor);
                }
            });
        }
        return dialog;
    }

    /**
     * Wraps a View listener as a dialog listener; with a null listener, a press only dismisses.
     */
    private static DialogInterface.OnClickListener relay(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // which is the pressed button's constant, so getButton hands the listener that
                    // button's view.
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
