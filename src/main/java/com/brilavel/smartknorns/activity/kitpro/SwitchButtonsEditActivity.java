/*
 * Edits one wall switch button's icon and name, then asks the device to save it. initData reads
 * the button and device from intent extras and builds a grid of icons with ids "1" upward, taken
 * from a string array. It also gives the device a check whose service is created with this
 * activity's handler. Picking an icon fills in that icon's default name, and the header's save
 * text validates the name and passes the button to the device. handleMessage reacts to the save
 * message by closing the dialog and tearing down the tracked activities.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kitpro.adapter.ButtonIconAdapter;
import com.brilavel.smartknorns.activity.kitpro.interfaces.IZigBeeCheck;
import com.brilavel.smartknorns.activity.kitpro.model.bean.WallSwitchButtonBean;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecheck.WallSwitchCheck;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.StringUtils;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class SwitchButtonsEditActivity
        extends RootActivity
        implements Handler.Callback {
    /**
     * These four views are written by the view injector during ButterKnife.inject, which is why
     * they have no access modifier.
     */
    RecyclerView button_icon_grid;
    EditText edit_button_name;
    RelativeLayout edit_name_layout;
    ImageButton btn_clear;

    /**
     * Built on the creating thread's looper with this activity as its callback, so messages it
     * receives reach handleMessage.
     */
    private Handler handler;

    private ZigBeeDevice zigBeeDevice;
    /**
     * The edited button itself: the icon click and doSave change it in place, and doSave sends
     * this same object.
     */
    private WallSwitchButtonBean selectedButton;
    /**
     * One entry per string-array name; at most one entry is marked selected at any time.
     */
    private List<WallSwitchButtonBean> buttonBeanList;
    private ButtonIconAdapter adapter;

    private SuperProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_buttons_edit);
        ButterKnife.inject(this);

        initCommonHeader(-1);
        initTopBar();
        // initView reads selectedButton and buttonBeanList, so initData has to run first.
        initData();
        initView();
    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    private void initTopBar() {
        //标题
        commonheadertitle.setText(R.string.menu_edit_buttons);
        //左边按钮
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchButtonsEditActivity.this.finish();
            }
        });
        // Clears the header image so the save text stands in its place; the right margin is 16 dp
        // converted to pixels.
        commonheaderrightbtn.setImageResource(0);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(R.string.common_save);
        rightTextView.setTextColor(getResources().getColor(R.color.green_3fb9b7));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonheaderrightbtn.getLayoutParams();
        layoutParams.rightMargin = ScreenUtil.dip2px(this, 16);
        commonheaderrightbtn.setLayoutParams(layoutParams);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });
    }

    private void initData() {
        // finish() only schedules the close, so initData returns right after it. A null extra
        // never reaches zigBeeDevice and selectedButton below.
        selectedButton = (WallSwitchButtonBean) getIntent().getSerializableExtra("data");
        zigBeeDevice = (ZigBeeDevice) getIntent().getSerializableExtra("device");
        if(selectedButton == null || zigBeeDevice == null) {
            finish();
            return;
        }
        handler = new Handler(this);

        IZigBeeCheck zigBeeCheck = new WallSwitchCheck();
        // The service is created with this activity's handler; handleMessage acts on its save
        // message.
        zigBeeCheck.setService(zigBeeDevice.createMinaService(this,handler, userid,0));
        zigBeeDevice.setZigBeeCheck(zigBeeCheck);

        // Icon ids are 1-based positions in the name array. With three names the ids are "1", "2",
        // "3", and the entry whose id equals the edited button's icon starts selected.
        String[] names = getResources().getStringArray(R.array.wall_switch_button_name);
        buttonBeanList = new ArrayList<>(names.length);
        for (int i = 0; i < names.length; i++) {
            WallSwitchButtonBean bean = new WallSwitchButtonBean();
            bean.setIcon((i + 1)+"");
            bean.setName(names[i]);
            // A null icon on the edited button equals nothing here; the block below then defaults
            // it.
            bean.setSelected(bean.getIcon().equals(selectedButton.getIcon()));
            buttonBeanList.add(bean);
        }
        // An empty or null icon falls back to the first entry, id "1", so in that case exactly one
        // entry is selected.
        if(selectedButton.getIcon() == null || selectedButton.getIcon().isEmpty()) {
            buttonBeanList.get(0).setSelected(true);
            selectedButton.setIcon("1");
        }
    }

    private void initView() {
        // In single mode the name field is hidden but still filled, so doSave reads the loaded
        // name from it. No text watcher is attached in this mode.
        boolean isSingle = getIntent().getBooleanExtra("isSingle", false);
        if(isSingle) {
            edit_name_layout.setVisibility(View.GONE);
            edit_button_name.setText(selectedButton.getName());
        }else {
            edit_button_name.setText(selectedButton.getName());
            // Puts the cursor after the last character.
            edit_button_name.setSelection(selectedButton.getName().length());
            edit_button_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A name that is blank after trimming greys the save text and hides the clear
                    // button. The header image button and the save text are both disabled.
                    if(s.toString().trim().isEmpty()) {
                        rightTextView.setTextColor(Color.GRAY);
                        rightTextView.setEnabled(false);
                        commonheaderrightbtn.setEnabled(false);
                        btn_clear.setVisibility(View.INVISIBLE);
                    }else {
                        rightTextView.setTextColor(getResources().getColor(R.color.green_3fb9b7));
                        rightTextView.setEnabled(true);
                        commonheaderrightbtn.setEnabled(true);
                        btn_clear.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        button_icon_grid.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        adapter = new ButtonIconAdapter(this, buttonBeanList);
        button_icon_grid.setAdapter(adapter);
        // Clicking position p marks only p selected and copies its icon id to selectedButton. It
        // also replaces the typed name with that icon's default name, with the cursor at the end.
        // Outside single mode that setText also fires the watcher, re-enabling save.
        adapter.setOnItemClickListener(position -> {
            for (int i = 0; i < buttonBeanList.size(); i++) {
                buttonBeanList.get(i).setSelected(position == i);
                if(position == i) {
                    selectedButton.setIcon(buttonBeanList.get(i).getIcon());
                    edit_button_name.setText(buttonBeanList.get(i).getName());
                    edit_button_name.setSelection(buttonBeanList.get(i).getName().length());
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void clearEditText() {
        edit_button_name.setText("");
    }

    /**
     * Each rejected name shows a toast and returns before selectedButton is touched: a
     * StringUtils.length above 24, or any emoji. Only a passing name is written to the bean. Then
     * a loading dialog opens with the argument 5000, and the device is asked to save.
     */
    private void doSave() {
        if (StringUtils.length(edit_button_name.getText().toString()) > 24) {
            ToastUtils.showToast(this, getResources().getString(R.string.enter_less_than_six_words_1435));
            return;
        }

        if (StringUtils.containsEmoji(edit_button_name.getText().toString())) {
            ToastUtils.showToast(this, getResources().getString(R.string.dh_rename_rule_emotion));
            return;
        }
        selectedButton.setName(edit_button_name.getText().toString());
        mLoadingDialog = ShowDialogUtil.showLoadingDialog(this, 5000);
        zigBeeDevice.saveSwitchButton(selectedButton);
    }

    /**
     * Only MSG_SAVE_CUSTOM_BUTTON is acted on: it closes the loading dialog, removes the
     * application's tracked activities and finishes this one. Returning false lets the Handler's
     * own handleMessage run as well for every message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MinaService.MSG_SAVE_CUSTOM_BUTTON:
                ShowDialogUtil.closeSuperProgressDialog(mLoadingDialog);
                BaseApplication.getInstance().removeAllActivity();
                finish();
                break;

        }
        return false;
    }
}
