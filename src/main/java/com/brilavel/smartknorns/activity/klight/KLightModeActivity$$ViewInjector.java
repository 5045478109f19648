/*
 * Binds KLightModeActivity's views once its layout is set. inject finds each required view in
 * source, stores it in the matching activity field, and attaches listeners that call ClickMusicTab
 * and ClickShakeTab. reset nulls the same four fields, and findRequiredView fails if an id is
 * absent from the layout.
 */
package com.brilavel.smartknorns.activity.klight;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KLightModeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final KLightModeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.musictab, "field 'musictab' and method 'ClickMusicTab'");
    target.musictab = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.ClickMusicTab();
        }
      });
    view = finder.findRequiredView(source, R.id.shaketab, "field 'shaketab' and method 'ClickShakeTab'");
    target.shaketab = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.ClickShakeTab();
        }
      });
    // The container id comes from com.ixnera.lib_yscamera's R class, the same id the activity uses
    // when replacing fragments.
    view = finder.findRequiredView(source, com.ixnera.lib_yscamera.R.id.container, "field 'container'");
    target.container = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tabbg, "field 'tabbg'");
    target.tabbg = (LinearLayout) view;
  }

  public static void reset(KLightModeActivity target) {
    target.musictab = null;
    target.shaketab = null;
    target.container = null;
    target.tabbg = null;
  }
}
