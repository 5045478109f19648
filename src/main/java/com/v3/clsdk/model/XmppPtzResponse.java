/*
 * Parses a PTZ response body once, in the constructor. The "msgContent" object supplies the
 * response status, the request and subrequest codes, and, for Get requests or LensPanPreset
 * subrequests, a pan/tilt position from "responseParams". The getters then read from the parsed
 * inner objects. A missing msgContent keeps the defaults: Response_Unknown, Request_Unknown,
 * Subrequest_Unknown and no position.
 */
package com.v3.clsdk.model;

import com.v2.clsdk.xmpp.XmppDef;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.PtzPositionInfo;

import org.json.JSONObject;

/**
 * ptz请求响应
 */
public class XmppPtzResponse extends XmppBaseResponse {

	private PtzMessageContent msgcontent;

	public XmppPtzResponse(String xmppVer, String bodyJsonStr) {
		super(xmppVer, bodyJsonStr);
		try {
			JSONObject bodyObj = new JSONObject(bodyJsonStr);
			msgcontent = new PtzMessageContent();
			// optJSONObject returns null when msgContent is absent or not an object, and parse
			// then keeps the defaults set by the constructor.
			msgcontent.parse(bodyObj.optJSONObject("msgContent"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getResponseRequest() {
		return msgcontent.getResponseRequest();
	}

	@Override
	public int getResponseSubrequest() {
		return msgcontent.getResponseSubrequest();
	}

	/**
	 * Null unless the body carried a responseParams object and the request or subrequest code
	 * selected position parsing.
	 */
	public PtzPositionInfo getPtzInfo() {
		return msgcontent.getPtzInfo();
	}

	@Override
	public int getResponse() {
		return msgcontent.getResponse();
	}
	
	private class PtzMessageContent {

		private final String messageTag = "MessageContent";
		private PtzPositionParams positionParams;
		private int response;
		private int responseRequest;
		private int responseSubrequest;

		public PtzMessageContent() {
			this.response = XmppDef.Response_Unknown;
			this.responseRequest = XmppDef.Request_Unknown;
			this.responseSubrequest = XmppDef.Subrequest_Unknown;
			this.positionParams = new PtzPositionParams();
		}

		public int getResponse() {
			return response;
		}

		public int getResponseRequest() {
			return responseRequest;
		}

		public int getResponseSubrequest() {
			return responseSubrequest;
		}

		public PtzPositionInfo getPtzInfo() {
			return positionParams.getPosition();
		}

		public void parse(JSONObject obj) {
			if (obj != null) {

				response = obj.optInt("response", XmppDef.Response_Unknown);
				responseRequest = obj.optInt("responseRequest", XmppDef.Request_Unknown);
				responseSubrequest = obj.optInt("responseSubRequest", XmppDef.Subrequest_Unknown);
				
				// The position is read for any Get response, or for a LensPanPreset subrequest
				// under any request code.
				if ((responseRequest == XmppDef.Request_Get) || (responseSubrequest == XmppDef.Subrequest_LensPanPreset)) {

					positionParams.parse(obj.optJSONObject("responseParams"));	
				}
			} 
			// Logged even when obj is null, in which case it shows the unknown defaults.
			CLLog.d(messageTag, String.format("%s, %s", response, responseRequest));
		}
	}
	
	private class PtzPositionParams {

		private PtzPositionInfo position;

		public PtzPositionParams() {
		}

		public PtzPositionInfo getPosition() {
			return position;
		}

		public void parse(JSONObject obj) {
			if (obj != null) {
				position = new PtzPositionInfo();
				// A missing pan or tilt reads as 0, since optInt without a default returns 0.
				position.setPan(obj.optInt("pan"));
				position.setTilt(obj.optInt("tilt"));
			}
		}
	}

}
