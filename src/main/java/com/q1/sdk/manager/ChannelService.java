/*
 * Contract for reading and updating the radid and rsid channel identifiers, including the
 * clipboard check.
 */
package com.q1.sdk.manager;

import android.content.Context;

public interface ChannelService {
    String getRadid();
    void checkClipboard(Context context);
    void setRadidAndRsid(String radid, String rsid);
    String getRsid();
}
