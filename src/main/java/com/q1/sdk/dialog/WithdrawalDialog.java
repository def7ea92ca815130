package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.manager.ThirdPartyAuth;
import com.q1.sdk.registry.ServiceRegistry;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 提现：选择提现到微信/支付宝，未绑定时先授权绑定
 */
public class WithdrawalDialog extends BaseTitleDialog {
    private static final int TYPE_WX = 1;
    private static final int TYPE_ZFB = 2;

    private int redpacketId;
    private WalletWayEntity wayEntity;
    private TextView totalView;
    private TextView wxAccountView;
    private TextView zfbAccountView;

    private void requestWithdrawWay() {
        if (!NetworkHelper.checkNetworkOrToast()) return;
        String uid = ReportSpUtils.id();
        SdkApi.getWithdrawWay(redpacketId, Integer.parseInt(TextUtils.isEmpty(uid) ? "0" : uid), new InnerCallback<WalletWayEntity>() {
            @Override
            public void onSuccess(WalletWayEntity data, String msg) {
                wayEntity = data;
                totalView.setText(data.getVirtualWalletAmount() + ResUtils.getString(R.string.q1_element));
                wxAccountView.setText(accountOf(TYPE_WX) == null ? ResUtils.getString(R.string.q1_go_bind) : accountOf(TYPE_WX));
                zfbAccountView.setText(accountOf(TYPE_ZFB) == null ? ResUtils.getString(R.string.q1_go_bind) : accountOf(TYPE_ZFB));
            }

            @Override
            public void onFailure(int code, String msg) {
                Q1ToastUtils.showTips(msg);
            }
        });
    }

    /**
     * 已绑定的账号，未绑定时为null
     */
    private String accountOf(int type) {
        String account = null;
        if (type == TYPE_WX && wayEntity.getWithdrawWeChat() != null) {
            account = wayEntity.getWithdrawWeChat().getAccount();
        }
        if (type == TYPE_ZFB && wayEntity.getWithdrawAlipay() != null) {
            account = wayEntity.getWithdrawAlipay().getAccount();
        }
        return TextUtils.isEmpty(account) ? null : account;
    }

    private void selectWay(final int type) {
        if (wayEntity == null) return;
        if (accountOf(type) != null) {
            SpUtils.putString("q1_wallet_amount", wayEntity.getVirtualWalletAmount());
            SdkManager.getSdkFacade().showWalletWithdraw(type, wayEntity);
            return;
        }
        // 未绑定：授权后绑定，再刷新
        String service = type == TYPE_WX ? "WeChatAuthManagerImpl" : "AlipayAuthManager";
        ThirdPartyAuth auth = (ThirdPartyAuth) new ServiceRegistry().getService(service);
        auth.authorize(new InnerCallback<String>() {
            @Override
            public void onSuccess(String code, String msg) {
                InnerCallback<String> bindCallback = new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        requestWithdrawWay();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Q1ToastUtils.showTips(msg);
                    }
                };
                if (type == TYPE_WX) {
                    SdkApi.bindWxchat(code, redpacketId, bindCallback);
                } else {
                    SdkApi.bindAlipay(code, redpacketId, bindCallback);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Q1ToastUtils.showTips(msg);
            }
        });
    }

    @Override
    protected void initData() {
        applyImmersiveStyle();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.q1_withdrawal);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });
        setBackKeyListener();
        redpacketId = SpUtils.getInt("q1_redpacket_id", -1);
        totalView = findViewById(R.id.tv_total_price);
        wxAccountView = findViewById(R.id.tv_wx_account);
        zfbAccountView = findViewById(R.id.tv_zfb_account);
        findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectWay(TYPE_WX);
            }
        });
        findViewById(R.id.ll_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectWay(TYPE_ZFB);
            }
        });
        findViewById(R.id.tv_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkManager.getSdkFacade().showWithdrawalRecord();
            }
        });
        if (redpacketId < 0) return;
        requestWithdrawWay();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_withdrawal;
    }
}
