/*
 * Shows and closes progress and alert dialogs. Loading dialogs are SuperProgressDialog instances
 * created with a timeout. The close methods check the owner activity recorded when the dialog was
 * shown, so a dialog whose activity is finishing is left alone. The two showLoadingDialog
 * overloads handle a timeout differently: the first only logs errors from dismissing, while the
 * second does nothing when the activity is finishing and otherwise calls an optional callback.
 */
package com.brilavel.smartknorns.commonutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;

public class ShowDialogUtil {
    /**
     * Reuses progressDialog when one is given, otherwise creates one for context, and returns the
     * instance so the caller can pass it back next time. The spinner cannot be cancelled by
     * touching outside it or by the back key, so the caller must dismiss it.
     */
    public static ProgressDialog showDialog(ProgressDialog progressDialog,
                                            Context context, String title, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public static SuperProgressDialog showSuperProgressDiaglog(Context context,
                                                               String title, final String message, int timeoutSec,
                                                               SuperProgressDialog.OnTimeOutListener timeOutListener) {
        SuperProgressDialog progressDialog = SuperProgressDialog
                .createProgressDialog(context, timeoutSec, timeOutListener);
        // The owner is recorded only when context is an Activity. Dialogs shown from another
        // context have no owner, so the close methods skip the finishing check for them.
        if (context instanceof Activity) {
            progressDialog.setOwnerActivity((Activity) (context));
        }
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Does nothing for null or hidden dialogs, or when the owner activity is finishing.
     */
    public static void closeSuperProgressDialog(SuperProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            Activity activity = dialog.getOwnerActivity();
            if (activity != null && activity.isFinishing()) {
                return;
            }
            dialog.dismiss();
        }
    }

    /**
     * Uses the same guards as closeSuperProgressDialog but dismisses through dismissDialogDelay.
     */
    public static void closeSuperProgressDialogDelay(SuperProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            Activity activity = dialog.getOwnerActivity();
            if (activity != null && activity.isFinishing()) {
                return;
            }
            dialog.dismissDialogDelay();
        }
    }

    public static SuperProgressDialog showLoadingDialog(final Context context,
                                                        int timeout) {
        // On timeout the dialog is dismissed and a network-failure toast is shown; any exception
        // from those steps is only logged.
        return showSuperProgressDiaglog(
                context,
                context.getResources().getString(R.string.common_waiting),
                context.getResources().getString(R.string.common_loading),
                timeout, new SuperProgressDialog.OnTimeOutListener() {

                    @Override
                    public void onTimeOut(SuperProgressDialog dialog) {
                        try {
                            dialog.dismiss();
                            ToastUtils.showNetworkFailedToast(context);
                        } catch (Exception e) {
                            Log.INSTANCE.d("", "");
                        }
                    }
                });
    }

    public static SuperProgressDialog showLoadingDialog(final Context context,
                                                        int timeout, final OnTimeoutCallback listener) {
        return showSuperProgressDiaglog(
                context,
                context.getResources().getString(R.string.common_waiting),
                context.getResources().getString(R.string.common_loading),
                timeout, (SuperProgressDialog dialog) -> {
                    // Checks whether the context is finishing before touching the dialog. The
                    // listener runs only after the dismiss and the toast, and may be null.
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        return;
                    }
                    dialog.dismiss();
                    ToastUtils.showNetworkFailedToast(context);
                    if (listener != null) {
                        listener.onTimeout();
                    }
                });
    }

    /**
     * 到购买服务页dialog
     */
    public static AlertDialog showNoServiceDialog(Context context, String title,
                                                  String message, DialogInterface.OnClickListener listener) {
        // The cancel handler is empty, so that button only closes the dialog, while the confirm
        // button runs listener. The dialog is shown at once and returned so the caller can dismiss
        // it.
        AlertDialog alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.MaterialDesign))
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(context.getResources().getString(R.string.common_cancel), (dialog, which) -> {

                })
                .setPositiveButton(
                        context.getResources().getString(R.string.buy_it_now_785),
                        listener).create();
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Implemented by callers of the second showLoadingDialog to act after a timeout has dismissed
     * the dialog.
     */
    public interface OnTimeoutCallback {

        public void onTimeout();
    }
}
