/*
 * Runs the withdrawal screen for a red packet balance, to WeChat for type 1 or Alipay otherwise.
 * It reads the red packet id and the balance string from stored preferences, shows the target
 * account and a three-column grid of amount templates loaded from the server, and keeps the
 * current amount and its validity in fields. Loading the templates picks the first one, and
 * tapping a template replaces it; each change reruns updateSubmitState, which greys out or enables
 * the submit button. Submitting repeats the same checks, sends the withdrawal with the user id and
 * server id, and closes the screen when it succeeds. Without a stored red packet id (below 0) no
 * templates are loaded and submit gets no click listener.
 */
package com.q1.sdk.dialog;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.MoneyAdapter;
import com.q1.sdk.adapter.SpacesItemDecoration;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.entity.redpacket.WithdrawTemplateEntity;
import com.q1.sdk.helper.MapBuilder;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class WalletWithdrawDialog extends BaseTitleDialog {
    private TextView titleText;
    private int userId;
    private Drawable icon;
    private TextView nameView;
    private TextView accountView;
    private TextView totalView;
    private TextView submitView;
    private RecyclerView moneyList;
    private MoneyAdapter moneyAdapter;
    /**
     * Starts as the list handed to the adapter; a successful load replaces it with the server
     * list.
     */
    private List<WithdrawTemplateEntity> templates = new ArrayList<>();
    /**
     * 1 means WeChat, any other value Alipay.
     */
    private int type;
    private WalletWayEntity wayEntity;
    /**
     * Amount of the selected template, parsed from its string; 0 until a template is chosen.
     */
    private double amount;
    /**
     * Validity flag of the selected template; false until a template is chosen.
     */
    private boolean valid;
    /**
     * Read from preferences with -1 as default; a negative value blocks loading and submitting.
     */
    private int redpacketId;
    /**
     * Balance kept as the stored string and parsed to a double on each comparison.
     */
    private String walletAmount;

    public WalletWithdrawDialog(int type, WalletWayEntity wayEntity) {
        this.type = type;
        this.wayEntity = wayEntity;
    }

    private void requestTemplates() {
        if (!NetworkHelper.checkNetworkOrToast()) return;
        SdkApi.getWithdrawTemplates(redpacketId, new InnerCallback<List<WithdrawTemplateEntity>>() {
            @Override
            public void onSuccess(List<WithdrawTemplateEntity> data, String msg) {
                Q1LogUtils.d("get Template onSuccess data:" + data.toString());
                templates.clear();
                ReportHelper.reportEventMap(ReportConstants.REQUEST_WITHDRAWAL_TEMPLATE_SUC, ReportHelper.buildResult(msg, 0));
                templates = data;
                // An empty list returns here, so no default is chosen and the adapter is not
                // refreshed.
                if (templates.size() <= 0) return;
                // The first template becomes the default selection, so submit state reflects it
                // before any tap.
                amount = Double.parseDouble(templates.get(0).getAmount());
                valid = templates.get(0).isIsValidity();
                updateSubmitState();
                // The adapter is given the new list because the field now points to it rather than
                // the list given at construction.
                moneyAdapter.setData(data); //刷新数据

            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.reportEventMap(ReportConstants.REQUEST_WITHDRAWAL_TEMPLATE_FAILED, ReportHelper.buildResult(msg, code));
                Q1ToastUtils.showTips(msg);
            }
        });
    }


    /**
     * Shared by the template load and item taps. For example, a balance of "5.00" with a selected
     * amount of 10 greys the button and makes it unclickable; with amount 5 and a valid template
     * it is enabled.
     */
    private void updateSubmitState() {
        // With no stored balance the button keeps whatever state it already had.
        if (TextUtils.isEmpty(walletAmount)) return;  /**余额为空*/
        if (!valid || (Double.parseDouble(walletAmount) < amount)) { /**不符合条件  或者余额不足*/
            submitView.setBackgroundResource(R.drawable.drawable_center_gary_btn);
            submitView.setClickable(false);
        } else {
            submitView.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
            submitView.setClickable(true);
        }
    }


    private void submitWithdrawal() {
        // The click is reported before any check, so it is recorded even when the request is not
        // sent.
        ReportHelper.reportEventMap(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL, MapBuilder.builder().put(ReportConstants.WITHDRAWAL_TYPE, type).put(ReportConstants.AMOUNT, amount + "").build());
        if (redpacketId < 0) return;
        // The same checks as updateSubmitState, here blocking the request even if the button could
        // still be pressed.
        if (!valid || TextUtils.isEmpty(walletAmount) || Double.parseDouble(walletAmount) < amount) return; /**不符合条件  或者余额不足*/
        if (!NetworkHelper.checkNetworkOrToast()) return;
        String uid = ReportSpUtils.id();
        // An empty stored id is sent as 0.
        userId = Integer.parseInt(TextUtils.isEmpty(uid) ? "0" : uid);
        SdkApi.withdrawRedPacket(userId, ReportSpUtils.serverId(), redpacketId, amount, type, new InnerCallback<Integer>() {
            @Override
            public void onSuccess(Integer data, String msg) {
                ReportHelper.reportEventMap(ReportConstants.REQUEST_WITHDRAWAL_ALIPAY_SUC, ReportHelper.buildResult(msg, 0));
                Q1ToastUtils.showTips(msg);
                // Closes the screen after a successful withdrawal; on failure it stays open with
                // the message shown.
                onBackClick();
            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.reportEventMap(ReportConstants.REQUEST_WITHDRAWAL_ALIPAY_FAILED, ReportHelper.buildResult(msg, code));
                Q1ToastUtils.showTips(msg);
            }
        });
    }

    @Override
    protected void initData() {
        applyImmersiveStyle();
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_WITHDRAWAL_UI);
        // The red packet id and balance come from preferences, so they must have been saved before
        // this dialog opens.
        redpacketId = SpUtils.getInt("q1_redpacket_id", -1);
        walletAmount = SpUtils.getString("q1_wallet_amount");
        moneyList = findViewById(R.id.recycler);
        nameView = findViewById(R.id.tv_name);
        totalView = findViewById(R.id.tv_total_price);
        accountView = findViewById(R.id.tv_id);
        submitView = findViewById(R.id.tv_tx);
        titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.q1_withdrawal);
        setBackKeyListener();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });
        if (type == 1) { /**wx*/
            // The icon varies by screen orientation as well as by withdrawal type.
            if (Q1SdkManager.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                icon = ResUtils.getResources().getDrawable(R.mipmap.wx_icon); /**竖屏*/
            } else {
                icon = ResUtils.getResources().getDrawable(R.mipmap.land_wx_icon); /**横屏*/
            }
            nameView.setText(ResUtils.getString(R.string.q1_withdrawal_wx));
            // Without a way entity the account view keeps its layout text.
            if (wayEntity != null)
                accountView.setText(wayEntity.getWithdrawWeChat().getAccount());

        } else { /**zfb*/
            if (Q1SdkManager.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                icon = ResUtils.getResources().getDrawable(R.mipmap.zfb_icon); /**竖屏*/
            } else {
                icon = ResUtils.getResources().getDrawable(R.mipmap.land_zfb_icon); /**横屏*/
            }
            nameView.setText(ResUtils.getString(R.string.q1_withdrawal_zfb));
            if (wayEntity != null)
                accountView.setText(wayEntity.getWithdrawAlipay().getAccount());

        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so its minimum size is
        // used here.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        nameView.setCompoundDrawables(icon, null, null, null);
        // Spacing is 20 in portrait and 11 in landscape.
        if (Q1SdkManager.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            moneyList.addItemDecoration(new SpacesItemDecoration(20)); /**竖屏*/
        } else {
            moneyList.addItemDecoration(new SpacesItemDecoration(11)); /**横屏*/
        }
        moneyList.setLayoutManager(new GridLayoutManager(getContext(), 3)); /**三列*/
        moneyAdapter = new MoneyAdapter(getContext(), templates);
        moneyList.setAdapter(moneyAdapter);
        moneyAdapter.setOnRecyclerViewListener(new MoneyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WithdrawTemplateEntity entity, RecyclerView.ViewHolder holder) {
                valid = entity.isIsValidity();
                amount = Double.parseDouble(entity.getAmount());
                ReportHelper.reportEventMap(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_AMOUNT, MapBuilder.builder().put(ReportConstants.AMOUNT, amount + "").build());
                updateSubmitState();
                // When the balance is missing or too small, the greyed button is the only
                // feedback.
                if (TextUtils.isEmpty(walletAmount) || Double.parseDouble(walletAmount) < amount) return;
                // The upper-limit toast appears only when the balance covers the amount but the
                // template is not valid.
                if (!entity.isIsValidity()) {
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_withdrawal_upper_limit));
                    return;
                }

            }
        });
        totalView.setText(walletAmount);
        // Consumes taps on the root so they do not reach views behind the dialog.
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拦截父布局点击，防止点击穿透
            }
        });

        // Returning here also skips the submit listener below, so submit does nothing without a
        // red packet id.
        if (redpacketId < 0) return; /**没有redpacketid 直接退出*/
        requestTemplates();
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWithdrawal();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wallet_to_wx_zfb;
    }
}
