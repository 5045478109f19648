/*
 * Binds the timer screen's header buttons and title, mode icons, time rows, value texts, seven day
 * views and delete text to the activity's fields. It also sends each tappable view's clicks to a
 * matching method on that activity. inject finds each view in source through the Finder and casts
 * it to the field's widget type; where a method is named, it attaches an OnClickListener that
 * calls that method on target. reset sets the same nineteen fields back to null. inject can only
 * succeed once the layout holding all these views exists in source.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KCameraTimerActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, which throws if the id is not found in source, so each of
   * these views must be present in the layout. The quoted string names the field and method for
   * that error. A view whose widget class differs from its field's type fails at the cast. The
   * listeners capture the final target, so taps reach the activity instance passed here.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kcloselicamera.KCameraTimerActivity target, Object source) {
    View view;
    // The three header views are looked up by literal id values rather than R.id constants. Those
    // values must still match views in the inflated layout, since nothing else links them.
    view = finder.findRequiredView(source, 2131296791, "field 'commonheaderrightbtn' and method 'clickRight'");
    target.commonheaderrightbtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.clickRight();
        }
      });
    view = finder.findRequiredView(source, 2131296789, "field 'commonheaderleftbtn' and method 'clickLeft'");
    target.commonheaderleftbtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.clickLeft();
        }
      });
    view = finder.findRequiredView(source, 2131296792, "field 'commonheadertitle'");
    target.commonheadertitle = (android.widget.TextView) view;
    // The field cameraheader is filled from the view whose id is commen_top_bar. The field and id
    // names differ, and the cast requires that view to be a RelativeLayout.
    view = finder.findRequiredView(source, R.id.commen_top_bar, "field 'cameraheader'");
    target.cameraheader = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.timeslot_iv, "field 'timeslot_iv' and method 'clickTimeQuantum'");
    target.timeslot_iv = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.clickTimeQuantum();
        }
      });
    view = finder.findRequiredView(source, R.id.allday_iv, "field 'allday_iv' and method 'clickAllDay'");
    target.allday_iv = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.clickAllDay();
        }
      });
    view = finder.findRequiredView(source, R.id.settime_layout, "field 'settime_layout'");
    target.settime_layout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.starttime_layout, "field 'starttime_layout' and method 'clickStartTime'");
    target.starttime_layout = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.clickStartTime();
        }
      });
    view = finder.findRequiredView(source, R.id.endtime_layout, "field 'endtime_layout' and method 'clickEndTime'");
    target.endtime_layout = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.clickEndTime();
        }
      });
    view = finder.findRequiredView(source, R.id.startVal, "field 'startVal'");
    target.startVal = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.endVal, "field 'endVal'");
    target.endVal = (android.widget.TextView) view;
    // Each of week1 to week7 gets its own click method. Which bit of the repeat mask a view stands
    // for is decided in the activity, not here.
    view = finder.findRequiredView(source, R.id.week1, "field 'week1' and method 'clickWeek1'");
    target.week1 = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.clickWeek1();
        }
      });
    view = finder.findRequiredView(source, R.id.week2, "field 'week2' and method 'clickWeek2'");
    target.week2 = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.clickWeek2();
        }
      });
    view = finder.findRequiredView(source, R.id.week3, "field 'week3' and method 'clickWeek3'");
    target.week3 = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.clickWeek3();
        }
      });
    view = finder.findRequiredView(source, R.id.week4, "field 'week4' and method 'clickWeek4'");
    target.week4 = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.clickWeek4();
        }
      });
    view = finder.findRequiredView(source, R.id.week5, "field 'week5' and method 'clickWeek5'");
    target.week5 = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.clickWeek5();
        }
      });
    view = finder.findRequiredView(source, R.id.week6, "field 'week6' and method 'clickWeek6'");
    target.week6 = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.clickWeek6();
        }
      });
    view = finder.findRequiredView(source, R.id.week7, "field 'week7' and method 'clickWeek7'");
    target.week7 = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.clickWeek7();
        }
      });
    // deleteTime is the delete button, and the activity also uses it as the anchor view whose
    // window the time picker popup is shown over.
    view = finder.findRequiredView(source, R.id.deleteTime, "field 'deleteTime' and method 'clickDelete'");
    target.deleteTime = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.clickDelete();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set by inject stay attached to the
   * views themselves. Any activity code that touches these fields after reset will see null.
   */
  public static void reset(com.brilavel.smartknorns.activity.kcloselicamera.KCameraTimerActivity target) {
    target.commonheaderrightbtn = null;
    target.commonheaderleftbtn = null;
    target.commonheadertitle = null;
    target.cameraheader = null;
    target.timeslot_iv = null;
    target.allday_iv = null;
    target.settime_layout = null;
    target.starttime_layout = null;
    target.endtime_layout = null;
    target.startVal = null;
    target.endVal = null;
    target.week1 = null;
    target.week2 = null;
    target.week3 = null;
    target.week4 = null;
    target.week5 = null;
    target.week6 = null;
    target.week7 = null;
    target.deleteTime = null;
  }
}
