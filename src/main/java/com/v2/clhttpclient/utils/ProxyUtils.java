package com.v2.clhttpclient.utils;

import java.lang.reflect.Method;

/**
 * Keys a method by its name and parameter types, so a proxy can find the object that serves it.
 */
public class ProxyUtils {
    public static String getMethodSignature(Method method) {
        StringBuilder sb = new StringBuilder(method.getName()).append('(');
        Class<?>[] types = method.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(types[i].getName());
        }
        return sb.append(')').toString();
    }

    /**
     * Calls the method on the object that serves it. The proxy's method may be declared by another
     * interface than the object's (SDKProtocol, IAccount, ISession...), so the object's own method
     * of that name and parameter types is the one invoked.
     */
    public static Object invoke(Object target, Method method, Object[] args) throws Exception {
        Method own = method.getDeclaringClass().isInstance(target) ? method
                : target.getClass().getMethod(method.getName(), method.getParameterTypes());
        return own.invoke(target, args);
    }
}
