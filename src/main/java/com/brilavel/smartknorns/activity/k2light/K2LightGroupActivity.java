package com.brilavel.smartknorns.activity.k2light;

import com.brilavel.smartknorns.activity.klightgroup.KlightGroupActivity;

/**
 * Control screen of a K2 bulb group. KlightGroupActivity already controls a light group from the
 * same "groupMac" and "groupId" extras, so this screen is that one under the name the K2 bulb
 * group opens.
 */
public class K2LightGroupActivity extends KlightGroupActivity {
}
