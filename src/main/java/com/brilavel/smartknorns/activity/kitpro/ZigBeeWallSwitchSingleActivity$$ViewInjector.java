/*
 * Binds the switch screen's views: inject finds the required switch button and status label in the
 * source, stores them in the activity's fields, and sends button clicks to switchSingleButton.
 * reset sets both fields back to null.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ZigBeeWallSwitchSingleActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final ZigBeeWallSwitchSingleActivity target, Object source)
    {
        View view;
        // With ButterKnife, findRequiredView fails with this description if the id is not in the
        // layout.
        view = finder.findRequiredView(source, R.id.btn_switch, "field 'btn_switch' and method 'switchSingleButton'");
        target.btn_switch = (ImageButton)view;
        view.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View clicked)
            {
                target.switchSingleButton();
            }
        }
		);
        target.text_switch_status = (TextView)finder.findRequiredView(source, R.id.text_switch_status, "field \'text_switch_status\'");
    }

    public static void reset(ZigBeeWallSwitchSingleActivity target)
    {
        target.btn_switch = null;
        target.text_switch_status = null;
    }
}
