/*
 * Binds the edit screen's views by id into the activity's package-private fields and wires the
 * clear button's click to clearEditText. reset nulls the same four fields.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class SwitchButtonsEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SwitchButtonsEditActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_icon_grid, "field 'button_icon_grid'");
    target.button_icon_grid = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.edit_button_name, "field 'edit_button_name'");
    target.edit_button_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_name_layout, "field 'edit_name_layout'");
    target.edit_name_layout = (RelativeLayout) view;
    // ButterKnife's findRequiredView fails with this description when the id is not found. This
    // description names both the field and the click method because the button is bound to both.
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'btn_clear' and method 'clearEditText'");
    target.btn_clear = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clearEditText();
        }
      });
  }

  /**
   * Clears only the field references; the click listener set in inject stays attached to the view.
   */
  public static void reset(SwitchButtonsEditActivity target) {
    target.button_icon_grid = null;
    target.edit_button_name = null;
    target.edit_name_layout = null;
    target.btn_clear = null;
  }
}
