package com.brilavel.smartknorns.activity;

/**
 * Control panel of a learned GH remote: the learned buttons of "controlId", as TvControlActivity.
 */
public class GhControlActivity extends TvControlActivity {
}
