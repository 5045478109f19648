package com.brilavel.smartknorns.activity.mini;

/**
 * Detail screen of the BR Mini plug (version 14). MiniRootActivity already draws every Mini
 * version but 4 with the white layout and charge protect, so this screen is that one under the
 * name the BR model opens.
 */
public class BRMiniMainActivity extends MiniRootActivity {
}
