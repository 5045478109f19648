/*
 * Supplies the settings for a button-name edit dialog: a save button label, a six-character limit,
 * the device-name hint, and a check that rejects text containing emoji or special characters,
 * answered with the generic input-format error message.
 */
package com.brilavel.smartknorns.component.dialog.model;

import android.content.Context;

import com.brilavel.smartknorns.commonutil.StringUtils;
import com.valvato.smartplugcronus.R;

public class ButtonNameEditDialog extends CustomEditViewDialog {
    @Override
    public int getPositiveText() {
        return R.string.common_save;
    }

    @Override
    public int getMaxLength() {
        return 6;
    }

    @Override
    public int getEditHint() {
        return R.string.config_add_device_device_name;
    }

    @Override
    public String getErrorSuggestion(Context context) {
        return context.getResources().getString(R.string.dialog_error_input_format);
    }

    @Override
    public boolean checkInput(Context context, String content) {
        return !StringUtils.containsEmoji(content) && !StringUtils.containsSpecial(content);
    }
}
