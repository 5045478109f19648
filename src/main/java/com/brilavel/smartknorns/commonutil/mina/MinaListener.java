package com.brilavel.smartknorns.commonutil.mina;

/**
 * Receives a message that the Mina server sent back.
 */
public interface MinaListener {
	void receiveMsg(Object msg);
}
