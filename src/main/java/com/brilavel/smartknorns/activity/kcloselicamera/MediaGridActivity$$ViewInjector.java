/*
 * Binds MediaGridActivity's views from its inflated layout into the activity's fields, and hooks
 * click listeners that forward to the activity's handler methods; reset clears the same fields.
 * inject must run after the layout is set and before any field is used. Every lookup is required,
 * so a view missing from the layout stops injection at that lookup. Some views are found by raw
 * integer ids and the rest through R.id constants, all resolved against the source given to the
 * finder.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class MediaGridActivity$$ViewInjector {
  /**
   * Looks up each view in turn, casts it to its field's widget type and stores it on target;
   * clickable views get a listener on the same View. The string passed with each lookup names the
   * field and method, and ButterKnife reports it when the view is absent. A layout view of the
   * wrong widget type fails at the cast with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kcloselicamera.MediaGridActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296791, "field 'commonheaderrightbtn' and method 'clickRight'");
    target.commonheaderrightbtn = (Button) view;
    // The listener ignores the clicked view and calls the target method; target is a final
    // parameter so the anonymous class can reach it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickRight();
        }
      });
    view = finder.findRequiredView(source, 2131296789, "field 'commonheaderleftbtn' and method 'clickLeft'");
    target.commonheaderleftbtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickLeft();
        }
      });
    view = finder.findRequiredView(source, 2131296792, "field 'commonheadertitle'");
    target.commonheadertitle = (TextView) view;
    // The header container, the banner and the cut-out image are only stored, with no listener.
    view = finder.findRequiredView(source, R.id.commen_top_bar, "field 'cameraheader'");
    target.cameraheader = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.advertising, "field 'advertising'");
    target.advertising = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.adver_cutout, "field 'adver_cutout'");
    target.adver_cutout = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tab_frame1, "field 'tab_frame1'");
    target.tab_frame1 = (FrameLayout) view;
    // tab1 to tab4 each forward to the matching cliciTab method, which switches the event list
    // that is shown.
    view = finder.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'cliciTab1'");
    target.tab1 = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cliciTab1();
        }
      });
    view = finder.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'cliciTab2'");
    target.tab2 = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cliciTab2();
        }
      });
    view = finder.findRequiredView(source, R.id.tab3, "field 'tab3' and method 'cliciTab3'");
    target.tab3 = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cliciTab3();
        }
      });
    view = finder.findRequiredView(source, R.id.tab4, "field 'tab4' and method 'cliciTab4'");
    target.tab4 = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cliciTab4();
        }
      });
    // tab11 to tab14 get no listener; the activity toggles their visibility to mark which of tab1
    // to tab4 is selected.
    view = finder.findRequiredView(source, R.id.tab11, "field 'tab11'");
    target.tab11 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tab12, "field 'tab12'");
    target.tab12 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tab13, "field 'tab13'");
    target.tab13 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tab14, "field 'tab14'");
    target.tab14 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tab_frame2, "field 'tab_frame2'");
    target.tab_frame2 = (FrameLayout) view;
    // tab5 and tab6 are TextViews rather than layouts, but they are wired the same way to
    // cliciTab5 and cliciTab6.
    view = finder.findRequiredView(source, R.id.tab5, "field 'tab5' and method 'cliciTab5'");
    target.tab5 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cliciTab5();
        }
      });
    view = finder.findRequiredView(source, R.id.tab6, "field 'tab6' and method 'cliciTab6'");
    target.tab6 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cliciTab6();
        }
      });
    view = finder.findRequiredView(source, R.id.tab25, "field 'tab25'");
    target.tab25 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tab26, "field 'tab26'");
    target.tab26 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tab_frame3, "field 'tab_frame3'");
    target.tab_frame3 = (FrameLayout) view;
    // tab7, tab8 and the two layouts after them are bound without listeners.
    view = finder.findRequiredView(source, R.id.tab7, "field 'tab7'");
    target.tab7 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tab8, "field 'tab8'");
    target.tab8 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tab37, "field 'tab37'");
    target.tab37 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tab38, "field 'tab28'");
    target.tab28 = (RelativeLayout) view;
    // del_video is bound to clickDelete; the activity keeps it hidden outside delete mode.
    view = finder.findRequiredView(source, R.id.del_video, "field 'del_video' and method 'clickDelete'");
    target.del_video = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickDelete();
        }
      });
    view = finder.findRequiredView(source, R.id.video_list, "field 'video_list'");
    target.video_list = (ListView) view;
  }

  /**
   * Nulls every field that inject set, so the activity stops holding the views; the listeners set
   * on those views are left in place.
   */
  public static void reset(com.brilavel.smartknorns.activity.kcloselicamera.MediaGridActivity target) {
    target.commonheaderrightbtn = null;
    target.commonheaderleftbtn = null;
    target.commonheadertitle = null;
    target.cameraheader = null;
    target.advertising = null;
    target.adver_cutout = null;
    target.tab_frame1 = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.tab4 = null;
    target.tab11 = null;
    target.tab12 = null;
    target.tab13 = null;
    target.tab14 = null;
    target.tab_frame2 = null;
    target.tab5 = null;
    target.tab6 = null;
    target.tab25 = null;
    target.tab26 = null;
    target.tab_frame3 = null;
    target.tab7 = null;
    target.tab8 = null;
    target.tab37 = null;
    target.tab28 = null;
    target.del_video = null;
    target.video_list = null;
  }
}
