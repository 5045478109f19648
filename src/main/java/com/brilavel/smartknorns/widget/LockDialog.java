/*
 * A dialog in the HalfTranslucentDialog style whose layout is inflated in onCreate. The confirm
 * button passes the text field's content to the listener. Dismissing the dialog is left to the
 * caller.
 */
package com.brilavel.smartknorns.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valvato.smartplugcronus.R;

/**
 * Asks for the door lock password; the confirm button hands the typed password to the listener.
 */
public class LockDialog extends Dialog {

    public interface OnSureClickListener {
        void onClicked(String pwd);
    }

    /**
     * The click reads this field at click time, so the listener can be set before or after show. A
     * null listener makes taps do nothing.
     */
    private OnSureClickListener mOnSureClickListener;

    public LockDialog(Context context) {
        super(context, R.style.HalfTranslucentDialog);
    }

    public void setOnSureClickListener(OnSureClickListener listener) {
        mOnSureClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lock);
        final EditText pwdView = findViewById(R.id.lockPwdView);
        findViewById(R.id.lockSureBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSureClickListener != null) {
                    // The password is passed exactly as typed, possibly empty; nothing here checks
                    // it.
                    mOnSureClickListener.onClicked(pwdView.getText().toString());
                }
            }
        });
    }
}
