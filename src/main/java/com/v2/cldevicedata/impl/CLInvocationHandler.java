/*
 * Builds an IDeviceData proxy backed by one implementation chosen by CdsType. createInstance maps
 * the signature string of each public method of that implementation to it. invoke looks each
 * proxied call up in that map and forwards it, turning any exception into a default value.
 * setConfig goes straight to the instance for the stored type.
 */
package com.v2.cldevicedata.impl;

import com.v2.cldevicedata.CdsType;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.utils.ProxyUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 根据 CdsType 创建对应的设备数据实现，并通过动态代理把接口方法按签名分发到该实现。
 */
public class CLInvocationHandler implements InvocationHandler {
	private static final String TAG = "CLInvocationHandler";

	/** 旧设备数据实现 */
	OldDeviceData oldDeviceData = null;

	/** 新设备 */
	NewDeviceData newDeviceData = null;
	
	OssDeviceData ossDeviceData = null;

	/**数据装饰类接口列表*/
	List<Object> wrappers = new ArrayList<>();

	/**对应方法装配map*/
	Map<String, Object> methodTargets = new HashMap<String, Object>();

	CdsType type;
	
	/**
	 * 创建代理类
	 */
	public IDeviceData createInstance(Class<?> serviceClz, IDns iDns, BaseConfiguration baseConfiguration, CdsType cdsType) {
		BaseRequestWrapper wrapper;
		type = cdsType;
		// A CdsType with no case adds nothing, so the signature map has no targets for later
		// calls.
		switch (cdsType) {
		case STATIC:
			wrapper = oldDeviceData = new OldDeviceData(iDns,  baseConfiguration);
			wrappers.add(wrapper);

			break;

		case DYNAMIC:
			wrapper = newDeviceData = new NewDeviceData(iDns,  baseConfiguration);
			wrappers.add(wrapper);
			break;
			
		case OSS:
			wrapper = ossDeviceData = new OssDeviceData(iDns,  baseConfiguration);
			wrappers.add(wrapper);
			break;
		default:
			break;
		}

		// getMethods includes inherited Object methods, so toString, equals and hashCode on the
		// proxy also reach the wrapper. A second createInstance call adds another wrapper whose
		// signatures overwrite matching earlier entries.
		for (Object o : wrappers) {
			Method[] methods = o.getClass().getMethods();
			for (Method method : methods) {
				String methodStr = ProxyUtils.getMethodSignature(method);
				methodTargets.put(methodStr, o);
			}
		}

		// The proxy implements only the interfaces that serviceClz declares directly; the cast
		// succeeds only if IDeviceData is one of them or a superinterface of one.
		return (IDeviceData) Proxy.newProxyInstance(serviceClz.getClassLoader(), serviceClz.getInterfaces(), this);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		try {
			String methodStr = ProxyUtils.getMethodSignature(method);
			Object target = methodTargets.get(methodStr);
			
			return ProxyUtils.invoke(target, method, args);
		} catch (Exception e) {
			// For the listed return types a failed call still yields a usable value; for example,
			// a failing boolean method gives false.
			e.printStackTrace();

			// 如果返回数据类型为String类型，则返回空字符串
			if (String.class == method.getReturnType()) {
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

	public boolean setConfig(String key, String value) {
		// type is null until createInstance runs, and a switch on null throws
		// NullPointerException.
		switch (type) {
			case STATIC:
				return oldDeviceData.setConfig(key, value);

			case DYNAMIC:
				return newDeviceData.setConfig(key, value);

			case OSS:
				return ossDeviceData.setConfig(key, value);

			default:
				break;
		}
		return false;
	}
}
