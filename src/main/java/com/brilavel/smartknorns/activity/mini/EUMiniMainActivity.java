package com.brilavel.smartknorns.activity.mini;

/**
 * Detail screen of the EU and KO Mini plugs (version 12). MiniRootActivity already draws every
 * Mini version but 4 with the white layout and charge protect, so this screen is that one under
 * the name the EU and KO models open.
 */
public class EUMiniMainActivity extends MiniRootActivity {
}
