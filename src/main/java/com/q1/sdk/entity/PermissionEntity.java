package com.q1.sdk.entity;

/**
 * 权限类 Describe
 */
public class PermissionEntity {

  /** 权限 */
  private String mPermission;

  /** 权限描述 */
  private String mPermissionDesc;

  /** 权限名字 */
  private String mPermissionName;

  /**
   * 初始化
   *
   * @param permission 权限
   * @param permissionName 权限名称
   * @param permissionDesc 权限描述
   */
  public PermissionEntity(String permission, String permissionName, String permissionDesc) {
    // The parameter order is permission, name, description, which differs from the field order.
    // Nothing is checked, so any value may be null.
    this.mPermission = permission;
    this.mPermissionName = permissionName;
    this.mPermissionDesc = permissionDesc;
  }

  /**
   * 获取权限
   *
   * @return 权限
   */
  public String getPermission() {
    return mPermission;
  }

  /**
   * 获取权限描述
   *
   * @return 权限描述
   */
  public String getPermissionDesc() {
    return mPermissionDesc;
  }

  /**
   * 获取权限名称
   *
   * @return 权限名称
   */
  public String getPermissionName() {
    return mPermissionName;
  }

  /**
   * 设置权限
   *
   * @param mPermission 权限
   */
  public void setPermission(String mPermission) {
    this.mPermission = mPermission;
  }

  /**
   * 设置权限描述
   *
   * @param mPermissionDesc 权限描述
   */
  public void setPermissionDesc(String mPermissionDesc) {
    this.mPermissionDesc = mPermissionDesc;
  }

  /**
   * 设置权限名称
   *
   * @param mPermissionName 权限名称
   */
  public void setPermissionName(String mPermissionName) {
    this.mPermissionName = mPermissionName;
  }
}
