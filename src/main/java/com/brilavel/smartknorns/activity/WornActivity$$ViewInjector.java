/*
 * Looks up the two TextViews of WornActivity's layout in the given source and assigns them to its
 * fields, and reset clears those fields again.
 */
package com.brilavel.smartknorns.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class WornActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final WornActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.now_a, "field 'nowA'");
        target.nowA = (TextView) view;
        view = finder.findRequiredView(source, R.id.now_v, "field 'nowV'");
        target.nowV = (TextView) view;
    }

    public static void reset(WornActivity target)
    {
        // Clearing the fields drops the activity's references to the old views.
        target.nowA = null;
        target.nowV = null;
    }
}
