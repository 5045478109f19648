package com.brilavel.smartknorns.activity;

/**
 * Records a key sequence of a learned Mi box remote for a scene, as GarageControlRecordActivity.
 */
public class MiControlRecordActivity extends GarageControlRecordActivity {
}
