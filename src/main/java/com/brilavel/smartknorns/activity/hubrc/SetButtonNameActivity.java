/*
 * Lets the user enter a name for a remote button and returns it to the calling activity under the
 * extra key button_name. The close button and a valid OK press both finish with RESULT_OK, so the
 * caller cannot tell them apart by result code. Close returns the default common_custom text
 * instead of what was typed.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.brilavel.smartknorns.commonutil.DataUtil;
import com.valvato.smartplugcronus.R;

public class SetButtonNameActivity extends Activity implements View.OnClickListener{
    private EditText update_title_edit;
    private ImageButton update_title_close;
    private ImageButton update_title_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_title);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        update_title_edit = (EditText)findViewById(R.id.update_title_edit);
        // Pre-filled with the same common_custom string that closing returns, so an untouched
        // field and a close give the caller the same name.
        update_title_edit.setText(this.getResources().getString(R.string.common_custom));
        update_title_edit.setSelection(update_title_edit.getText().length());//光标到最后
        update_title_close = (ImageButton)findViewById(R.id.update_title_close);
        update_title_ok = (ImageButton)findViewById(R.id.update_title_ok);
        update_title_close.setOnClickListener(this);
        update_title_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_title_close:
                Intent intent = new Intent();
                intent.putExtra("button_name", this.getResources().getString(R.string.common_custom));
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.update_title_ok:
                String newName = update_title_edit.getText().toString();
                // The checks run in order, each showing a toast and keeping the screen open on
                // failure: blank text, then more than 6 characters, then emoji. The first two use
                // the trimmed text, while the emoji test sees the raw input. For "  TV  " the
                // trimmed length is 2, so it passes and "TV" is returned; "Kitchen1" has length 8
                // and is rejected.
                if(newName.trim().length()==0){
                    Toast.makeText(this, this.getResources().getString(R.string.cannot_empty_name_202), Toast.LENGTH_SHORT).show();
                }else if (newName.trim().length() > 6) {
                    Toast.makeText(this, this.getResources().getString(R.string.cannot_more_six_char_201), Toast.LENGTH_SHORT).show();
                } else if (DataUtil.containsEmoji(newName)) {
                    Toast.makeText(this, this.getResources().getString(R.string.name_no_allow_expression_1433), Toast.LENGTH_LONG).show();
                } else {
                    Intent intent2 = new Intent();
                    intent2.putExtra("button_name", newName.trim());
                    setResult(RESULT_OK, intent2);
                    finish();
                }
                break;
        }
    }
}
