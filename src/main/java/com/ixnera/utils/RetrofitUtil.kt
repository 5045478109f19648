/*
 * Builds and caches one Retrofit per base URL, so all service interfaces for the same server share
 * one OkHttp client. Each new client has a 60-second connect timeout and a network logging
 * interceptor that sends every log line both to Log.e and to a per-day file through FileUtil. Gson
 * converts request and response bodies, and the RxJava adapter lets service methods return
 * Observables.
 */
package com.ixnera.utils

import com.brilavel.smartknorns.util.FileUtil
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.TimeUtil
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.concurrent.TimeUnit

object RetrofitUtil {

    /**
     * Keyed by the exact baseUrl string; entries are never removed.
     */
    private val mRetrofits = HashMap<String, Retrofit>()

    /**
     * 得到Retrofit实例对象，按baseUrl缓存，同一baseUrl复用同一个实例
     * @param baseUrl   网络请求接口的基地址
     * @return                  Retrofit实例
     */
    fun getRetrofit(baseUrl: String): Retrofit {
        var retrofit: Retrofit? = mRetrofits[baseUrl]
        if (retrofit == null) {
            val builder = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {

                    Log.e("Net", "RetrofitUtil",
                        "Log : " + message + " (" + message.length + ")")

                    // 以当天日期作为日志文件名
                    val filePath = TimeUtil.long2String(System.currentTimeMillis(), "yyyy-MM-dd")
                    FileUtil.writeDataToFile(filePath, message)
                }
            })
            // BASIC logs only the request and response lines, not headers or bodies.
            builder.level = HttpLoggingInterceptor.Level.BASIC
            val httpClientBuilder = OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(builder)
            retrofit = Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClientBuilder.build())
                .build()
            mRetrofits[baseUrl] = retrofit
        }
        return retrofit!!

    }
}
