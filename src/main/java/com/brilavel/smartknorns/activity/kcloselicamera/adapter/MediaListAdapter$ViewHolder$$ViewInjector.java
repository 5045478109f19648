/*
 * Binds the three view fields of a media-list row holder by resource id and clears them again.
 * inject looks each id up in the source through the finder, which fails on a missing view; reset
 * nulls the same fields so the holder lets go of its views.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kcloselicamera.widget.MyGridView;
import com.valvato.smartplugcronus.R;

public class MediaListAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MediaListAdapter.ViewHolder target, Object source) {
        target.video_time = (TextView) finder.findRequiredView(source, R.id.video_time, "field 'video_time'");
        target.file_zoom = (ImageView) finder.findRequiredView(source, R.id.file_zoom, "field 'file_zoom'");
        target.video_grid = (MyGridView) finder.findRequiredView(source, R.id.video_grid, "field 'video_grid'");
    }

    public static void reset(MediaListAdapter.ViewHolder target) {
        target.video_time = null;
        target.file_zoom = null;
        target.video_grid = null;
    }
}
