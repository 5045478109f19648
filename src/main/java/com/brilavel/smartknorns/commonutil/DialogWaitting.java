/*
 * Wraps one ProgressDialog that cannot be cancelled. Each show variant sets or clears the message
 * before it shows the dialog, and dismiss does nothing when the dialog is not showing.
 */
package com.brilavel.smartknorns.commonutil;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A "please wait" spinner over the screen, with an optional text.
 */
public class DialogWaitting {

	private final ProgressDialog mDialog;

	public DialogWaitting(Context context) {
		mDialog = new ProgressDialog(context);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
	}

	public void show() {
		// Clears a text left by an earlier show(text), so the plain spinner shows no stale
		// message.
		mDialog.setMessage(null);
		mDialog.show();
	}

	public void show(int textResId) {
		mDialog.setMessage(mDialog.getContext().getString(textResId));
		mDialog.show();
	}

	public void show(String text) {
		mDialog.setMessage(text);
		mDialog.show();
	}

	public void dismiss() {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
