/*
 * Asks the server whether a red packet exists for the stored server id and uses the answer to pick
 * the float ball's icon and visibility. The answer is read from the failure callback's error code.
 * Codes 1073 and 1072 are reported as a successful check and any other code as a failed one. Only
 * 1073 stores true under q1_redpacket_isexist and shows the red-packet icon. Otherwise the flag is
 * stored as false, and the ball either shows the company icon or just resumes, as the config
 * provider decides.
 */
package com.q1.sdk.impl;

import android.text.TextUtils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.manager.FloatBallService;
import com.q1.sdk.manager.RedPacketService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ReportSpUtils;

import java.util.HashMap;
import java.util.Map;

public class RedPacketManagerImpl implements RedPacketService {

    public static final String TAG = "RedPackeMangerImpl";

    /**
     * Assigned at the start of checkRedPacket, so showFloatBall and the callback rely on
     * checkRedPacket having run first.
     */
    private FloatBallService floatBall;


    private void showFloatBall() {
        // Posts the show to the current activity's UI thread so the view is touched there
        // whichever thread delivers the callback; getActivity must return an activity.
        Q1SdkManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                floatBall.showFloatBall();
            }
        });
    }


    @Override
    public void checkRedPacket() {
        floatBall = SdkManager.getFloatBallService();
        SdkApi.checkRedPacketExists(ReportSpUtils.serverId(), new InnerCallback<String>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                Q1LogUtils.d("getRedPacketIsExist errorCode:" + errorCode + ",msg:" + msg);

                Map<String, Object> map = new HashMap<>();
                map.put(ReportConstants.RESULT_CODE, errorCode);
                if (!TextUtils.isEmpty(msg)) {
                    map.put(ReportConstants.MSG, msg);
                }
                // 1072 is reported as a successful check but still takes the else branch below, so
                // it stores false and does not show the red-packet icon.
                if (errorCode != 1073 && errorCode != 1072) {
                    ReportHelper.reportEventWithValue(ReportConstants.REQUEST_REDPACKET_EXIST_FAILED,
                            ReportHelper.buildResult(msg, errorCode));

                } else {
                    ReportHelper.reportEventMap(ReportConstants.REQUEST_REDPACKET_EXIST_SUC, map);
                }

                if (errorCode == 1073) {
                    SpUtils.putBoolean("q1_redpacket_isexist", true);
                    SdkManager.getFloatBallService().setIcon(R.mipmap.redpacket_icon);
                    showFloatBall();
                } else {
                    SpUtils.putBoolean("q1_redpacket_isexist", false);
                    if (SdkManager.getConfigProvider().needShowUserCenter()) {
                        floatBall.setIcon(SdkManager.getConfigProvider().getCompanyIconRes());
                        showFloatBall();
                    } else {
                        floatBall.onResume();
                    }
                }
            }

            @Override
            public void onSuccess(String result, String msg) {
                Q1LogUtils.d("onSuccess getRedPacketIsExist:" + msg);
            }


        });


    }


}
