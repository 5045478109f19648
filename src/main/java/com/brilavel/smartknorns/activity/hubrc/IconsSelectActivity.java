/*
 * Shows a grid of remote-control button icons and hands the chosen button's display name back to
 * the activity that started this screen. onCreate inflates the layout, binds the grid, sets up the
 * header, fills the ordered list of drawable ids, and then builds the adapter over that list. A
 * tap reads the drawable id at the tapped position, turns it into a localized name through
 * getButtonInfoName, and returns it as a RESULT_OK extra before finishing. Leaving through the
 * header's left button finishes without setting a result, so the caller gets the platform's
 * default cancelled result.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.hubrc.adapter.IconAdapter;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class IconsSelectActivity extends RootActivity {
    /**
     * Package-private so the generated injector can assign it; it is null until inject runs and
     * again after reset.
     */
    GridView buttons_grid;
    /**
     * Ordered drawable ids shown in the grid; adapter positions index straight into this list, so
     * its order is the on-screen order.
     */
    private List<Integer> mButtonsRes = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icons_select);
        // Must come after setContentView, because the injector looks the grid up in the inflated
        // layout and a required view that is missing makes the lookup fail.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        // initData runs before initView so that the list already holds every icon when the adapter
        // is built over it.
        initData();
        initView();
    }

    private void initView() {
        IconAdapter adapter = new IconAdapter(this, mButtonsRes);
        // The adapter is attached to the grid before its click listener is set, but no tap can
        // arrive before onCreate returns, so none is lost.
        buttons_grid.setAdapter(adapter);
        adapter.setOnItemClickListener(new IconAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // The position maps back to a drawable id, and that id is turned into a name. For
                // example, position 0 holds selector_btn_rc_power_on, so the extra
                // "button_info_name" carries the custom_power string.
                intent.putExtra("button_info_name", getButtonInfoName(mButtonsRes.get(position)));
                // The result has to be set before finish so that it is the result delivered to the
                // caller.
                setResult(RESULT_OK, intent);
                finish();
            }

            // Long presses do nothing on this screen, so only a plain tap selects an icon.
            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    /**
     * Compares the id against each known drawable in turn and returns the matching localized
     * string. Every id added in initData has a branch here, but in a different order, so the order
     * of the two lists does not matter. Only identity of the resource id counts, not the
     * drawable's name.
     */
    private String getButtonInfoName(int resource) {
        String buttonInfoName;
        if (resource == R.drawable.selector_btn_rc_power_on) {
            buttonInfoName = getResources().getString(R.string.custom_power);
        } else if (resource == R.drawable.selector_btn_rc_signal) {
            buttonInfoName = getResources().getString(R.string.custom_signal);
        } else if (resource == R.drawable.selector_btn_rc_home) {
            buttonInfoName = getResources().getString(R.string.custom_home);
        } else if (resource == R.drawable.selector_btn_rc_back) {
            buttonInfoName = getResources().getString(R.string.custom_back);
        } else if (resource == R.drawable.selector_btn_rc_mute) {
            buttonInfoName = getResources().getString(R.string.custom_mute);
        } else if (resource == R.drawable.selector_btn_rc_menu) {
            buttonInfoName = getResources().getString(R.string.custom_menu);
        } else if (resource == R.drawable.selector_btn_rc_num_1) {
            buttonInfoName = getResources().getString(R.string.custom_num_1);
        } else if (resource == R.drawable.selector_btn_rc_num_2) {
            buttonInfoName = getResources().getString(R.string.custom_num_2);
        } else if (resource == R.drawable.selector_btn_rc_num_3) {
            buttonInfoName = getResources().getString(R.string.custom_num_3);
        } else if (resource == R.drawable.selector_btn_rc_num_4) {
            buttonInfoName = getResources().getString(R.string.custom_num_4);
        } else if (resource == R.drawable.selector_btn_rc_num_5) {
            buttonInfoName = getResources().getString(R.string.custom_num_5);
        } else if (resource == R.drawable.selector_btn_rc_num_6) {
            buttonInfoName = getResources().getString(R.string.custom_num_6);
        } else if (resource == R.drawable.selector_btn_rc_num_7) {
            buttonInfoName = getResources().getString(R.string.custom_num_7);
        } else if (resource == R.drawable.selector_btn_rc_num_8) {
            buttonInfoName = getResources().getString(R.string.custom_num_8);
        } else if (resource == R.drawable.selector_btn_rc_num_9) {
            buttonInfoName = getResources().getString(R.string.custom_num_9);
        } else if (resource == R.drawable.selector_btn_rc_num_0) {
            buttonInfoName = getResources().getString(R.string.custom_num_0);
        } else if (resource == R.drawable.selector_btn_rc_num_comb) {
            buttonInfoName = getResources().getString(R.string.custom_num_comb);
        } else if (resource == R.drawable.selector_btn_rc_media_pre) {
            buttonInfoName = getResources().getString(R.string.custom_media_pre);
        } else if (resource == R.drawable.selector_btn_rc_media_stop) {
            buttonInfoName = getResources().getString(R.string.custom_media_stop);
        } else if (resource == R.drawable.selector_btn_rc_media_next) {
            buttonInfoName = getResources().getString(R.string.custom_media_next);
        } else if (resource == R.drawable.selector_btn_rc_media_pause) {
            buttonInfoName = getResources().getString(R.string.custom_media_pause);
        } else if (resource == R.drawable.selector_btn_rc_media_play) {
            buttonInfoName = getResources().getString(R.string.custom_media_play);
        } else if (resource == R.drawable.selector_btn_rc_media_forward) {
            buttonInfoName = getResources().getString(R.string.custom_media_forward);
        } else if (resource == R.drawable.selector_btn_rc_media_rewind) {
            buttonInfoName = getResources().getString(R.string.custom_media_rewind);
        } else if (resource == R.drawable.selector_btn_rc_on) {
            buttonInfoName = getResources().getString(R.string.custom_on);
        } else if (resource == R.drawable.selector_btn_rc_off) {
            buttonInfoName = getResources().getString(R.string.custom_off);
        } else if (resource == R.drawable.selector_btn_rc_open) {
            buttonInfoName = getResources().getString(R.string.custom_open);
        } else if (resource == R.drawable.selector_btn_rc_num_10) {
            buttonInfoName = getResources().getString(R.string.custom_num_10);
        } else if (resource == R.drawable.selector_btn_rc_num_11) {
            buttonInfoName = getResources().getString(R.string.custom_num_11);
        } else if (resource == R.drawable.selector_btn_rc_num_12) {
            buttonInfoName = getResources().getString(R.string.custom_num_12);
        } else if (resource == R.drawable.selector_btn_rc_custom_plus) {
            buttonInfoName = getResources().getString(R.string.custom_plus);
        } else if (resource == R.drawable.selector_btn_rc_custom_minus) {
            buttonInfoName = getResources().getString(R.string.custom_minus);
        } else if (resource == R.drawable.selector_btn_rc_media) {
            buttonInfoName = getResources().getString(R.string.custom_media);
        } else if (resource == R.drawable.selector_btn_rc_num) {
            buttonInfoName = getResources().getString(R.string.custom_num);
        } else if (resource == R.drawable.selector_btn_rc_ac_mode_auto) {
            buttonInfoName = getResources().getString(R.string.custom_mode_auto);
        } else if (resource == R.drawable.selector_btn_rc_ac_mode_cold) {
            buttonInfoName = getResources().getString(R.string.custom_mode_cool);
        } else if (resource == R.drawable.selector_btn_rc_ac_mode_heat) {
            buttonInfoName = getResources().getString(R.string.custom_mode_heat);
        } else if (resource == R.drawable.selector_btn_rc_fan_speed) {
            buttonInfoName = getResources().getString(R.string.custom_speed);
        } else if (resource == R.drawable.selector_btn_rc_ac_mode_sleep) {
            buttonInfoName = getResources().getString(R.string.custom_mode_sleep);
        } else if (resource == R.drawable.selector_btn_rc_wind_direction) {
            buttonInfoName = getResources().getString(R.string.custom_swing);
        } else if (resource == R.drawable.selector_btn_rc_ac_mode_dry) {
            buttonInfoName = getResources().getString(R.string.custom_mode_dry);
        } else {
            buttonInfoName = "";
        }
        return buttonInfoName;
    }

    /**
     * Defines the grid contents and order, with 41 icons. Adding an icon needs both an entry here
     * and a matching branch in getButtonInfoName; otherwise it falls through to the empty name.
     */
    private void initData() {
        mButtonsRes.add(R.drawable.selector_btn_rc_power_on);
        mButtonsRes.add(R.drawable.selector_btn_rc_signal);
        mButtonsRes.add(R.drawable.selector_btn_rc_menu);
        mButtonsRes.add(R.drawable.selector_btn_rc_mute);
        mButtonsRes.add(R.drawable.selector_btn_rc_home);
        mButtonsRes.add(R.drawable.selector_btn_rc_back);
        mButtonsRes.add(R.drawable.selector_btn_rc_media_rewind);
        mButtonsRes.add(R.drawable.selector_btn_rc_media_play);
        mButtonsRes.add(R.drawable.selector_btn_rc_media_forward);
        mButtonsRes.add(R.drawable.selector_btn_rc_media_pre);
        mButtonsRes.add(R.drawable.selector_btn_rc_media_pause);
        mButtonsRes.add(R.drawable.selector_btn_rc_media_next);
        mButtonsRes.add(R.drawable.selector_btn_rc_media_stop);
        // Zero is listed before one to nine, so it appears first among the digits in the grid,
        // unlike its place in getButtonInfoName.
        mButtonsRes.add(R.drawable.selector_btn_rc_num_0);
        mButtonsRes.add(R.drawable.selector_btn_rc_num_1);
        mButtonsRes.add(R.drawable.selector_btn_rc_num_2);
        mButtonsRes.add(R.drawable.selector_btn_rc_num_3);
        mButtonsRes.add(R.drawable.selector_btn_rc_num_4);
        mButtonsRes.add(R.drawable.selector_btn_rc_num_5);
        mButtonsRes.add(R.drawable.selector_btn_rc_num_6);
        mButtonsRes.add(R.drawable.selector_btn_rc_num_7);
        mButtonsRes.add(R.drawable.selector_btn_rc_num_8);
        mButtonsRes.add(R.drawable.selector_btn_rc_num_9);
        // Ten to twelve follow nine directly, then the combination key.
        mButtonsRes.add(R.drawable.selector_btn_rc_num_10);
        mButtonsRes.add(R.drawable.selector_btn_rc_num_11);
        mButtonsRes.add(R.drawable.selector_btn_rc_num_12);
        mButtonsRes.add(R.drawable.selector_btn_rc_num_comb);
        mButtonsRes.add(R.drawable.selector_btn_rc_custom_plus);
        mButtonsRes.add(R.drawable.selector_btn_rc_custom_minus);
        // The generic on, off and open icons come after plus and minus.
        mButtonsRes.add(R.drawable.selector_btn_rc_on);
        mButtonsRes.add(R.drawable.selector_btn_rc_off);
        mButtonsRes.add(R.drawable.selector_btn_rc_open);
        mButtonsRes.add(R.drawable.selector_btn_rc_media);
        mButtonsRes.add(R.drawable.selector_btn_rc_num);
        // The climate-style icons close the list, starting with the mode icons.
        mButtonsRes.add(R.drawable.selector_btn_rc_ac_mode_auto);
        mButtonsRes.add(R.drawable.selector_btn_rc_ac_mode_cold);
        mButtonsRes.add(R.drawable.selector_btn_rc_ac_mode_heat);
        mButtonsRes.add(R.drawable.selector_btn_rc_fan_speed);
        mButtonsRes.add(R.drawable.selector_btn_rc_ac_mode_sleep);
        mButtonsRes.add(R.drawable.selector_btn_rc_wind_direction);
        mButtonsRes.add(R.drawable.selector_btn_rc_ac_mode_dry);
    }

    /**
     * Uses header views inherited from RootActivity, so it must run after initCommonHeader in
     * onCreate.
     */
    private void initTopBar() {
        commonheadertitle.setText(R.string.common_icons);
        // A resource id of 0 tells setImageResource to show no image, which leaves the right
        // header button blank.
        commonheaderrightbtn.setImageResource(0);
        commonheaderleftbtn.setOnClickListener(v -> {
            // Finishes without setResult, so the caller sees a cancelled result and no name.
            finish();
        });
    }

    /**
     * Left empty: connection events have no effect on this screen.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent discoverEvent) {

    }

    /**
     * Left empty: received intents are ignored here.
     */
    @Override
    public void doReceive(Intent intent) {

    }

    /**
     * Left empty: this screen builds no header through this hook.
     */
    @Override
    public void initHongMiHeader() {

    }
}
