/*
 * Binds the share row's account text and its relieve_relation button from the source view into a
 * KCameraShareAdapter.ViewHolder, failing if either id is missing; reset sets both fields to null.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.adapter;

import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KCameraShareAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final KCameraShareAdapter.ViewHolder target, Object source) {
        target.subaaccount = (TextView) finder.findRequiredView(source, R.id.subaaccount, "field 'subaaccount'");
        target.relieve_relation = (Button) finder.findRequiredView(source, R.id.relieve_relation, "field 'relieve_relation'");
    }

    public static void reset(KCameraShareAdapter.ViewHolder target) {
        target.subaaccount = null;
        target.relieve_relation = null;
    }
}
