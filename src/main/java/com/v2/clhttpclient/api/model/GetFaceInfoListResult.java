/*
 * Holds a face list answer: a failflag plus a list of FaceInfo entries. Each entry gives a person
 * id, face name, picture URL and status, all as strings.
 */
package com.v2.clhttpclient.api.model;

public class GetFaceInfoListResult {
    public static class FaceInfo {
    private String personid;
    public String getPersonid() { return personid; }
    private String facename;
    public String getFacename() { return facename; }
    private String picurl;
    public String getPicurl() { return picurl; }
    private String status;
    public String getStatus() { return status; }
    }
    private int failflag;
    public int getFailflag() { return failflag; }
    private java.util.List<FaceInfo> faceList;
    public java.util.List<FaceInfo> getFaceList() { return faceList; }
}
