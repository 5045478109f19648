/*
 * Pairs a query return code with the list of available service purchase entries passed to the
 * constructor. The list is returned as given, with no null check.
 */
package com.v2.clsdk.esd;

import com.arcsoft.esd.ServicePurInfo;

import java.util.List;

/**
 * *获取可用服务结果实体。
 * 包括获取结果码和可用服务列表。
 */
public class GetAvailableServiceResult {
	
	private int code;
	
	private List<ServicePurInfo> servicePurInfoList;
	
	public GetAvailableServiceResult(int code, List<ServicePurInfo> servicePurInfoList) {
		this.code = code;
		this.servicePurInfoList = servicePurInfoList;
	}
	
	public int getCode() {
		return code;
	}
	
	/**
	 * 返回可用服务列表。
	 */
	public List<ServicePurInfo> getAvailableList() {
		return servicePurInfoList;
	}
}
