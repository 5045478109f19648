/*
 * Pairs a service-details return code with the service info list passed to the constructor. The
 * list is returned as given, with no null check.
 */
package com.v2.clsdk.esd;

import com.arcsoft.esd.ServiceInfo;

import java.util.List;

/**
 * 获取服务详情列表结果实体。
 * 包括获取结果码和服务信息列表。
 */
public class GetServiceDetailsResult {
	
	private int code;
	
	private List<ServiceInfo> serviceInfos;
	
	public GetServiceDetailsResult(int code, List<ServiceInfo> serviceInfos ) {
		this.code = code;
		this.serviceInfos = serviceInfos;
	}
	
	public int getCode() {
		return this.code;
	}
	
	public List<ServiceInfo> getServiceDetailsList() {
		return this.serviceInfos;
	}
}
