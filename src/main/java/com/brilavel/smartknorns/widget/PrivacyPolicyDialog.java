package com.brilavel.smartknorns.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Privacy policy dialog held by the splash screen.
 */
public class PrivacyPolicyDialog extends Dialog {

    public PrivacyPolicyDialog(Context context) {
        super(context);
    }
}
