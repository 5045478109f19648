/*
 * Binds the two views that HomeSceneFragment reads directly, looking each one up by id in the
 * inflated source through ButterKnife's Finder; reset sets them back to null. The fields are
 * package-private in the fragment, so this class can assign them because it sits in the same
 * package.
 */
package com.brilavel.smartknorns.activity.scene.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class HomeSceneFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.scene.ui.fragment.HomeSceneFragment target, Object source) {
    // findRequiredView fails with the quoted field name when the layout has no view with that id.
    target.list_scene = (RecyclerView) finder.findRequiredView(source, R.id.list_scene, "field 'list_scene'");
    target.refresh_view = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
  }

  public static void reset(com.brilavel.smartknorns.activity.scene.ui.fragment.HomeSceneFragment target) {
    target.list_scene = null;
    target.refresh_view = null;
  }
}
