/*
 * Subclasses supply only the remote type and its key-code array, and onCreate does the rest. It
 * wires the remote to the learned-button transport (CmdRemoteControl) for a custom remote or to
 * the web one for a cloud brand, copies the hub's mac and password onto it, and then builds the
 * whole screen in code. The list of recorded codes is the one shared state: key taps append to it,
 * and the label, the save check and the record command are all rebuilt from it.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavel.smartknorns.activity.hubrc.model.CmdRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.WebRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RemoteControlActionVO;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Records a key sequence of an older hub remote control (cloud codes or learned buttons) for a
 * scene action, as CurtainControlRecordActivity does for curtains: the remote's standard keys are
 * listed, each tap sends the key and appends it, and save returns the "object" extra (the
 * RemoteControlActionVO) with the record command, description and key codes filled.
 */
public abstract class RCRecordActivity extends AppCompatActivity {

    /**
     * Read from the "object" extra in onCreate and handed back in the result, so it must be
     * present when the activity starts.
     */
    private RemoteControlActionVO mRemoteControlActionVO;
    private SuperRemoteControl mSuperRemoteControl;
    /**
     * Recorded key codes in tap order. Duplicates are kept, so a key tapped twice is recorded
     * twice.
     */
    private final List<String> mRecordList = new ArrayList<>();
    /**
     * The code string the action had on entry, or empty. Save compares against it to tell whether
     * anything changed.
     */
    private String mDefaultRecordButtons = "";
    private TextView mClickSkipTV;

    /**
     * The remote control type whose keys are recorded.
     */
    protected abstract SuperRemoteControl createRemoteControl();

    /**
     * The string array of the type's standard key codes, e.g. R.array.rc_tv_button_code.
     */
    protected abstract int getButtonCodeArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRemoteControlActionVO = (RemoteControlActionVO) getIntent().getSerializableExtra("object");
        mSuperRemoteControl = createRemoteControl();
        if (mRemoteControlActionVO.isCustom(this)) {
            mSuperRemoteControl.setRemoteControl(new CmdRemoteControl());
            // A learned remote is addressed by its info name as it stands.
            mSuperRemoteControl.setRemoteControlId(mRemoteControlActionVO.getRemoteControlInfoName());
        } else {
            mSuperRemoteControl.setRemoteControl(new WebRemoteControl());
            mSuperRemoteControl.setBrandId(mRemoteControlActionVO.getBrand(this));
            mSuperRemoteControl.setBrandType(mRemoteControlActionVO.getBrandType(this));
            // A cloud remote's id is the segment after the first underscore of its info name, so
            // that name must contain one.
            mSuperRemoteControl.setRemoteControlId(mRemoteControlActionVO.getRemoteControlInfoName().split("_")[1]);
        }
        mSuperRemoteControl.setSuperDeviceMac(mRemoteControlActionVO.getSuperDeviceMac());
        mSuperRemoteControl.setSuperDevicePwd(mRemoteControlActionVO.getSuperDevicePassword());

        // Index i of this array is row i of the list below, and the click listener depends on that
        // to map a position back to its code.
        final String[] codes = getResources().getStringArray(getButtonCodeArray());
        List<String> names = new ArrayList<>();
        for (String code : codes) {
            names.add(mRemoteControlActionVO.getRCButtonName(this, code));
        }
        // Keys saved before are restored in their order.
        if (mRemoteControlActionVO.getRecordButtonCode() != null) {
            mDefaultRecordButtons = mRemoteControlActionVO.getRecordButtonCode();
            // Empty pieces are dropped, so an empty saved string restores nothing, and "A,,B"
            // restores A then B.
            for (String code : mDefaultRecordButtons.split(",")) {
                if (!code.isEmpty()) mRecordList.add(code);
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(mRemoteControlActionVO.getRemoteControlName(this));
        root.addView(title);
        mClickSkipTV = new TextView(this);
        mClickSkipTV.setText(getJoined(true));
        root.addView(mClickSkipTV);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String code = codes[position];
            // A learned remote can only send the keys it has learned, so an unlearned key is
            // refused and not recorded.
            if (mRemoteControlActionVO.isCustom(this) && !mRemoteControlActionVO.isButtonOccupied(this, code)) {
                Toast.makeText(this, getString(R.string.button_is_not_earned_1194), Toast.LENGTH_SHORT).show();
                return;
            }
            // The key is recorded and the label refreshed before sendCode is called, so the press
            // is also sent as a test.
            mRecordList.add(code);
            mClickSkipTV.setText(getJoined(true));
            mSuperRemoteControl.sendCode(this, code);
        });
        // A height of 0 with weight 1 makes the list take all the space left between the label and
        // the save button.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button save = new Button(this);
        save.setText(R.string.common_save);
        save.setOnClickListener(v -> {
            if (mRecordList.isEmpty()) {
                Toast.makeText(this, getString(R.string.please_record_first_1167), Toast.LENGTH_SHORT).show();
                return;
            }
            // Codes equal to those on entry mean nothing changed: no result is set, so the caller
            // gets RESULT_CANCELED. For example, entry "A,B" with the record [A, B] joins to "A,B"
            // and skips.
            if (!mDefaultRecordButtons.equals(getJoined(false))) {
                // The command, description and codes are all built from the same list, so they
                // stay in step.
                mRemoteControlActionVO.setRecordCmd(getRecordIdx());
                mRemoteControlActionVO.setRecordDescription(getJoined(true));
                mRemoteControlActionVO.setRecordButtonCode(getJoined(false));
                Intent returnIntent = new Intent();
                returnIntent.putExtra("object", mRemoteControlActionVO);
                setResult(RESULT_OK, returnIntent);
            }
            finish();
        });
        root.addView(save);
        setContentView(root);
    }

    /**
     * The recorded keys joined by commas: their names for display, or their codes.
     */
    private String getJoined(boolean names) {
        StringBuilder result = new StringBuilder();
        for (String code : mRecordList) {
            // A comma goes only between entries, so [A, B] gives "A,B" and an empty list gives "".
            if (result.length() > 0) result.append(",");
            result.append(names ? mRemoteControlActionVO.getRCButtonName(this, code) : code);
        }
        return result.toString();
    }

    /**
     * The record command: the emit prefix, then the keys (a learned remote sends its emit codes).
     */
    private String getRecordIdx() {
        StringBuilder result = new StringBuilder();
        for (String code : mRecordList) {
            if (result.length() > 0) result.append(",");
            // A learned remote's keys are turned into their emit codes, while a cloud remote sends
            // the key codes as they are.
            if (mRemoteControlActionVO.isCustom(this)) {
                result.append(mRemoteControlActionVO.getButtonEmitCode(this, code));
            } else {
                result.append(code);
            }
        }
        // The prefix is joined with no separator: prefix P and keys A, B give "PA,B".
        return mRemoteControlActionVO.getButtonRecordEmitCmd(this) + result;
    }
}
