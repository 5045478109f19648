/*
 * Binds McHistoryActivity's offline banner by resource id and routes its clicks to clickOffline.
 * reset only clears the field and leaves the click listener on the view.
 */
package com.brilavel.smartknorns.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class McHistoryActivity$$ViewInjector
{
    /**
     * Requires the layout to be set first, since findRequiredView looks the view up in source and
     * fails if it is absent.
     */
    public static void inject(final ButterKnife.Finder finder, final McHistoryActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, 2131297566, "field \'layout_zigbee_offline\' and method \'clickOffline\'");
        target.layout_zigbee_offline = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(android.view.View p0)
            {
                target.clickOffline();
            }
        });
    }

    public static void reset(McHistoryActivity target)
    {
        target.layout_zigbee_offline = null;
    }
}
