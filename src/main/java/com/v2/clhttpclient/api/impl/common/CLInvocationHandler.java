/*
 * Builds a dynamic proxy that routes each interface call, by method signature, to one of three
 * request objects. createInstance rebuilds the shared static objects and signature map, and the
 * new handler copies that map when it is constructed. A call that throws falls back to a default
 * value chosen by return type, and setConfig pushes one key to all three current objects.
 */
package com.v2.clhttpclient.api.impl.common;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.common.ICommon;
import com.v2.clhttpclient.utils.ProxyUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CLInvocationHandler implements InvocationHandler {

	private final static String TAG = "CLInvocationHandler";
	public static GateWay mGateWay = null;
	public static Info mInfo = null;
	public static Update mUpdate = null;
	static List<Object> sdkList = new ArrayList<Object>();
	static Map<String,Object> sdkMap = new HashMap<String,Object>();
	/** The routes as they stood when this proxy was made; a later createInstance leaves them alone. */
	private final Map<String,Object> routeMap = new HashMap<String,Object>(sdkMap);


	public static ICommon createInstance(Class<?> cls , IDns dns , BaseConfiguration config){


		// Each call replaces the objects in the shared static list and rebinds the map entries
		// to the newest ones.
		mGateWay = new GateWay(dns, config);
		mInfo = new Info(dns, config);
		mUpdate = new Update(dns,config);
		sdkList.clear();
		sdkList.add(mGateWay);
		sdkList.add(mInfo);
		sdkList.add(mUpdate);
		// map every public method signature to the object that implements it
		for (Object object : sdkList) {
			Method[] methods =object.getClass().getMethods();
			for (Method method : methods) {
				String tempSig = ProxyUtils.getMethodSignature(method);
				// When several objects expose the same signature, such as methods inherited from
				// Object, the later put wins, so mUpdate overrides mInfo and mGateWay.
				sdkMap.put(tempSig,object);
			}
		}
		return (ICommon)Proxy.newProxyInstance(cls.getClassLoader() , cls.getInterfaces(), new CLInvocationHandler());
	}


	public static boolean setConfig(String key,String value) {
		// Requires createInstance to have run, since the fields start null; && stops at the first
		// false and leaves the later objects unchanged.
		if (mGateWay.setConfigParams(key,value)
		&& mInfo.setConfigParams(key,value)
		&& mUpdate.setConfigParams(key,value)){
			return true;
		}
		return false;
	}


	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		try {
			return ProxyUtils.invoke(routeMap.get(ProxyUtils.getMethodSignature(method)), method, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception: String gives "", the listed primitives give zero or
		// false, and every other type gives null.
		Class<?> returnClass = method.getReturnType();
		if (String.class == returnClass) {
			return "";
		} else if (int.class == method.getReturnType()) {
			return 0;
		} else if (boolean.class == method.getReturnType()) {
			return false;
		} else if (long.class == method.getReturnType()) {
			return 0L;
		} else if (short.class == method.getReturnType()) {
			return (short) 0;
		} else {
			return null;
		}
	}
}
