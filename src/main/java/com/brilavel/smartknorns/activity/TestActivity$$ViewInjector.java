/*
 * Binds the views of TestActivity through a ButterKnife finder. It looks up the testtcp button,
 * routes its clicks to ClickTest, and looks up the clicknum label. reset sets both fields back to
 * null.
 */
package com.brilavel.smartknorns.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class TestActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TestActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent. The quoted description names the field and
    // method in that failure message.
    view = finder.findRequiredView(source, R.id.testtcp, "field 'testtcp' and method 'ClickTest'");
    target.testtcp = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.ClickTest();
        }
      });
    view = finder.findRequiredView(source, R.id.clicknum, "field 'clicknum'");
    target.clicknum = (TextView) view;
  }

  public static void reset(TestActivity target) {
    target.testtcp = null;
    target.clicknum = null;
  }
}
