package com.brilavel.smartknorns.commonutil.mina;

import org.apache.mina.core.session.IoSession;

/**
 * Told when a Mina request got no answer in time.
 */
public interface MinaResponseTimeOutListener {
	void doWhenTimeOut(IoSession session);
}
