/*
 * Carries one power reading as an unparsed string, fixed at construction.
 */
package com.brilavel.smartknorns.event;

public class RealTimePowerEvent {
	
	private String power;

	public RealTimePowerEvent(String power) {

		this.power = power;
	}
	
	
	public String getPower() {
		return power;
	}
	
}
