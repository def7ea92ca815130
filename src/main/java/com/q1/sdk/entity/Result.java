package com.q1.sdk.entity;

/**
 * 回调参数 Describe
 */
public class Result {

  /** 错误描述 */
  protected String mMessage;

  /** 返回代码 */
  protected int mResult;

  /**
   * 获取错误描述
   *
   * @return 错误描述
   */
  public String getMessage() {
    return mMessage;
  }

  /**
   * 获取返回代码
   *
   * @return 返回代码
   */
  public int getResult() {
    // Reads 0 until setResult is called. The fields are protected, so subclasses such as
    // LoginResult can also set them directly.
    return mResult;
  }

  /**
   * 设置错误描述
   *
   * @param message 错误描述
   */
  public void setMessage(String message) {
    this.mMessage = message;
  }

  /**
   * 设置返回代码
   *
   * @param result 返回代码
   */
  public void setResult(int result) {
    this.mResult = result;
  }
}
