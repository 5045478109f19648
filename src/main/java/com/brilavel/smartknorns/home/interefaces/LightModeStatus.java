/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.brilavel.smartknorns.home.interefaces;

public class LightModeStatus {
}
