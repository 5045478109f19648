/*
 * Builds an IDevice proxy that passes each call to one of six request objects, chosen by method
 * signature. createInstance fills the static objects, list and map, then makes a handler whose
 * routeMap copies that map. invoke looks up the signature there and forwards the call, turning any
 * failure into a default value.
 */
package com.v2.clhttpclient.api.impl.device;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.device.IDevice;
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
     * These statics hold the objects from the newest createInstance and are shared by every proxy;
     * setConfig below acts on them, not on an older proxy's routes.
     */
    public static Binder mBinder;
    public static Option mOption;
    public static Data mData;
    public static Info mInfo;
    public static Update mUpdate;
    public static Iot mIot;

    static List<Object> sdkList = new ArrayList<Object>();
    static Map<String, Object> sdkMap = new HashMap<String, Object>();

    /** The routes as they stood when this proxy was made; a later createInstance leaves them alone. */
    private final Map<String, Object> routeMap = new HashMap<String, Object>(sdkMap);

    /**
     * The static fields and lists are filled anew on every call, so a second call repoints the map
     * at the six newest objects.
     */
    public static IDevice createInstance(Class<?> myclass, IDns dns,
                                         BaseConfiguration config) {
        mBinder = new Binder(dns, config);
        mOption = new Option(dns, config);
        mData = new Data(dns, config);
        mInfo = new Info(dns, config);
        mUpdate = new Update(dns, config);
        mIot = new Iot(dns, config);

        // The list is cleared so it holds only the six new objects; sdkMap is not cleared, and its
        // entries are overwritten by signature.
        sdkList.clear();
        sdkList.add(mBinder);
        sdkList.add(mOption);
        sdkList.add(mData);
        sdkList.add(mInfo);
        sdkList.add(mUpdate);
        sdkList.add(mIot);

        // Map each method signature to the implementation that provides it
        for (Object obj : sdkList) {
            // getMethods includes public inherited methods, so a signature shared by several
            // objects, such as setConfig on Binder, Data and Info, maps to the last of them in
            // list order, because put replaces the earlier entry.
            Method[] methods = obj.getClass().getMethods();
            for (Method method : methods) {
                String shortSign = ProxyUtils.getMethodSignature(method);
                sdkMap.put(shortSign, obj);
            }
        }
        ClassLoader loader = myclass.getClassLoader();
        // Only interfaces that myclass declares directly are proxied; for Device.class that is
        // IDevice, which is why the cast holds.
        Class<?>[] interfaces = myclass.getInterfaces();
        return (IDevice) Proxy.newProxyInstance(loader, interfaces,
                new CLInvocationHandler());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            Object ob = routeMap.get(ProxyUtils.getMethodSignature(method));
            return ProxyUtils.invoke(ob, method, args);
        } catch (Exception e) {
            e.printStackTrace();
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
            }
            return null;
        }


    }

    public static boolean setConfig(String key, String value) {
        // && stops at the first false, so if Binder rejects the pair the other three are left
        // unchanged; Update and Iot are not touched here.
        boolean ret = mBinder.setConfigParams(key, value)
                && mInfo.setConfigParams(key, value)
                && mData.setConfigParams(key, value)
                && mOption.setConfigParams(key, value);
        return ret;
    }
}
