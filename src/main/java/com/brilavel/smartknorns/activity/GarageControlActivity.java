package com.brilavel.smartknorns.activity;

/**
 * Control panel of a learned garage door remote: the learned buttons of "controlId", as TvControlActivity.
 */
public class GarageControlActivity extends TvControlActivity {
}
