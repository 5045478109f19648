/*
 * Binds the match preparation screen's intro image and three loading-dot images onto
 * MatchPrepareActivity's fields, and sends clicks on the next button to the activity's doNext.
 * reset clears the four view fields again.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class MatchPrepareActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.hubrc.MatchPrepareActivity target, Object source) {
    target.match_intro_img = (android.widget.ImageView) finder.findRequiredView(source, R.id.match_intro_img, "field 'match_intro_img'");
    target.loading_1 = (android.widget.ImageView) finder.findRequiredView(source, R.id.loading_1, "field 'loading_1'");
    target.loading_2 = (android.widget.ImageView) finder.findRequiredView(source, R.id.loading_2, "field 'loading_2'");
    target.loading_3 = (android.widget.ImageView) finder.findRequiredView(source, R.id.loading_3, "field 'loading_3'");
    View view;
    // The next button is looked up only to attach its listener and is never stored, so reset has
    // no field to clear for it.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'doNext'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doNext();
        }
      });
  }

  public static void reset(com.brilavel.smartknorns.activity.hubrc.MatchPrepareActivity target) {
    target.match_intro_img = null;
    target.loading_1 = null;
    target.loading_2 = null;
    target.loading_3 = null;
  }
}
