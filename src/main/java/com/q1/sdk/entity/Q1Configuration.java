package com.q1.sdk.entity;

import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;

/**
 * 渠道 OS 参数 Describe
 */
public class Q1Configuration {

  /** 应用Id */
  private String mAppId;

  /** 应用Key */
  private String mAppKey;

  /** IMEI */
  private String mImei;

  /** IMEI 的 Md5 */
  private String mImeiMd5;

  /** 应用 Pid */
  private String mPid;

  private String mRadid;

  private String mRsid;

  /** UUID */
  private String mUuid;

  /**
   * Every value is read once here and kept. Later changes in Q1Utils or Q1MetaUtils are not seen
   * unless the matching setter is called.
   */
  public Q1Configuration() {
    mImei = Q1Utils.imei();
    mImeiMd5 = Q1Utils.imeiMD5();
    mUuid = Q1Utils.uuid();
    mPid = Q1MetaUtils.pid();
    mAppId = Q1MetaUtils.appId();
    mRadid = Q1Utils.radid();
    mRsid = Q1Utils.rsid();
    mAppKey = Q1MetaUtils.appKey();
  }

  public String getAppId() {
    return mAppId;
  }

  public String getAppKey() {
    return mAppKey;
  }

  /**
   * 返回 SDK 配置的环境
   */
  public int getEnvironment() {
    // Not cached and has no setter. Each call goes through
    // Q1SdkManager.getInstance().getSdkConfig(), so it reflects the current config rather than the
    // one at construction time.
    return Q1SdkManager.getInstance().getSdkConfig().getEnvironment();
  }

  /**
   * 获取IMEI
   *
   * @return IMEI
   */
  public String getImei() {
    return mImei;
  }

  /**
   * 获取IMEI的Md5校验值
   *
   * @return IMEI的Md5校验值
   */
  public String getImeiMd5() {
    return mImeiMd5;
  }

  /** 返回应用的Pid */
  public String getPid() {
    return mPid;
  }

  /** 返回radId */
  public String getRadid() {
    return mRadid;
  }

  /** 返回应用的Rsid */
  public String getRsid() {
    return mRsid;
  }

  /** 返回 UUID */
  public String getUuid() {
    return mUuid;
  }

  /** 设置应用Id */
  public void setAppId(String mAppId) {
    this.mAppId = mAppId;
  }

  /** 设置应用Key */
  public void setAppKey(String mAppKey) {
    this.mAppKey = mAppKey;
  }

  /**
   * 设置IMEI
   *
   * @param imei IMEI
   */
  public void setImei(String imei) {
    mImei = imei;
  }

  /**
   * 设置IMEIMD5 校验码
   *
   * @param imeiMd5 IMEIMD5 校验码
   */
  public void setImeiMd5(String imeiMd5) {
    mImeiMd5 = imeiMd5;
  }

  /** 设置应用的Pid */
  public void setPid(String pid) {
    this.mPid = pid;
  }

  /** 设置radId */
  public void setRadid(String radid) {
    mRadid = radid;
  }

  /** 设置应用的Rsid */
  public void setRsid(String rsid) {
    mRsid = rsid;
  }

  public void setUuid(String uuid) {
    this.mUuid = uuid;
  }
}
