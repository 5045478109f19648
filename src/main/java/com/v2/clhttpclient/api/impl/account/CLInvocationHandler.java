/*
 * Builds the IAccount proxy and routes its calls. createInstance creates one History, Option,
 * Session and ThirdParty from the given dns and configuration and keeps them in static fields. It
 * indexes every public method of these objects by signature in sdkMap, then creates a handler
 * whose routeMap is a copy of that map. invoke looks up the called method's signature in that copy
 * and hands the call to the object found there; on any exception it prints the trace and returns a
 * default for the return type. createInstance must run before setConfig, which uses the static
 * objects.
 */
package com.v2.clhttpclient.api.impl.account;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.account.IAccount;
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
    public static History mHistory;
    public static Option mOption;
    public static Session mSession;
    public static ThirdParty mThirdParty;
    /**
     * Static; each createInstance replaces the list's objects with its four new ones, which then
     * win in sdkMap since put overwrites.
     */
    static List<Object> sdkList = new ArrayList<>();
    static Map<String, Object> sdkMap = new HashMap<>();

    /** The routes as they stood when this proxy was made; a later createInstance leaves them alone. */
    private final Map<String, Object> routeMap = new HashMap<>(sdkMap);


    public static IAccount createInstance(Class<?> target, IDns dns, BaseConfiguration config) {

        mHistory = new History(dns, config);
        mOption = new Option(dns, config);
        mSession = new Session(dns, config);
        mThirdParty = new ThirdParty(dns, config);

        // Clearing first keeps only this call's four objects in the list, so the loop below
        // indexes nothing left from an earlier call.
        sdkList.clear();
        sdkList.add(mHistory);
        sdkList.add(mOption);
        sdkList.add(mSession);
        sdkList.add(mThirdParty);

        // Objects are indexed in list order. When two of them expose a method with the same
        // signature, the later one takes the entry, since put overwrites. getMethods also returns
        // inherited public methods.
        for (Object obj : sdkList) {
            Method[] methodList = obj.getClass().getMethods();
            for (Method method : methodList) {
                String signature = ProxyUtils.getMethodSignature(method);
                sdkMap.put(signature, obj);
            }
        }

        // The handler is constructed after sdkMap is filled because its routeMap is copied from
        // sdkMap at construction. The proxy implements the interfaces of target, not target
        // itself.
        return (IAccount) Proxy.newProxyInstance(target.getClassLoader(), target.getInterfaces(), new CLInvocationHandler());
    }

    public static boolean setConfig(String key, String value) {
        // The && chain stops at the first object that returns false, so the objects after it keep
        // their old value for this key.
        return (mHistory.setConfigParams(key, value) && mOption.setConfigParams(key, value)
                && mSession.setConfigParams(key, value) && mThirdParty.setConfigParams(key, value)
        );
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {

        try {
            String signature = ProxyUtils.getMethodSignature(method);

            Object impl = routeMap.get(signature);

            return ProxyUtils.invoke(impl, method, args);
        } catch (Exception ex) {

            ex.printStackTrace();
            // For example, a failing call to a String method returns "", one to a boolean method
            // returns false, and one to a void method such as login returns null.
            Class<?> type = method.getReturnType();
            if (String.class == type) {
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


}
