/*
 * Holds the return code of a password recovery, set once in the constructor.
 */
package com.v2.clsdk.esd;

/**
 * 找回密码结果实体。
 */
public class ForgetPasswordResult {
	
	private int code;
	
	public ForgetPasswordResult(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return this.code;
	}
}
