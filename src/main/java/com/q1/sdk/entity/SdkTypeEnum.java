/*
 * Lists three SDK kinds; SdkConfig uses Glacier unless told otherwise.
 */
package com.q1.sdk.entity;

public enum SdkTypeEnum {
    Glacier,
    Channel,
    Vest
}
