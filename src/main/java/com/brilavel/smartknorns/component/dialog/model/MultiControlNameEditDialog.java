/*
 * Configures the dialog for naming a multi-control: a save label, a 50-character limit and its own
 * hint. Input is judged by isStringLegal from the scene utilities' StringUtils, and a failure
 * shows the group-rename error message.
 */
package com.brilavel.smartknorns.component.dialog.model;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.utils.StringUtils;
import com.valvato.smartplugcronus.R;

public class MultiControlNameEditDialog extends CustomEditViewDialog {
    @Override
    public int getPositiveText() {
        return R.string.common_save;
    }

    @Override
    public int getMaxLength() {
        return 50;
    }

    @Override
    public int getEditHint() {
        return R.string.multi_control_name_hint;
    }

    @Override
    public String getErrorSuggestion(Context context) {
        return context.getResources().getString(R.string.group_rename_invalid);
    }

    @Override
    public boolean checkInput(Context context, String content) {
        return StringUtils.isStringLegal(content);
    }
}
