package com.brilavel.smartknorns.activity;

/**
 * Control panel of a learned Tmall box remote: the learned buttons of "controlId", as TvControlActivity.
 */
public class TmallControlActivity extends TvControlActivity {
}
