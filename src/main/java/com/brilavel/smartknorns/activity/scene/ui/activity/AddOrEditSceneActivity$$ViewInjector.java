/*
 * Binds the views of the scene editor's layout to the activity's fields and hooks up four click
 * handlers, then clears those fields again on reset. inject looks up each id through the Finder as
 * a required view and casts it to the field's type. For the trigger button, action button, icon
 * row and duration row it also sets a listener that calls the matching no-argument method on the
 * activity. reset nulls the same fifteen fields that inject assigns, so the activity's views are
 * unusable from reset until the next inject.
 */
package com.brilavel.smartknorns.activity.scene.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.component.CommonHeaderView;
import com.valvato.smartplugcronus.R;

// Generated code from Butter Knife. Do not modify!
public class AddOrEditSceneActivity$$ViewInjector {
  /**
   * source is what the Finder searches for the ids; the activity calls ButterKnife.inject(this),
   * so there source and target are the same object.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity target, Object source) {
    View view;
    // The quoted text only describes the binding for the error raised when the id is absent from
    // the layout; a view of another type fails later, at the cast below.
    view = finder.findRequiredView(source, R.id.list_triggers, "field 'list_triggers'");
    target.list_triggers = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.btn_add_trigger, "field 'btn_add_trigger' and method 'addTrigger'");
    target.btn_add_trigger = (Button) view;
    // target is final so the anonymous listener can capture it; the clicked view p0 is ignored and
    // the activity method takes no arguments.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.addTrigger();
        }
      });
    view = finder.findRequiredView(source, R.id.list_actions, "field 'list_actions'");
    target.list_actions = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.btn_add_action, "field 'btn_add_action' and method 'addAction'");
    target.btn_add_action = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.addAction();
        }
      });
    view = finder.findRequiredView(source, R.id.text_duration_setting, "field 'text_duration_setting'");
    target.text_duration_setting = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_scene_icon, "field 'img_scene_icon'");
    target.img_scene_icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.line_1, "field 'line_1'");
    // line_1, line_4 and line3 are plain View fields, so they need no cast; the field line_4 is
    // bound to the id named line4.
    target.line_1 = view;
    view = finder.findRequiredView(source, R.id.line4, "field 'line_4'");
    target.line_4 = view;
    view = finder.findRequiredView(source, R.id.btn_icon_select, "field 'btn_icon_select' and method 'selectIcon'");
    target.btn_icon_select = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.selectIcon();
        }
      });
    view = finder.findRequiredView(source, 2131296793, "field 'commonheaderview'");
    target.commonheaderview = (CommonHeaderView) view;
    view = finder.findRequiredView(source, R.id.btn_active_duration_setting, "field 'btn_active_duration_setting' and method 'setActiveDuration'");
    target.btn_active_duration_setting = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setActiveDuration();
        }
      });
    view = finder.findRequiredView(source, com.v2.clsdk.R.id.line3, "field 'line3'");
    target.line3 = view;
    view = finder.findRequiredView(source, R.id.layout_default_scene, "field 'layout_default_scene'");
    target.layout_default_scene = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_default_title, "field 'text_default_title'");
    target.text_default_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_default_intro, "field 'text_default_intro'");
    target.text_default_intro = (TextView) view;
  }

  /**
   * Nulls each bound field; the listeners set in inject stay attached to their views and still
   * reference the activity.
   */
  public static void reset(com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity target) {
    target.list_triggers = null;
    target.btn_add_trigger = null;
    target.list_actions = null;
    target.btn_add_action = null;
    target.text_duration_setting = null;
    target.img_scene_icon = null;
    target.line_1 = null;
    target.line_4 = null;
    target.btn_icon_select = null;
    target.commonheaderview = null;
    target.btn_active_duration_setting = null;
    target.line3 = null;
    target.layout_default_scene = null;
    target.text_default_title = null;
    target.text_default_intro = null;
  }
}
