/*
 * Binds the four view fields of RCUniversalPanelActivity to their layout views by resource id, and
 * clears them again.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

// Generated code from Butter Knife. Do not modify!
public class RCUniversalPanelActivity$$ViewInjector {
    /**
     * findRequiredView fails, naming the quoted field, when an id is absent, and each cast must
     * match the layout's view type, so this runs only after the content view is set.
     */
    public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.remotecontrol.ui.RCUniversalPanelActivity target, Object source) {
        target.dragview = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.dragview, "field 'dragview'");
        target.layout_scroll = (android.widget.ScrollView) finder.findRequiredView(source, R.id.layout_scroll, "field 'layout_scroll'");
        target.layout_buttons = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.layout_buttons, "field 'layout_buttons'");
        target.img_delete = (android.widget.ImageView) finder.findRequiredView(source, R.id.img_delete, "field 'img_delete'");
    }

    /**
     * After reset the activity holds none of these views until inject runs again.
     */
    public static void reset(com.brilavel.smartknorns.remotecontrol.ui.RCUniversalPanelActivity target) {
        target.dragview = null;
        target.layout_scroll = null;
        target.layout_buttons = null;
        target.img_delete = null;
    }
}
