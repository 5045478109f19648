/*
 * Binds the SD card storage screen's views to KCameraSDCardStorageActivity's fields and routes the
 * back and format buttons to clickLeft and formatSDCard. inject runs from
 * ButterKnife.inject(this), and reset clears the bindings.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KCameraSDCardStorageActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field or method description when an id is missing from
   * source, so every view bound here must exist in the activity's content view.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kcloselicamera.KCameraSDCardStorageActivity target, Object source) {
    target.commonheaderrightbtn = (ImageView) finder.findRequiredView(source, R.id.commonheaderrightbtn, "field 'commonheaderrightbtn'");
    View view;
    view = finder.findRequiredView(source, R.id.commonheaderleftbtn, "field 'commonheaderleftbtn' and method 'clickLeft'");
    target.commonheaderleftbtn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.clickLeft();
        }
      });
    target.commonheadertitle = (TextView) finder.findRequiredView(source, R.id.commonheadertitle, "field 'commonheadertitle'");
    target.cameraheader = (RelativeLayout) finder.findRequiredView(source, R.id.commen_top_bar, "field 'cameraheader'");
    // btn_format is both kept as a field and wired to formatSDCard, so a tap opens the confirm
    // dialog rather than formatting directly.
    view = finder.findRequiredView(source, R.id.btn_format, "field 'btn_format' and method 'formatSDCard'");
    target.btn_format = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.formatSDCard();
        }
      });
    // The usage text and the progress bar are the two views that the activity's initView fills
    // from SD card usage.
    target.camera_sdcard_local_storage_data = (TextView) finder.findRequiredView(source, R.id.camera_sdcard_local_storage_data, "field 'camera_sdcard_local_storage_data'");
    target.local_storage_progress = (ProgressBar) finder.findRequiredView(source, R.id.local_storage_progress, "field 'local_storage_progress'");
  }

  /**
   * Nulls the seven bound fields; the listeners on the back and format buttons are not removed.
   */
  public static void reset(com.brilavel.smartknorns.activity.kcloselicamera.KCameraSDCardStorageActivity target) {
    target.commonheaderrightbtn = null;
    target.commonheaderleftbtn = null;
    target.commonheadertitle = null;
    target.cameraheader = null;
    target.btn_format = null;
    target.camera_sdcard_local_storage_data = null;
    target.local_storage_progress = null;
  }
}
