package com.brilavel.smartknorns.activity;

/**
 * Control panel of a learned curtain remote: the learned buttons of "controlId", as TvControlActivity.
 */
public class CurtainControlActivity extends TvControlActivity {
}
