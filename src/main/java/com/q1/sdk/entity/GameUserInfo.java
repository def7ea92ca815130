/*
 * Plain mutable holder for a game user's record: a result code and message, identifiers (pid, sid,
 * uuid, user), regdate, soure, non_kid, istry and age. It does no validation, and toString() lists
 * every field for logging.
 */
package com.q1.sdk.entity;

/**
 * 用户游戏信息 Describe
 */
public class GameUserInfo {

  private int age;
  private int code;
  private int istry;
  private String message;
  private String non_kid;
  private String pid;
  private String regdate;
  private String sid;
  private String soure;
  private int user;
  private String uuid;

  public int getAge() {
    return age;
  }

  public int getCode() {
    return code;
  }

  public int getIstry() {
    return istry;
  }

  public String getMessage() {
    return message;
  }

  public String getNon_kid() {
    return non_kid;
  }

  public String getPid() {
    return pid;
  }

  public String getRegdate() {
    return regdate;
  }

  public String getSid() {
    return sid;
  }

  public String getSoure() {
    return soure;
  }

  public int getUser() {
    return user;
  }

  public String getUuid() {
    return uuid;
  }

  public void setAge(int age) {
    this.age = age;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setIstry(int istry) {
    this.istry = istry;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setNon_kid(String non_kid) {
    this.non_kid = non_kid;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }

  public void setRegdate(String regdate) {
    this.regdate = regdate;
  }

  public void setSid(String sid) {
    this.sid = sid;
  }

  public void setSoure(String soure) {
    this.soure = soure;
  }

  public void setUser(int user) {
    this.user = user;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  @Override public String toString() {
    // Prints the fields in a fixed order that differs from their declaration order. String fields
    // are wrapped in single quotes, and a null String prints as 'null'. Int fields (code, user,
    // istry, age) appear unquoted, so a field never set shows as 0. For example, code=0 with
    // message=null gives GameUserInfo{code=0, message='null', ...}.
    return "GameUserInfo{"
        + "code="
        + code
        + ", message='"
        + message
        + '\''
        + ", pid='"
        + pid
        + '\''
        + ", user="
        + user
        + ", soure='"
        + soure
        + '\''
        + ", sid='"
        + sid
        + '\''
        + ", regdate='"
        + regdate
        + '\''
        + ", non_kid='"
        + non_kid
        + '\''
        + ", uuid='"
        + uuid
        + '\''
        + ", istry="
        + istry
        + ", age="
        + age
        + '}';
  }
}
