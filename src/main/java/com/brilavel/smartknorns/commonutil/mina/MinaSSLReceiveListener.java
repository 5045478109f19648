/*
 * Receives the whole text of an SSL reply, or an empty string when none was read.
 */
package com.brilavel.smartknorns.commonutil.mina;

import org.json.JSONException;

public interface MinaSSLReceiveListener {
    void doReceive(String string) throws JSONException;
}
