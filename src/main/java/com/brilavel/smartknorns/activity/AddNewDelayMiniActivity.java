package com.brilavel.smartknorns.activity;

/**
 * Adds a delay to a socket: the same screen and extras as AddDelayMiniActivity, which it runs.
 */
public class AddNewDelayMiniActivity extends AddDelayMiniActivity {
}
