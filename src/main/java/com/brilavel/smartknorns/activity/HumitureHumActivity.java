package com.brilavel.smartknorns.activity;

import com.valvato.smartplugcronus.R;

/**
 * Humidity history of a humiture sensor ("nowHum"), as HumitureTempActivity shows temperature.
 */
public class HumitureHumActivity extends HumitureTempActivity {

	@Override
	protected String getType() {
		return "hum";
	}

	@Override
	protected String getNowKey() {
		return "nowHum";
	}

	@Override
	protected int getTitleRes() {
		return R.string.hum;
	}
}
