package com.brilavel.smartknorns.activity;

/**
 * Control panel of a learned magic remote: the learned buttons of "controlId", as TvControlActivity.
 */
public class MagicControlActivity extends TvControlActivity {
}
