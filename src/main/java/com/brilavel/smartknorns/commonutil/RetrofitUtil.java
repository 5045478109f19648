package com.brilavel.smartknorns.commonutil;

import retrofit2.Retrofit;

/**
 * The Retrofit instance for a base URL, under the name the biz services use; the instances are
 * built and kept by com.ixnera.utils.RetrofitUtil.
 */
public class RetrofitUtil {

	public static Retrofit getRetrofit(String baseUrl) {
		return com.ixnera.utils.RetrofitUtil.INSTANCE.getRetrofit(baseUrl);
	}
}
