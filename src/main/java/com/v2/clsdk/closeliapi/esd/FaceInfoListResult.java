/*
 * Models a response that pairs a fail flag and failure message with a list of face records. Each
 * record is a FaceInfo holding string values for personid, picurl, facename, deviceid, status and
 * disablerecording. Both levels format themselves through toString, so printing the outer object
 * also prints every record in the list.
 */
package com.v2.clsdk.closeliapi.esd;

import java.util.List;
import java.util.Locale;

public class FaceInfoListResult {
	
	int failflag;
	String failmsg;
	/**
	 * Stays null until setFaceList is called, and toString then prints null in the faceList slot.
	 */
	List<FaceInfo> faceList;
	
	public int getFailflag() {
		return failflag;
	}
	
	public String getFailmsg() {
		return failmsg;
	}
	
	public List<FaceInfo> getFaceList() {
		return faceList;
	}

	public void setFailmsg(String failmsg) {
		this.failmsg = failmsg;
	}

	public void setFailflag(int failflag) {
		this.failflag = failflag;
	}
	
	public void setFaceList(List<FaceInfo> faceList) {
		this.faceList = faceList;
	}
	
	@Override
	public String toString() {
		String strDetails = null;
	    if (faceList != null) {
	    	strDetails = String.format(Locale.CHINA, "[failflag=%d, failmsg=%s, faceList=%s]", failflag, failmsg, faceList.toString());
	    } else {
	    	strDetails = String.format(Locale.CHINA, "[failflag=%d, failmsg=%s, faceList=%s]", failflag, failmsg, null);
	    }
	        
	    return strDetails;
	}
	
	/**
	 * An inner, non-static class, so a FaceInfo can only be created through an enclosing
	 * FaceInfoListResult instance.
	 */
	public class FaceInfo {
		String personid;
		String picurl;
		String facename;
		String deviceid;
		String status;
		/**
		 * Kept as a String rather than a boolean, so the value is passed through exactly as it was
		 * set.
		 */
		String disablerecording;
		
		public String getPersonid() {
			return personid;
		}
		
		public String getPicurl() {
			return picurl;
		}
		
		public String getFacename() {
			return facename;
		}
		
		public String getDeviceid() {
			return deviceid;
		}
		
		public String getStatus() {
			return status;
		}
		
		public String getDisablerecording() {
			return disablerecording;
		}

		public void setPersonid(String personid) {
			this.personid = personid;
		}
		
		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}
		
		public void setFacename(String facename) {
			this.facename = facename;
		}
		
		public void setDeviceid(String deviceid) {
			this.deviceid = deviceid;
		}
		
		public void setStatus(String status) {
			this.status = status;
		}
		
		public void setDisablerecording(String disablerecording) {
			this.disablerecording = disablerecording;
		}
		
		@Override
		public String toString() {
					
			return String.format(Locale.CHINA, "[personid=%s, picurl=%s, facename=%s, deviceid=%s, status=%s, disablerecording=%s]", 
					personid, picurl, facename, deviceid, status, disablerecording);
		}
	}

}
