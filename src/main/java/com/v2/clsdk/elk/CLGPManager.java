/*
 * Creates statistics event messages of the subtype matching an event id and sends finished ones,
 * wrapped with a request id, through CLStatistic.
 */
package com.v2.clsdk.elk;

import com.v2.clsdk.model.CLGPAVFluencyMessage;
import com.v2.clsdk.model.CLGPMessage;
import com.v2.clsdk.model.CLGPNetworkMessage;
import com.v2.clsdk.model.CLGPPTZMessage;

/**
 * Makes statistics event messages by event id (70004 stream fluency, 70025 PTZ command, 71001
 * network check) and hands finished ones to the statistics sender.
 */
public class CLGPManager {
    private static final CLGPManager INSTANCE = new CLGPManager();

    public static CLGPManager getInstance() {
        return INSTANCE;
    }

    public CLGPMessage newEventMsg(String eventId) {
        CLGPMessage message;
        if ("70004".equals(eventId)) {
            message = new CLGPAVFluencyMessage();
        } else if ("70025".equals(eventId)) {
            message = new CLGPPTZMessage();
        } else if ("71001".equals(eventId)) {
            message = new CLGPNetworkMessage();
        } else {
            // Any other id, null included, gets the base message holding only the id and time.
            message = new CLGPMessage();
        }
        message.setEventId(eventId);
        return message;
    }

    public void onEvent(String eventId, CLGPMessage message, String requestId) {
        if (message == null) {
            return;
        }
        // The id passed here replaces the one set at creation; the bytes sent look like
        // {"requestId":"r1","event":{...}}, and the send result is not checked.
        message.setEventId(eventId);
        CLStatistic.send(("{\"requestId\":\"" + requestId + "\",\"event\":" + message.toJson() + "}").getBytes());
    }
}
