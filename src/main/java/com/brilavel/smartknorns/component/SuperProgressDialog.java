/*
 * Shows a non-cancelable loading dialog with a custom layout and an optional timeout.
 * createProgressDialog builds it with the custom style and timeout, and onStart starts a Timer
 * when a timeout is set. The Timer thread sends a message to mHandler, whose handler calls the
 * listener and dismisses the dialog. onStop cancels the Timer, so a dialog that closes early never
 * times out.
 */
package com.brilavel.smartknorns.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.valvato.smartplugcronus.R;

import java.util.Timer;
import java.util.TimerTask;

public class SuperProgressDialog extends ProgressDialog {
	public static final String TAG = "ProgressDialog";

	private TextView mMessageView;
	private CharSequence mMessage;

	public interface OnTimeOutListener {
		public void onTimeOut(SuperProgressDialog progress);
	}

	private long mTimeOut = 0;
	private OnTimeOutListener mTimeOutListener = null;

	private Timer mTimer = null;

	/**
	 * Handler() binds to the looper of the thread that constructs the dialog, so the listener and
	 * dismiss run there and not on the Timer thread; without a listener a timeout does nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mTimeOutListener != null) {
				mTimeOutListener.onTimeOut(SuperProgressDialog.this);
				try {
					SuperProgressDialog.this.dismiss();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};

	public SuperProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setTimeOut(long timeout, OnTimeOutListener listener) {
		// A null listener leaves any earlier listener in place; the timeout itself only takes
		// effect at the next onStart.
		mTimeOut = timeout;
		if (listener != null)
			mTimeOutListener = listener;
	}

	@Override
	public void setMessage(CharSequence message) {
		// Text set before onCreate is kept and applied once the layout has been inflated.
		mMessage = message;
		if (mMessageView != null) {
			mMessageView.setText(message);
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
        setContentView(R.layout.custom_loading);

		// The message view id comes from the com.v2.clsdk resources rather than this app's R; if
		// custom_loading has no view with that id, the message is not shown.
		mMessageView = (TextView) findViewById(com.v2.clsdk.R.id.content);
		if (mMessageView != null && mMessage != null) {
			mMessageView.setText(mMessage);
		}
    }

	@Override
	protected void onStop() {
		super.onStop();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (mTimeOut != 0) {
			mTimer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					Message msg = mHandler.obtainMessage();
					mHandler.sendMessage(msg);
				}
			};
			
			// The delay is in milliseconds, and the task runs once.
			mTimer.schedule(task, mTimeOut);
		}
	}

	public void dismissDialogDelay() {

		// ProgressDialog's own dismiss runs 500 ms later, posted through the same handler.
		mHandler.postDelayed(() -> super.dismiss(),500);

	}

	public static SuperProgressDialog createProgressDialog(Context context,
			long timeout, OnTimeOutListener listener) {
		SuperProgressDialog dialog = new SuperProgressDialog(context,
				R.style.custom_loading);
		if (timeout != 0)
			dialog.setTimeOut(timeout, listener);

		return dialog;
	}

}
