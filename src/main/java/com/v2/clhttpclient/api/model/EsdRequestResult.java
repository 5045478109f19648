package com.v2.clhttpclient.api.model;

/**
 * The common answer of the esd requests: failflag 0 on success, else failmsg says why; data
 * holds what the request returned. The fields are those of the closeliapi esd result.
 */
public class EsdRequestResult extends com.v2.clsdk.closeliapi.esd.EsdRequestResult<Object> {
}
