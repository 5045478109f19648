/*
 * Carries one public, mutable subSettingType string, which stays null after the no-argument
 * constructor.
 */
package com.brilavel.smartknorns.event;

public class KPrivarexSettingResultEvent {
	
	public String subSettingType;
	
	public KPrivarexSettingResultEvent() {
	}
	
	public KPrivarexSettingResultEvent(String subSettingType) {
		this.subSettingType = subSettingType;
	}
}
