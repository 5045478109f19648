/*
 * Wires BodyInductionActivity's offline banner. inject looks up the required layout_zigbee_offline
 * view, stores it in the activity's field and sends its clicks to clickOffline. reset clears that
 * field again.
 */
package com.brilavel.smartknorns.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class BodyInductionActivity$$ViewInjector  {
    public static void inject(final ButterKnife.Finder finder, final BodyInductionActivity target, Object source) {
        View view;
        
        view = finder.findRequiredView(source, R.id.layout_zigbee_offline, "field 'layout_zigbee_offline' and method 'clickOffline'");
        target.layout_zigbee_offline = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.clickOffline();
                    }
                });

    }

    /**
     * Drops the view reference that inject stored, so the activity no longer points at the banner.
     */
    public static void reset(BodyInductionActivity target) {

        target.layout_zigbee_offline = null;

    }

}
