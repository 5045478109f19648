package com.brilavel.smartknorns.activity;

/**
 * Control panel of a learned radio remote: the learned buttons of "controlId", as TvControlActivity.
 */
public class RadioControlActivity extends TvControlActivity {
}
