/*
 * Mutable holder for the outcome of a cloud login: a status code, error text and a description
 * alongside account, token and subscription fields. Each field has a plain getter and setter with
 * no checks, so a fresh instance reads 0, 0L or null until it is set. The fields are
 * package-private, so other code in the same package can also write them directly and bypass the
 * setters. CloudLoginCallback.onResponse receives instances of this class.
 */
package com.arcsoft.privarex.closeliapi.model;

public class CloudLoginResult
{
  int code;
  String error;
  String description;
  long uid;
  String token;
  String email;
  String mobile;
  String username;
  int status;
  String unifiedId;//一体化id
  int subscribe;
  String vipNum;
  String shortToken;
  /**
   * did, productId and space are ints while uid and passId are longs, and each setter takes the
   * same type, so a value outside int range must be narrowed by the caller.
   */
  int did;
  int productId;
  int space;
  String subscribeCode;
  String region;
  String hemuToken;
  String personTag;
  long passId;
  
  /**
   * Each getter returns the stored field as is, null included; each setter overwrites it with any
   * value, null or negative numbers included, and nothing ties fields such as code and error
   * together.
   */
  public int getCode()
  {
    return this.code;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public int getDid()
  {
    return this.did;
  }
  
  public String getEmail()
  {
    return this.email;
  }
  
  public String getError()
  {
    return this.error;
  }
  
  public String getHemuToken()
  {
    return this.hemuToken;
  }
  
  public String getMobile()
  {
    return this.mobile;
  }
  
  public long getPassId()
  {
    return this.passId;
  }
  
  public String getPersonTag()
  {
    return this.personTag;
  }
  
  public int getProductId()
  {
    return this.productId;
  }
  
  public String getRegion()
  {
    return this.region;
  }
  
  public String getShortToken()
  {
    return this.shortToken;
  }
  
  public int getSpace()
  {
    return this.space;
  }
  
  public int getStatus()
  {
    return this.status;
  }
  
  public int getSubscribe()
  {
    return this.subscribe;
  }
  
  public String getSubscribeCode()
  {
    return this.subscribeCode;
  }
  
  public String getToken()
  {
    return this.token;
  }
  
  public long getUid()
  {
    return this.uid;
  }
  
  public String getUnifiedId()
  {
    return this.unifiedId;
  }
  
  public String getUsername()
  {
    return this.username;
  }
  
  public String getVipNum()
  {
    return this.vipNum;
  }
  
  public void setCode(int code)
  {
    this.code = code;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public void setDid(int did)
  {
    this.did = did;
  }
  
  public void setEmail(String email)
  {
    this.email = email;
  }
  
  public void setError(String error)
  {
    this.error = error;
  }
  
  public void setHemuToken(String hemuToken)
  {
    this.hemuToken = hemuToken;
  }
  
  public void setMobile(String mobile)
  {
    this.mobile = mobile;
  }
  
  public void setPassId(long passId)
  {
    this.passId = passId;
  }
  
  public void setPersonTag(String personTag)
  {
    this.personTag = personTag;
  }
  
  public void setProductId(int productId)
  {
    this.productId = productId;
  }
  
  public void setRegion(String region)
  {
    this.region = region;
  }
  
  public void setShortToken(String shortToken)
  {
    this.shortToken = shortToken;
  }
  
  public void setSpace(int space)
  {
    this.space = space;
  }
  
  public void setStatus(int status)
  {
    this.status = status;
  }
  
  public void setSubscribe(int subscribe)
  {
    this.subscribe = subscribe;
  }
  
  public void setSubscribeCode(String subscribeCode)
  {
    this.subscribeCode = subscribeCode;
  }
  
  public void setToken(String token)
  {
    this.token = token;
  }
  
  public void setUid(long uid)
  {
    this.uid = uid;
  }
  
  public void setUnifiedId(String unifiedId)
  {
    this.unifiedId = unifiedId;
  }
  
  public void setUsername(String username)
  {
    this.username = username;
  }
  
  public void setVipNum(String vipNum)
  {
    this.vipNum = vipNum;
  }
}
