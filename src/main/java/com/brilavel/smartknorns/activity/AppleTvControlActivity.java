package com.brilavel.smartknorns.activity;

/**
 * Control panel of a learned Apple TV remote: the learned buttons of "controlId", as TvControlActivity.
 */
public class AppleTvControlActivity extends TvControlActivity {
}
