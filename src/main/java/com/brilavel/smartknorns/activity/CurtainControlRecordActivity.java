package com.brilavel.smartknorns.activity;

/**
 * Records a key sequence of a learned curtain remote for a scene, as GarageControlRecordActivity.
 */
public class CurtainControlRecordActivity extends GarageControlRecordActivity {
}
