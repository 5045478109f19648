/*
 * Offers one static entry point that calls the static clear method of five service implementation
 * classes in a fixed sequence, holding no state itself.
 */
package com.brilavel.smartknorns.biz.RetrofitService;

import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.PrivarexServiceImpl;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.HubRCServiceImpl;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KAccountServiceImpl;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KitProGatewayServiceImpl;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.SceneServiceImpl;

public class WebServerManager {
	/**
	 * None of the calls is guarded, so an exception from one skips those after it.
	 */
	public static void clearAllRetrofitInstances(){
		PrivarexServiceImpl.clear();
		HubRCServiceImpl.clear();
		KAccountServiceImpl.clear();
		KitProGatewayServiceImpl.clear();
		SceneServiceImpl.clear();
	}
}
