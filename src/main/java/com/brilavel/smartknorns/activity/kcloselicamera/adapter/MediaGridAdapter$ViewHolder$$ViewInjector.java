/*
 * Fills the eight view fields of a MediaGridAdapter.ViewHolder from the inflated grid item via
 * findRequiredView, so each listed id must be present or injection fails with the quoted field
 * description; reset nulls the same eight fields. The ViewHolder constructor reaches this through
 * ButterKnife.inject.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valvato.smartplugcronus.R;

public class MediaGridAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MediaGridAdapter.ViewHolder target, Object source) {
        // video_browsing is cast to the Fresco SimpleDraweeView, so the layout must declare that
        // type for this id.
        target.video_browsing = (SimpleDraweeView) finder.findRequiredView(source, R.id.video_browsing, "field 'video_browsing'");
        target.video_state = (ImageView) finder.findRequiredView(source, R.id.video_state, "field 'video_state'");
        target.video_type_icon = (ImageView) finder.findRequiredView(source, R.id.video_type_icon, "field 'video_type_icon'");
        target.video_detail_layout = (RelativeLayout) finder.findRequiredView(source, R.id.video_detail_layout, "field 'video_detail_layout'");
        target.video_mins = (TextView) finder.findRequiredView(source, R.id.video_mins, "field 'video_mins'");
        target.video_time = (TextView) finder.findRequiredView(source, R.id.video_time, "field 'video_time'");
        target.file_path = (TextView) finder.findRequiredView(source, R.id.file_path, "field 'file_path'");
        // The iv_preview view is stored in mPreviewIV, the view that local pictures and phone
        // video screenshots are drawn into.
        target.mPreviewIV = (ImageView) finder.findRequiredView(source, R.id.iv_preview, "field 'mPreviewIV'");
    }

    public static void reset(MediaGridAdapter.ViewHolder target) {
        target.video_browsing = null;
        target.video_state = null;
        target.video_type_icon = null;
        target.video_detail_layout = null;
        target.video_mins = null;
        target.video_time = null;
        target.file_path = null;
        target.mPreviewIV = null;
    }
}
