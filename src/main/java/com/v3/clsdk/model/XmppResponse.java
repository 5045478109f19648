/*
 * Keeps the code and message as given and, when the message parses as a JSON object, also pulls
 * out its session number and msgContent; the getters then read the nested values or fall back to
 * -1 or null.
 */
package com.v3.clsdk.model;

import org.json.JSONObject;

/**
 * A response with a result code and a message: either the camera's JSON answer (its msgContent
 * is read) or a text made up locally for a failed or answer-less send.
 */
public class XmppResponse implements IXmppResponse {
    private int response;
    private String message;
    private int session;
    private MessageContent msgContent;

    public XmppResponse(int response, String message) {
        this.response = response;
        this.message = message;
        // Text that is not a JSON object throws here and is swallowed, leaving session 0 and
        // msgContent null, so request and subrequest read -1 and the params read null.
        try {
            JSONObject body = new JSONObject(message);
            session = body.optInt("session");
            JSONObject content = body.optJSONObject("msgContent");
            if (content != null) {
                msgContent = new MessageContent(content);
            }
        } catch (Exception e) {
            // a plain text message has no content
        }
    }

    @Override
    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int getResponseRequest() {
        return msgContent != null ? msgContent.responseRequest : -1;
    }

    @Override
    public int getResponseSubrequest() {
        return msgContent != null ? msgContent.responseSubrequest : -1;
    }

    @Override
    public int getSession() {
        return session;
    }

    public MessageContent.ResponseParams getResponseParams() {
        return msgContent != null ? msgContent.responseParams : null;
    }

    public static class MessageContent {
        private int responseRequest;
        private int responseSubrequest;
        private ResponseParams responseParams;

        MessageContent(JSONObject content) {
            responseRequest = content.optInt("responseRequest", -1);
            // The key is "responseSubRequest" with a capital R; a missing key gives -1, as a
            // missing responseRequest does.
            responseSubrequest = content.optInt("responseSubRequest", -1);
            JSONObject params = content.optJSONObject("responseParams");
            if (params != null) {
                // Example: {"responseParams":{"value":5}} gives value 5; a params object without
                // value gives -1; no params object leaves responseParams null.
                responseParams = new ResponseParams(params.optLong("value", -1));
            }
        }

        public static class ResponseParams {
            private long value;

            ResponseParams(long value) {
                this.value = value;
            }

            public long getValue() {
                return value;
            }
        }
    }
}
