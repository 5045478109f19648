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
    private boolean failflag;
    public boolean getFailflag() { return failflag; }
    private java.util.List faceList;
    public java.util.List getFaceList() { return faceList; }
}
