/*
 * Holds the radid and rsid channel identifiers for the session. The constructor takes each one
 * from Q1SpUtils storage and falls back to manifest metadata when the stored value is empty.
 * checkClipboard can replace them from clipboard text while no start has been counted, and
 * setRadidAndRsid overwrites them. Every change is also written to Q1SpUtils so it survives
 * restarts.
 */
package com.q1.sdk.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.manager.ChannelService;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;

public class ChannelServiceImpl implements ChannelService {// 渠道数据服务实现

    public static final String TAG = "ChannelService";
    private String radid;
    private String rsid;

    public ChannelServiceImpl() {
        radid = Q1SpUtils.getRadid();
        rsid = Q1SpUtils.getRsid();
        if (TextUtils.isEmpty(radid)) {
            radid = Q1MetaUtils.radid();// meta读取
        }
        if (TextUtils.isEmpty(rsid)) {
            rsid = Q1MetaUtils.rsid();// meta读取
        }
    }


    @Override
    public String getRadid() {
        return radid;
    }


    @Override
    public void checkClipboard(Context context) {// 首次启动时从剪切板读取radid和rsid
        // Proceeds only while the stored start count is below 1.
        int startNum = Q1SpUtils.getStartNum();
        if (startNum >= 1) {
            return;
        }
        // Uses the SDK's own context, not the context argument.
        ClipboardManager cmb = (ClipboardManager) Q1SdkManager.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (!cmb.hasPrimaryClip()) {
            return;
        }
        ClipData data = cmb.getPrimaryClip();
        if (data == null) {
            return;
        }

        ClipData.Item item = data.getItemAt(0);
        if (item == null) {
            return;
        }
        CharSequence stringContent = item.getText();
        if (TextUtils.isEmpty(stringContent)) {
            return;
        }

        String temp = stringContent.toString();
        boolean matchRadidAndRsid = MatcherUtils.matchRadidAndRsid(temp);
        if (matchRadidAndRsid) {
            // After the matcher accepts the text, its first and last characters are dropped and
            // the rest is split on the colon. For example, #ab:cd# gives ab and cd.
            String content = temp.substring(1, temp.length() - 1);
            String[] split = content.split(":");
            // 如果均有值，需比对一下再选一个出来
            if (split.length == 2) {
                // As evaluated, the pair is replaced when no radid is held, or when the held radid
                // equals the clipboard's and no rsid is held; otherwise the held values stay.
                if (radid.equals(split[0]) && TextUtils.isEmpty(rsid) || TextUtils.isEmpty(radid)) {
                    radid = split[0];
                    rsid = split[1];
                    Q1SpUtils.saveRadid(radid);
                    Q1SpUtils.saveRsid(rsid);
                }
                //清空剪切板
                ClipData clipData = ClipData.newPlainText("clear text copy", "");
                cmb.setPrimaryClip(clipData);
            }
        }
    }

    @Override
    public void setRadidAndRsid(String radid, String rsid) {
        // An empty or null argument leaves that identifier and its stored copy untouched, so
        // either one can be updated alone.
        if (!TextUtils.isEmpty(radid)) {
            Q1SpUtils.saveRadid(radid);
            this.radid = radid;
        }
        if (!TextUtils.isEmpty(rsid)) {
            Q1SpUtils.saveRsid(rsid);
            this.rsid = rsid;
        }
        Q1LogUtils.d("setRadidAndRsid mRadid:" + this.radid + ",mRsid:" + this.rsid);
    }

    @Override
    public String getRsid() {
        return rsid;
    }
}
