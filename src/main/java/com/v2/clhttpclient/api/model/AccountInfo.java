/*
 * Holds the signed-in user's account data as a mutable bean. Either parse method copies a login or
 * registration result, together with the account text and password the caller supplied, into the
 * fields. Setters let callers change any field afterwards. mSessionId, userType and userId are
 * never set by parse and keep whatever the setters last stored, or null.
 */
package com.v2.clhttpclient.api.model;

import android.text.TextUtils;

public class AccountInfo {

    private String mAccount; //可以是邮箱或者手机号
    private String mEmail;
    private String mPhoneNumber;
    private String mPassword;
    private String mUnifiedId;
    private String mToken;
    private String mUserName;
    /**
     * Stays 0, like the String fields stay null, until a parse method or the matching setter
     * stores a value.
     */
    private long mUid;
    private String mShortToken;
    private String mHeMuToken;
    private String mSessionId;
    private String userType;
    private String userId;
    private String mClientId;


    public AccountInfo() {

    }

    public String getAccount() {
        return mAccount;
    }

    public String getClientId() {
        return mClientId;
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

    public long getUid() {
        return mUid;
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
     * A null result returns at once and leaves every field as it was, so values from an earlier
     * parse or setter survive.
     */
    public void parse(CloudLoginResult result, String phoneOrEmail, String pwd){
        if (result == null) {
            return;
        }
        mAccount = phoneOrEmail;
        mEmail = result.getEmail();
        mPhoneNumber = result.getMobile();
        mUid = result.getUid();
        mPassword = pwd;
        mUnifiedId = result.getUnifiedId();
        mToken = result.getToken();
        mShortToken = result.getShortToken();
        mUserName = result.getUsername();
        mHeMuToken = result.getHemuToken();
        mClientId = result.getClientId();
        // When phoneOrEmail is null or empty, mAccount falls back to the email from the result:
        // passing "" with a result whose email is E makes getAccount return E. A non-empty
        // phoneOrEmail is kept as given.
        if (!TextUtils.isEmpty(mAccount)) {
        } else {
            mAccount = mEmail;
        }
    }

    /**
     * Copies the same fields as the login variant but has no fallback, so an empty or null
     * phoneOrEmail stays in mAccount as passed. A null result likewise leaves all fields
     * unchanged.
     */
    public void parse(CloudRegisterResult result, String phoneOrEmail, String pwd){
        if (result == null) {
            return;
        }
        mAccount = phoneOrEmail;
        mEmail = result.getEmail();
        mPhoneNumber = result.getMobile();
        mUid = result.getUid();
        mPassword = pwd;
        mUnifiedId = result.getUnifiedId();
        mToken = result.getToken();
        mShortToken = result.getShortToken();
        mUserName = result.getUsername();
        mHeMuToken = result.getHemuToken();
        mClientId = result.getClientId();

    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public void setClientId(String mClientId) {
        this.mClientId = mClientId;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setHeMuToken(String heMuToken) {
        mHeMuToken = heMuToken;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public void setShortToken(String shortToken) {
        mShortToken = shortToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public void setUnifiedId(String unifiedId) {
        mUnifiedId = unifiedId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // Writes all fourteen fields, quoting the string ones; a null string field prints as
        // 'null' inside the quotes.
        return "AccountInfo{" +
                "mAccount='" + mAccount + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mPhoneNumber='" + mPhoneNumber + '\'' +
                ", mPassword='" + mPassword + '\'' +
                ", mUnifiedId='" + mUnifiedId + '\'' +
                ", mToken='" + mToken + '\'' +
                ", mUserName='" + mUserName + '\'' +
                ", mUid=" + mUid +
                ", mShortToken='" + mShortToken + '\'' +
                ", mHeMuToken='" + mHeMuToken + '\'' +
                ", mSessionId='" + mSessionId + '\'' +
                ", userType='" + userType + '\'' +
                ", userId='" + userId + '\'' +
                ", mClientId='" + mClientId + '\'' +
                '}';
    }
}
