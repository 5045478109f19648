/*
 * Wires SceneLogsActivity's views and its refresh button to the activity through Butter Knife.
 * inject looks up each required view by id in the source, casts it to the field's type and stores
 * it in the activity. It also makes btn_refresh call refresh(). reset clears the same seven
 * fields.
 */
package com.brilavel.smartknorns.activity.scene.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class SceneLogsActivity$$ViewInjector {
  /**
   * The quoted text names the field or method in the error Butter Knife raises when a required id
   * is absent from the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.scene.ui.activity.SceneLogsActivity target, Object source) {
    target.gray_layout = finder.findRequiredView(source, R.id.gray_layout, "field 'gray_layout'");
    target.layout_no_data = (FrameLayout) finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
    target.log_list = (RecyclerView) finder.findRequiredView(source, R.id.log_list, "field 'log_list'");
    target.loading_view = (ProgressBar) finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.layout_no_network = (RelativeLayout) finder.findRequiredView(source, R.id.layout_no_network, "field 'layout_no_network'");
    target.refresh_view = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.text_date = (TextView) finder.findRequiredView(source, R.id.text_date, "field 'text_date'");
    // btn_refresh is not kept in a field, so reset does not touch it and its listener stays
    // attached.
    finder.<View>findRequiredView(source, R.id.btn_refresh, "method 'refresh'")
    .setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.refresh();
        }
      });
  }

  /**
   * Nulling the fields drops the view references; any call to the show or hide methods after this
   * would fail.
   */
  public static void reset(com.brilavel.smartknorns.activity.scene.ui.activity.SceneLogsActivity target) {
    target.gray_layout = null;
    target.layout_no_data = null;
    target.log_list = null;
    target.loading_view = null;
    target.layout_no_network = null;
    target.refresh_view = null;
    target.text_date = null;
  }
}
