/*
 * Builds an IOperation proxy that routes each call to an Ads or Activities object by method
 * signature. createInstance replaces the static objects and rebuilds the static route map. Each
 * new handler copies that map, so a proxy keeps the routes from its own creation. When a routed
 * call throws, invoke returns a default value for the return type instead.
 */
package com.v2.clhttpclient.api.impl.operation;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.operation.IOperation;
import com.v2.clhttpclient.utils.ProxyUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CLInvocationHandler implements InvocationHandler {
    private static final String TAG = "CLInvocationHandler";
    /**
     * Replaced on every createInstance, so the static setConfig reaches only the latest pair, not
     * the objects held by older proxies.
     */
    public static Ads mAds;
    public static Activities mActivities;

    /**
     * Both collections are static and are rebuilt by each createInstance call from the two new
     * objects only, so for a shared signature the map keeps the one added last.
     */
    static List<Object> sdkList = new ArrayList<Object>();
    static Map<String, Object> sdkMap = new HashMap<String, Object>();

    /** The routes as they stood when this proxy was made; a later createInstance leaves them alone. */
    private final Map<String, Object> routeMap = new HashMap<String, Object>(sdkMap);

    /*
     * 创建 Ads 与 Activities 实例，按方法签名登记其方法，并返回把调用分发给它们的 IOperation 代理。
     */
    public static IOperation createInstance(Class<?> objclass, IDns dns, BaseConfiguration config) {
        mAds = new Ads(dns, config);
        mActivities = new Activities(dns, config);

        sdkList.clear();
        sdkMap.clear();
        sdkList.add(mAds);
        sdkList.add(mActivities);

        Method[] method;
        for (Object sdk : sdkList) {
            // getMethods lists every public method, inherited ones included, so methods of Object
            // and of the base class are registered too.
            method = sdk.getClass().getMethods();
            for (Method m : method) {
                String name = ProxyUtils.getMethodSignature(m);
                sdkMap.put(name, sdk);
            }
        }

        // The proxy implements only the interfaces declared directly by objclass. The handler is
        // built after the map is filled, so its copy holds the new routes.
        return (IOperation) Proxy.newProxyInstance(objclass.getClassLoader(), objclass.getInterfaces(),
                new CLInvocationHandler());
    }

    public static boolean setConfig(String key, String value) {
        // Because of &&, a false from the Ads object leaves the Activities object unchanged.
        return mAds.setConfigParams(key,value) && mActivities.setConfigParams(key,value);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)  {
        try {
            return ProxyUtils.invoke(routeMap.get(ProxyUtils.getMethodSignature(method)), method, args);
        } catch (Exception e) {
            e.printStackTrace();
            // String gets "", int, long and short get zero, and boolean gets false; any other
            // return type gets null.
            Class<?> returnType = method.getReturnType();
            if (String.class == returnType) {
                return "";
            } else if (int.class == method.getReturnType()) {
                return 0;
            } else if (boolean.class == method.getReturnType()) {
                return false;
            } else if (long.class == method.getReturnType()) {
                return 0L;
            } else if (short.class == method.getReturnType()) {
                return (short) 0;
            }
            return null;
        }
    }
}
