/*
 * Builds a dynamic proxy that fronts all SDK modules. initSDK initialises CLSDK, creates each HTTP
 * API module on one shared DNS adapter and configuration, and records, per method signature, which
 * module object owns that method. The proxy's invoke looks up the owner in a copy of those routes
 * and calls the method on it. The modules also stay in public static fields for direct use, and
 * setConfig relies on initSDK having filled them.
 */
package com.v2.proxy;

import android.content.Context;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.impl.common.Common;
import com.v2.clhttpclient.api.impl.device.Device;
import com.v2.clhttpclient.api.impl.fd.Fd;
import com.v2.clhttpclient.api.impl.fr.Fr;
import com.v2.clhttpclient.api.impl.notification.Notification;
import com.v2.clhttpclient.api.impl.operation.Operation;
import com.v2.clhttpclient.api.impl.purchase.Purchase;
import com.v2.clhttpclient.api.impl.smb.Smb;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.account.IAccount;
import com.v2.clhttpclient.api.protocol.common.ICommon;
import com.v2.clhttpclient.api.protocol.device.IDevice;
import com.v2.clhttpclient.api.protocol.fd.IFd;
import com.v2.clhttpclient.api.protocol.fr.IFr;
import com.v2.clhttpclient.api.protocol.notification.INotification;
import com.v2.clhttpclient.api.protocol.operation.IOperation;
import com.v2.clhttpclient.api.protocol.purchase.IPurchase;
import com.v2.clhttpclient.api.protocol.smb.ISmb;
import com.v2.clhttpclient.utils.ProxyUtils;
import com.v2.clsdk.CLSDK;
import com.v2.clsdk.DnsAdapter;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.dns.CLDNS;
import com.v2.settings.impl.Settings;
import com.v2.settings.protocol.ISettings;
import com.v3.clsdk.constants.SessionDef;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CLInvocationHandler implements InvocationHandler {

  public static IOpenModule mOpenModule;

  public static IAccount mAccount;

  public static ICommon mCommon;

  public static IFr mFr;

  public static IDevice mDevice;

  public static INotification mNotification;

  public static IOperation mOperation;

  public static IPurchase mPurchase;

  public static ISettings mSettings;

  public static ISmb mSmb;

  public static IFd mFd;

  /**
   * clazz supplies the interfaces the proxy implements; the result is cast to SDKProtocol, so they
   * must include it.
   */
  public static SDKProtocol initSDK(Class<?> clazz, Context context, String productKey, String productSecret, CLDNS.ServerEnv env) {

    CLSDK.init(context, productKey, productSecret, env);

    final IDns dns = DnsAdapter.create();

    // The data source reads the product key and secret from CLSDK each time it is asked instead of
    // storing them.
    BaseConfiguration config = BaseConfiguration.createConfig(new BaseConfiguration.BaseConfigDataSource() {
          @Override
          public String getProductSecret() {
            return CLSDK.getProductSecret();
          }
          @Override
          public String getProductKey() {
              return CLSDK.getProductKey();
          }

      }, FlowUtils.getFlowInfo(context), FlowUtils.mUserAgent, SessionDef.getSelfSrcId(context));
    mAccount = com.v2.clhttpclient.api.impl.account.Account.createRequest(dns, config);
    mCommon = Common.createRequest(dns, config);
    mDevice = Device.createRequest(dns, config);
    mFr = Fr.createRequest(dns, config);
    mNotification = Notification.createRequest(dns, config);
    mOperation = Operation.createRequest(dns, config);
    mPurchase = Purchase.createRequest(dns, config);
    mSettings = Settings.createRequest(dns, config);
    mOpenModule = CLOpenModule.createRequest(dns, config);
    mSmb = Smb.createRequest(dns, config);
    mFd=Fd.createRequest(dns,config);

    CLSDK.setDeviceApi(mDevice, null);
    // Cleared so repeated calls do not keep earlier modules in the list; sdkMap is not cleared, so
    // routes for signatures no longer present remain from earlier calls.
    sdkList.clear();
    sdkList.add(CLSDK.getInstance());
    sdkList.add(mAccount);
    sdkList.add(mCommon);
    sdkList.add(mFr);
    sdkList.add(mDevice);
    sdkList.add(mNotification);
    sdkList.add(mOperation);
    sdkList.add(mPurchase);
    sdkList.add(mSettings);
    sdkList.add(mOpenModule);
    sdkList.add(mSmb);
    sdkList.add(mFd);
    // When two modules expose the same signature, put keeps the one later in sdkList.
    for (Object api : sdkList) {
      Class<?> classType = api.getClass();
      Method[] methods = classType.getMethods();
      for (Method method : methods) {
        String signature = ProxyUtils.getMethodSignature(method);
        sdkMap.put(signature, api);
      }
    }

    // The handler is made after sdkMap is filled, so its routeMap copy holds this call's routes.
    return (SDKProtocol) Proxy.newProxyInstance(clazz.getClassLoader(), clazz.getInterfaces(), new CLInvocationHandler());
  }

  /**
   * Static and refilled on each initSDK call with that call's modules.
   */
  static List<Object> sdkList = new ArrayList<Object>();

  /**
   * Signature-to-module routes shared by all calls; each new handler copies it at construction.
   */
  static Map<String, Object> sdkMap = new HashMap<String, Object>();

  /** The routes as they stood when this proxy was made; a later initSDK leaves them alone. */
  private final Map<String, Object> routeMap = new HashMap<String, Object>(sdkMap);


  /**
   * CLSDK is updated first, then the modules in order; && stops at the first module returning
   * false, so the rest are skipped. mCommon, mOpenModule and mFd are not updated.
   */
  public static boolean setConfig(String key, String value) {
    CLSDK.setAPIConfig(key, value);
    return (mAccount.setConfig(key, value) && mDevice.setConfig(key, value) && mFr.setConfig(key, value) && mNotification.setConfig(key, value) && mOperation.setConfig(key, value)
        && mPurchase.setConfig(key, value) && mSettings.setConfig(key, value) && mSmb.setConfig(key, value));
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    Object ret = null;
    try {
      String signature = ProxyUtils.getMethodSignature(method);
      // Uses the same signature function as initSDK, so a proxy method reaches the module method
      // recorded under that signature.
      ret = ProxyUtils.invoke(routeMap.get(signature), method, args);
    } catch (Exception e) {
        e.printStackTrace();
      // If routing or the call throws, String, int, boolean, long and short returns get an empty
      // or zero value, and every other type gets null.
      Class<?> returnType = method.getReturnType();
      if(String.class == returnType) {
        ret = "";
      }else if(int.class == method.getReturnType()) {
        ret = 0;
      }else if(boolean.class == method.getReturnType()) {
        ret = false;
      }else if(long.class == method.getReturnType()) {
        ret = 0L;
      }else if(short.class == method.getReturnType()) {
        ret = (short) 0;
      }
    }
    return ret;
  }

}
