/*
 * Binds the Wi-Fi list screen's header and list views from a view source by resource id, casting
 * each to its field type, and wires the back icon's click to clickLeft. inject must run before any
 * of these fields is read, and reset clears them again.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KCameraWiFiListActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing any of these ids fails here, with the quoted
   * field name as the description, rather than leaving a null field to fail later.
   */
  public static void inject(ButterKnife.Finder finder, final KCameraWiFiListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commonheaderrightbtn, "field 'commonheaderrightbtn'");
    target.commonheaderrightbtn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.backIV, "field 'backIV' and method 'clickLeft'");
    target.backIV = (ImageView) view;
    // The anonymous listener captures target, so a tap on the back icon calls that same activity's
    // clickLeft.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.clickLeft();
        }
      });
    view = finder.findRequiredView(source, R.id.commonheadertitle, "field 'commonheadertitle'");
    target.commonheadertitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.commen_top_bar, "field 'cameraheader'");
    target.cameraheader = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.wifi_status_iv, "field 'wifi_status_iv'");
    target.wifi_status_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.wifi_ssid_tv, "field 'wifi_ssid_tv'");
    target.wifi_ssid_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.wifi_lock_iv, "field 'wifi_lock_iv'");
    target.wifi_lock_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.wifi_strength_iv, "field 'wifi_strength_iv'");
    target.wifi_strength_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = (RecyclerView) view;
  }

  /**
   * Nulls the same nine fields that inject sets; the click listener set on the back icon is not
   * removed here.
   */
  public static void reset(KCameraWiFiListActivity target) {
    target.commonheaderrightbtn = null;
    target.backIV = null;
    target.commonheadertitle = null;
    target.cameraheader = null;
    target.wifi_status_iv = null;
    target.wifi_ssid_tv = null;
    target.wifi_lock_iv = null;
    target.wifi_strength_iv = null;
    target.recycler = null;
  }
}
