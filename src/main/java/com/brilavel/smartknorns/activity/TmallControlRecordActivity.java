package com.brilavel.smartknorns.activity;

/**
 * Records a key sequence of a learned Tmall box remote for a scene, as GarageControlRecordActivity.
 */
public class TmallControlRecordActivity extends GarageControlRecordActivity {
}
