/*
 * Contract for a unit of work that run starts and stop halts.
 */
package com.v3.clsdk;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.StreamResultInfo;

public interface ITaskRunnable {
    void run();
    void stop();
}
