/*
 * Binds the grid field of IconsSelectActivity from its layout in inject and clears it again in
 * reset, so the field holds a view only between those two calls.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.widget.GridView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class IconsSelectActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final IconsSelectActivity target, Object source)
    {
        target.buttons_grid = (GridView) finder.findRequiredView(source, R.id.buttons_grid, "field 'buttons_grid'");
    }

    public static void reset(IconsSelectActivity target)
    {
        target.buttons_grid = null;
    }
}
