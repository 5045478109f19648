/*
 * Carries one message string, which is set at construction and can only be read afterwards.
 */
package com.brilavel.smartknorns.event;

public class RemoteControlCallbackEvent {
	
	private String message;
	
	public RemoteControlCallbackEvent(String message) {
		this.message = message;
	}
	
	public String getMessage() {
		return message;
	}
	
}
