/*
 * Configures a room-name dialog whose confirm button reads create rather than save, with a
 * 24-character limit, the room-name hint, and rejection of any text with emoji or special
 * characters, reported through the generic input-format error string.
 */
package com.brilavel.smartknorns.component.dialog.model;

import android.content.Context;

import com.brilavel.smartknorns.commonutil.StringUtils;
import com.valvato.smartplugcronus.R;

public class RoomNameEditDialog extends CustomEditViewDialog {

    @Override
    public int getPositiveText() {
        return R.string.home_create;
    }

    @Override
    public int getMaxLength() {
        return 24;
    }

    @Override
    public int getEditHint() {
        return R.string.room_management_input_room_name;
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
