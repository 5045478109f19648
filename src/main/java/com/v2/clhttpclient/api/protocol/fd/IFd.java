/*
 * Declares the face-management calls of an HTTP client. Each asynchronous call takes a CLCallback
 * whose type parameter is bounded by that call's result model, so a caller can pick a subclass of
 * the model to receive the parsed reply. Every method except getFacePic returns void and reports
 * only through its callback. The interface extends IBaseConfig, so implementations also carry that
 * configuration contract.
 */
package com.v2.clhttpclient.api.protocol.fd;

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

/**
 * getFacePicList is overloaded. One form takes a server host, timestamp, face id and mark and is
 * bounded by FacePicList. The other takes a url, search id and end position and is bounded by
 * GetFacePicResult. The argument list alone decides which reply model the callback receives.
 */
public interface IFd extends IBaseConfig{
    /**
     * Takes a url and picture id and returns a String directly instead of through a callback.
     */
    String getFacePic(String url, String picid);

    <T extends AttrGetResult> void getServiceAttribute(List<String> attrNames,
                                                       long attrVersion,CLCallback<T>callback);

    <T extends GetInternationalResult> void getInternationalizationLocale(String lang,
                                                                          long attrVersion,CLCallback<T>callback);

    <T extends FacePicList> void getFacePicList(String serverHost,
                                                       long timestamp,String faceId,String mark,CLCallback<T>callback);

    <T extends GetFacePicResult>void getFacePicList( String  url,
                       String searchId,
                       int endPos, CLCallback<T>callback);

    <T extends ReqBaseResult> void deleteFacePic(String url, String faceId, CLCallback<T> callback);

    <T extends GetDeviceFaceResult> void getDeviceFaceList(String url, String q, int endPos,
                                                                String searchId,CLCallback<T>callback);

    <T extends DeleteFaceInfoResult>void deleteFaceInfo(List<String> faceIds,CLCallback<T> callback);

    <T extends PersonFaceInfoResult> void getPersonFaceInfo(String mark,CLCallback<T>callback);

    <T extends MakeStrangeResult>void makePersonStranger(String personid, String faceid,CLCallback<T>callback);

    <T extends ReqBaseResult> void mergePersonFace(String deviceid, String faceid,CLCallback<T>callback);

    <T extends SaveFaceInfoResult>void saveFaceInfo(String baseid, String personid, String verifystatus, String faceid,
                                               String personname,CLCallback<T> callback);

    <T extends FaceLabelList> void getFaceLabelList(CLCallback<T>callback);
}
