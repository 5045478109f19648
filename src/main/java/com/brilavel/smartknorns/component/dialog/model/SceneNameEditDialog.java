/*
 * Configures the scene rename dialog: a save label, a 50-character limit and the scene-name hint.
 * Input is judged by isStringLegal from the scene utilities' StringUtils, and a failure shows the
 * scene-rename error message.
 */
package com.brilavel.smartknorns.component.dialog.model;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.utils.StringUtils;
import com.valvato.smartplugcronus.R;

public class SceneNameEditDialog extends CustomEditViewDialog {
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
        return R.string.dialog_rename_scene_name_input;
    }

    @Override
    public String getErrorSuggestion(Context context) {
        return context.getResources().getString(R.string.scene_rename_invalid);
    }

    @Override
    public boolean checkInput(Context context, String content) {
        return StringUtils.isStringLegal(content);
    }
}
