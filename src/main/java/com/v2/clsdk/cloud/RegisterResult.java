/*
 * Carries the outcome of a registration exchange: a return code, the account and password set by
 * the caller, a login flag, and the account record from the cloud. The email, phone, user name,
 * token, short token and unified id getters each read one field of that record. Each of them
 * returns null while no record has been set.
 */
package com.v2.clsdk.cloud;

import com.arcsoft.coreapi.sdk.CoreCloudDef;

/**
 * 注册结果实体，包括注冊返回码，账号信息和登录状态。和后台交互过程中产生的信息。
 */
public final class RegisterResult {
	
	/**
	 * 注册返回码。
	 */
	private int code;
	
	/**
	 * 账号信息。
	 */
	private CoreCloudDef.CoreAccountInfo accountInfo;
	
	/**
	 * 账号，这是用户注册时输入的用户名。
	 */
	private String account;
	
	/**
	 * 密码，这是用户注册时输入的密码。
	 */
	private String password;
	
	/**
	 * 登录状态，登录过。
	 */
	private boolean isLogin = false;
	
	public int getCode() {
		return code;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	
	/**
	 * May be given null, which makes all six record-backed getters return null again.
	 */
	public void setAccountInfo(CoreCloudDef.CoreAccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}
	
	/**
	 * 获取Cloud侧返回用户的email地址，可能为空。
	 */
	public String getEmail() {
		return accountInfo != null ? accountInfo.szEmail : null;
	}
	
	/**
	 * 获取Cloud侧返回用户的手机号码，可能为空。
	 */
	public String getPhoneNumber() {
		return accountInfo != null ? accountInfo.szMobile : null;
	}
	
	/**
	 * 获取Cloud侧返回的用户名，可能为空。
	 */
	public String getUserName() {
		return accountInfo != null ? accountInfo.szUserName : null;
	}
	
	/**
	 * 登录后返回的token。
	 */
	public String getToken() {
		return accountInfo != null ? accountInfo.szToken : null;
	}
	
	/**
	 * 登录后返回的shortToken。
	 */
	public String getShortToken() {
		return accountInfo != null ? accountInfo.szShortToken : null;
	}
	
	/**
	 * 登录后返回的UnifiedId，账号的唯一标识。
	 */
	public String getUnifiedId() {
		return accountInfo != null ? accountInfo.szUnifiedId : null;
	}
	
	public String getAccount() {
		return account;
	}
	
	public void setAccount(String account) {
		this.account = account;
	}
	
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * False until setLoggedIn(true) is called.
	 */
	public boolean isLoggedIn() {
		return this.isLogin;
	}
	
	public void setLoggedIn(boolean isLoggedIn) {
		this.isLogin = isLoggedIn;
	}

}
