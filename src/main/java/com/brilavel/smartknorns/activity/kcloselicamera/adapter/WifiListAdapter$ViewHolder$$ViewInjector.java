/*
 * Binds the four view fields of a Wi-Fi row holder (status, SSID, lock and strength views) by
 * resource id and clears them. inject fails through the finder when any id is missing from the
 * source view; reset nulls all four so the holder no longer keeps the views.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class WifiListAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final WifiListAdapter.ViewHolder target, Object source) {
        target.wifi_status_iv = (ImageView) finder.findRequiredView(source, R.id.wifi_status_iv, "field 'wifi_status_iv'");
        target.wifi_ssid_tv = (TextView) finder.findRequiredView(source, R.id.wifi_ssid_tv, "field 'wifi_ssid_tv'");
        target.wifi_lock_iv = (ImageView) finder.findRequiredView(source, R.id.wifi_lock_iv, "field 'wifi_lock_iv'");
        target.wifi_strength_iv = (ImageView) finder.findRequiredView(source, R.id.wifi_strength_iv,
                "field 'wifi_strength_iv'");
    }

    public static void reset(WifiListAdapter.ViewHolder target) {
        target.wifi_status_iv = null;
        target.wifi_ssid_tv = null;
        target.wifi_lock_iv = null;
        target.wifi_strength_iv = null;
    }
}
