/*
 * Builds face request objects through the static createRequest factory. The factory stores the
 * given IDns and BaseConfiguration in the mDns and mConfig fields inherited from
 * BaseRequestWrapper and returns the instance typed as IFd. setConfig forwards to the inherited
 * setConfigParams, while getCommonParams and getFacePic return null. Of the callback methods, only
 * deleteFacePic, deleteFaceInfo and saveFaceInfo answer, each passing null to a non-null callback.
 * The others return without calling their callback, so it never receives anything.
 */
package com.v2.clhttpclient.api.impl.fd;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.AttrGetResult;
import com.v2.clhttpclient.api.model.DeleteFaceInfoResult;
import com.v2.clhttpclient.api.model.FaceLabelList;
import com.v2.clhttpclient.api.model.FacePicList;
import com.v2.clhttpclient.api.model.GetDeviceFaceResult;
import com.v2.clhttpclient.api.model.GetFacePicResult;
import com.v2.clhttpclient.api.model.GetInternationalResult;
import com.v2.clhttpclient.api.model.MakeStrangeResult;
import com.v2.clhttpclient.api.model.PersonFaceInfoResult;
import com.v2.clhttpclient.api.model.ReqBaseResult;
import com.v2.clhttpclient.api.model.SaveFaceInfoResult;
import java.util.List;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.fd.IFd;

import org.json.JSONObject;

/**
 * The face detection request group. Its service paths are not part of this SDK version, so each
 * request answers its callback with null (failed) at once.
 */
public class Fd extends BaseRequestWrapper implements IFd {
    /**
     * Private, so createRequest is the only way to obtain an instance.
     */
    private Fd(IDns dns, BaseConfiguration config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    public static IFd createRequest(IDns dns, BaseConfiguration config) {
        return new Fd(dns, config);
    }

    @Override
    public boolean setConfig(String key, String value) {
        // Returns whatever setConfigParams reports; this class adds no key handling of its own.
        return setConfigParams(key, value);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // Returns null whatever configuration is passed, so callers get no common parameters from
        // this group.
        return null;
    }

    /**
     * Returns null for every url and picid; no address is built.
     */
    @Override
    public String getFacePic(String url, String picid) { return null; }

    /**
     * Returns at once without invoking the callback; attrNames and attrVersion are not read.
     */
    @Override
    public <T extends AttrGetResult> void getServiceAttribute(List<String> attrNames, long attrVersion,CLCallback<T>callback) { }

    @Override
    public <T extends GetInternationalResult> void getInternationalizationLocale(String lang, long attrVersion,CLCallback<T>callback) { }

    @Override
    public <T extends FacePicList> void getFacePicList(String serverHost, long timestamp,String faceId,String mark,CLCallback<T>callback) { }

    @Override
    public <T extends GetFacePicResult>void getFacePicList( String url, String searchId, int endPos, CLCallback<T>callback) { }

    /**
     * The null check lets a caller pass no callback; otherwise the callback gets null
     * synchronously, before this method returns.
     */
    @Override
    public <T extends ReqBaseResult> void deleteFacePic(String url, String faceId, CLCallback<T> callback) { if (callback != null) { callback.onResponse(null); } }

    @Override
    public <T extends GetDeviceFaceResult> void getDeviceFaceList(String url, String q, int endPos, String searchId,CLCallback<T>callback) { }

    /**
     * Gives the same immediate null answer as deleteFacePic; the faceIds list is never read.
     */
    @Override
    public <T extends DeleteFaceInfoResult>void deleteFaceInfo(List<String> faceIds,CLCallback<T> callback) { if (callback != null) { callback.onResponse(null); } }

    @Override
    public <T extends PersonFaceInfoResult> void getPersonFaceInfo(String mark,CLCallback<T>callback) { }

    @Override
    public <T extends MakeStrangeResult>void makePersonStranger(String personid, String faceid,CLCallback<T>callback) { }

    @Override
    public <T extends ReqBaseResult> void mergePersonFace(String deviceid, String faceid,CLCallback<T>callback) { }

    /**
     * None of the five ids is read; a non-null callback gets null before this method returns.
     */
    @Override
    public <T extends SaveFaceInfoResult>void saveFaceInfo(String baseid, String personid, String verifystatus, String faceid, String personname,CLCallback<T> callback) { if (callback != null) { callback.onResponse(null); } }

    /**
     * Like the other methods that do not answer, leaves the callback uncalled.
     */
    @Override
    public <T extends FaceLabelList> void getFaceLabelList(CLCallback<T>callback) { }
}
