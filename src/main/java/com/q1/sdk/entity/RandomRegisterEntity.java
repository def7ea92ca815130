/*
 * Mutable holder pairing an account and pass with a LoginEntity and a storage-permission flag,
 * which stays false until it is set.
 */
package com.q1.sdk.entity;

public class RandomRegisterEntity {
  private String account;
  private LoginEntity loginEntity;
  private String pass;
  private boolean isStoragePermission;

  public String getAccount() {
    return account;
  }

  public LoginEntity getLoginEntity() {
    return loginEntity;
  }

  public String getPass() {
    return pass;
  }

  public boolean isStoragePermission() {
    return isStoragePermission;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public void setLoginEntity(LoginEntity loginEntity) {
    this.loginEntity = loginEntity;
  }

  public void setPass(String pass) {
    this.pass = pass;
  }

  /**
   * The boolean field is named isStoragePermission, so its accessors are isStoragePermission() and
   * setStoragePermission().
   */
  public void setStoragePermission(boolean storagePermission) {
    isStoragePermission = storagePermission;
  }
}
