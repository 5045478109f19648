package com.brilavel.smartknorns.activity;

/**
 * Records a key sequence of a learned GH remote for a scene, as GarageControlRecordActivity.
 */
public class GhControlRecordActivity extends GarageControlRecordActivity {
}
