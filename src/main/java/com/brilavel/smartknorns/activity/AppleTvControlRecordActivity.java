package com.brilavel.smartknorns.activity;

/**
 * Records a key sequence of a learned Apple TV remote for a scene, as GarageControlRecordActivity.
 */
public class AppleTvControlRecordActivity extends GarageControlRecordActivity {
}
