/*
 * Base model for a single-field edit dialog: it holds the title and initial field text, while each
 * subclass provides the button and hint string resource ids, a length limit, an error message and
 * an input check.
 */
package com.brilavel.smartknorns.component.dialog.model;

import android.content.Context;

public abstract class CustomEditViewDialog {

    private String title;

    private String editText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEditText() {
        return editText;
    }

    /**
     * Null is turned into an empty string, so the field text is non-null after any call here.
     */
    public void setEditText(String editText) {
        this.editText = editText == null ? "" : editText;
    }

    public abstract int getPositiveText();

    public abstract int getMaxLength();

    public abstract int getEditHint();

    public abstract String getErrorSuggestion(Context context);

    public abstract boolean checkInput(Context context, String content);
}
