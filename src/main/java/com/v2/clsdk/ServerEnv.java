/*
 * Read by ServerConfig, where Pro selects https for the ads server and Stg selects http.
 */
package com.v2.clsdk;

/**
 * 接入生产/灰度服务器
 */

public enum ServerEnv {
	Pro,
	Stg
}
