package com.brilavel.smartknorns.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilavel.smartknorns.component.dialog.model.CustomEditViewDialog;
import com.valvato.smartplugcronus.R;

/**
 * Shows the name-editing dialog described by a CustomEditViewDialog: title, text field (hint,
 * length limit, first text), a tip line and cancel/save buttons. Input the model rejects shows
 * its error suggestion and disables save; the callback sees every change and the two buttons, and a
 * blank input keeps save disabled whatever the callback did.
 * The dialog's root view is returned.
 */
public class DialogUtils {

    public interface EditTextDialogCallback {
        void onInput(String input, TextView tip, TextView save);

        void onSave(Dialog dialog, String input);

        void onCancel(Dialog dialog);
    }

    public static View showEditTextDialog(Context context, CustomEditViewDialog model, EditTextDialogCallback callback) {
        return showEditTextDialog(context, model, 0, callback);
    }

    /**
     * @param type kept from the callers (the scene and home screens pass 1); the dialog is the same
     */
    public static View showEditTextDialog(final Context context, final CustomEditViewDialog model, int type,
                                            final EditTextDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.HalfTranslucentDialog);
        dialog.setContentView(R.layout.dialog_edit_text);
        TextView title = dialog.findViewById(R.id.dialogEditTitle);
        final EditText edit = dialog.findViewById(R.id.dialogEditText);
        final TextView tip = dialog.findViewById(R.id.dialogEditTip);
        TextView cancel = dialog.findViewById(R.id.btn_cancel);
        final TextView save = dialog.findViewById(R.id.btn_save);

        title.setText(model.getTitle());
        edit.setHint(model.getEditHint());
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(model.getMaxLength())});
        save.setText(model.getPositiveText());
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                if (model.checkInput(context, input)) {
                    tip.setText("");
                    save.setEnabled(input.trim().length() > 0);
                } else {
                    tip.setText(model.getErrorSuggestion(context));
                    save.setEnabled(false);
                }
                callback.onInput(input, tip, save);
                if (input.trim().length() == 0) {
                    save.setEnabled(false);
                }
            }
        });
        if (model.getEditText() != null) {
            edit.setText(model.getEditText());
            edit.setSelection(edit.getText().length());
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(dialog);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSave(dialog, edit.getText().toString());
            }
        });
        dialog.show();
        return dialog.findViewById(R.id.dialogEditRoot);
    }
}
