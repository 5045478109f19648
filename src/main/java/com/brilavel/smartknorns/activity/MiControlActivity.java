package com.brilavel.smartknorns.activity;

/**
 * Control panel of a learned Mi box remote: the learned buttons of "controlId", as TvControlActivity.
 */
public class MiControlActivity extends TvControlActivity {
}
