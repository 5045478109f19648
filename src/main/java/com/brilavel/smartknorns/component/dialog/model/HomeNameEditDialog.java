/*
 * Configures a home-name edit dialog: a save label, a 24-character limit, the enter-home-name
 * hint, and rejection of any text with emoji or special characters, reported through the generic
 * input-format error string from the context's resources.
 */
package com.brilavel.smartknorns.component.dialog.model;

import android.content.Context;

import com.brilavel.smartknorns.commonutil.StringUtils;
import com.valvato.smartplugcronus.R;

public class HomeNameEditDialog extends CustomEditViewDialog {

    @Override
    public int getPositiveText() {
        return R.string.common_save;
    }

    @Override
    public int getMaxLength() {
        return 24;
    }

    @Override
    public int getEditHint() {
        return R.string.home_add_enter_home_name;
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
