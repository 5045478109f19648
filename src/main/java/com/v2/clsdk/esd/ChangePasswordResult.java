/*
 * Holds the return code of a password change, set once in the constructor.
 */
package com.v2.clsdk.esd;

/**
 * 修改密码结果实体。
 */
public class ChangePasswordResult {
	
	private int code;
	
	public ChangePasswordResult(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return this.code;
	}
}
