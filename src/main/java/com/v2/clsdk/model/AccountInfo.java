/*
 * Holds one signed-in account's identity and credential strings as a mutable bean. Fields are
 * filled in one of two ways: wholesale by one of the two parse overloads, which copy from a
 * register or account result, or one at a time through setters. User id, session id and user type
 * come only from setters. The HeMu token comes only from the AccountResult overload, since it has
 * no setter. Nothing is validated, so any field may stay null.
 */
package com.v2.clsdk.model;

import com.v2.clsdk.cloud.RegisterResult;
import com.v2.clsdk.cloud.AccountResult;

/**
 * 账号信息
 */
public class AccountInfo {
    private String userId;
    private String mAccount;
    private String mEmail;
    private String mToken;
    private String mHeMuToken;
    private String mPassword;
    private String mPhoneNumber;
    private String mSessionId;
    private String mShortToken;
    private String userType;

    private String mUnifiedId;
    private String mUserName;

    public String getAccount() {
        return mAccount;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getHeMuToken() {
        return mHeMuToken;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getShortToken() {
        return mShortToken;
    }

    public String getToken() {
        return mToken;
    }

    public String getUnifiedId() {
        return mUnifiedId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Copies eight fields from a registration result, and a null result returns early, leaving
     * every field as it was. The HeMu token, user id, session id and user type are not touched, so
     * a value set earlier survives a re-parse.
     */
    public void parse(RegisterResult info){
        if (info == null){
            return;
        }
        mAccount = info.getAccount();
        mEmail = info.getEmail();
        mPhoneNumber = info.getPhoneNumber();
        mPassword = info.getPassword();
        mUnifiedId = info.getUnifiedId();
        mToken = info.getToken();
        mShortToken = info.getShortToken();
        mUserName = info.getUserName();
    }

    /**
     * Does the same copy as the RegisterResult overload, plus the HeMu token, which is the only
     * way that field gets set. Null input is ignored.
     */
    public void parse(AccountResult info){
        if (info==null){
            return;
        }

        mAccount = info.getAccount();
        mEmail = info.getEmail();
        mPhoneNumber = info.getPhoneNumber();
        mPassword = info.getPassword();
        mUnifiedId = info.getUnifiedId();
        mToken = info.getToken();
        mShortToken = info.getShortToken();
        mUserName = info.getUserName();
        mHeMuToken = info.getHeMuToken();
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public void setShortToken(String shortToken) {
        this.mShortToken = shortToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setUnifiedId(String unifiedId) {
        mUnifiedId = unifiedId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // Formats seven fields in a fixed order. The HeMu token, session id, short token, user id
        // and user type are left out, and null fields print as "null".
        return String.format(
                "[account=%s, email=%s, phoneNumber=%s, password=%s, unifiedId=%s, " +
                        "token=%s, userName=%s]",
                mAccount, mEmail, mPhoneNumber, mPassword, mUnifiedId, mToken, mUserName
        );
    }
}
