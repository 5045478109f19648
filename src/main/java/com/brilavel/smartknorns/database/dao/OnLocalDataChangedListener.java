/*
 * Single-method callback: onComplete carries no arguments and returns nothing.
 */
package com.brilavel.smartknorns.database.dao;

public interface OnLocalDataChangedListener {
	void onComplete();
}
