/*
 * Public string fields describing one face record tied to a device and a person.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.model;

public class FaceModel {
    public String deviceid;
    public String facename;
    public String picurl;
    public String status;
    public String personid;
}
