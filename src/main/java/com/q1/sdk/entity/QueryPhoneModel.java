/*
 * Query result holding a response code and message, a bind flag kept as an int and a masked phone
 * string, all set and read through plain accessors.
 */
package com.q1.sdk.entity;

public class QueryPhoneModel {
  private int code;
  private int isbindphone;
  private String maskphone;
  private String message;

  public int getCode() {
    return code;
  }

  public int getIsbindphone() {
    return isbindphone;
  }

  public String getMaskphone() {
    return maskphone;
  }

  public String getMessage() {
    return message;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setIsbindphone(int isbindphone) {
    this.isbindphone = isbindphone;
  }

  public void setMaskphone(String maskphone) {
    this.maskphone = maskphone;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
