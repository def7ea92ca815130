/*
 * Red packet panel that loads the current role's prize pool, wallet amount, deadline and task
 * list, shows them with a countdown, and lets the user claim one task or all claimable ones.
 * refreshData reads the role id and triggers requestRedPacketList, whose success path clears
 * selectedTaskIds and then calls bindData to fill the views and rebuild that list. Claims go
 * through receiveRewards, which reloads the list on success. Login listener registration spans
 * onAttach to onDetach, and onHiddenChanged reloads data and pauses or resumes the countdown as
 * the panel is shown or hidden.
 */
package com.q1.sdk.ui.user;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.ItemLineDecoration;
import com.q1.sdk.adapter.RedPacketAdapter;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.LoginStateCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.helper.CountDownHelper;
import com.q1.sdk.helper.MapBuilder;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class RedPacketFragment extends BaseDialogFragment implements LoginStateCallback {

    private TextView withdrawalText, ruleText, poolAmountText, countDownText, myMoneyText, oneKeyReceiveButton;
    private RecyclerView recyclerView;
    private RedPacketAdapter adapter;
    private List<RedPacketEntity.RedPacketTaskListBean> taskList;
    private String describeUrl;
    /**
     * Reward ids of every status 1 task from the latest load; the one-key button claims all of
     * them.
     */
    private List<Integer> selectedTaskIds = new ArrayList<>();

    /**
     * Holds at most the single reward id of the last tapped item, cleared on each tap.
     */
    private List<Integer> clickedTaskIds = new ArrayList<>();
    private SdkFacade presenter;

    /**
     * Parsed role id reused by swipe refresh, login changes and post-claim reloads; stays 0 until
     * refreshData finds an id.
     */
    private int actorId;

    private CountDownHelper countDownHelper;


    private SwipeRefreshLayout refreshLayout;


    /**
     * On the first call it creates and starts the helper; later calls resume the existing one.
     * setEndTime runs in both cases, so a deadline from a later load replaces the earlier one.
     */
    private void startCountDown(long deadlineTime) {
        if (countDownHelper == null) {
            countDownHelper = new CountDownHelper(countDownText, deadlineTime);
            countDownHelper.start();
        } else
            countDownHelper.resume();

        countDownHelper.setEndTime(deadlineTime);
    }

    /**
     * Reports the load, stores the payment app ids and red packet id in preferences, then fills
     * the views. selectedTaskIds is appended to here, so callers must clear it first, as
     * requestRedPacketList does, or ids would repeat across reloads.
     */
    private void bindData(RedPacketEntity data, String successMsg) {
        ReportHelper.reportEventMap(ReportConstants.REQUEST_REDPACKET_MAIN_SUC, MapBuilder.builder()
                .put(ReportConstants.PRIZE_POOL, data.getPrizePool() + "")
                .put(ReportConstants.WITHDRAWAL_AMOUNT, data.getVirtualWalletAmount() + "")
                .put(ReportConstants.MSG, successMsg)
                .put(ReportConstants.RESULT_CODE, 0)
                .build());
        SpUtils.putString("q1_alipayapp_id", data.getAlipayAppId());
        SpUtils.putString("q1_weixinapp_id", data.getWeixinAppId());

        startCountDown(data.getDeadLineTime());
        SpUtils.putInt("q1_redpacket_id", data.getRedpacketid());

        poolAmountText.setText(ResUtils.getString(R.string.q1_activities_pool_amount) + data.getPrizePool() + ResUtils.getString(R.string.q1_element));

        myMoneyText.setText(data.getVirtualWalletAmount() + ResUtils.getString(R.string.q1_element) + " >");
        describeUrl = data.getDescribeUrl();

        // For statuses [1, 0, 1] the first and third reward ids are collected, size is 2, and the
        // one-key button becomes clickable with the receive background; with no status 1 task it
        // is made unclickable with the expired background.
        if (adapter != null && data.getRedPacketTaskList() != null) {
            adapter.setData(data.getRedPacketTaskList());
            for (RedPacketEntity.RedPacketTaskListBean task : data.getRedPacketTaskList()) {
                if (task.getStatus() == 1) {
                    selectedTaskIds.add(task.getRewardId());
                }
            }
            Q1LogUtils.d("all taskId size:" + selectedTaskIds.size());
            if (selectedTaskIds.size() > 0) {
                oneKeyReceiveButton.setClickable(true);
                oneKeyReceiveButton.setBackgroundResource(R.drawable.drawable_receive_bg);
            } else {
                oneKeyReceiveButton.setClickable(false);
                oneKeyReceiveButton.setBackgroundResource(R.drawable.drawable_expire_bg);
            }
        }
    }


    /**
     * hide true stops the countdown, false resumes it; nothing happens before the first successful
     * load creates the helper.
     */
    private void toggleCountDown(boolean hide) {
        if (countDownHelper != null) {
            if (hide)
                countDownHelper.stop();
            else
                countDownHelper.resume();
        }
    }

    /**
     * With no stored role id it shows the no-role view and leaves actorId unchanged; otherwise it
     * parses the id and starts the request.
     */
    private void refreshData() {
        String id = ReportSpUtils.id();
        if (TextUtils.isEmpty(id)) {
            presenter.showNoRole();
        } else {
            actorId = Integer.parseInt(id);
            if (refreshLayout != null) {
                // Posting defers the spinner and the request until the layout has been attached
                // and laid out.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                        requestRedPacketList(actorId);
                    }
                });
            }

        }
    }

    private void closePanel() {
        presenter.hideUserCenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_red;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        presenter = SdkManager.getSdkFacade();
        ruleText = findView(R.id.tv_rule);
        poolAmountText = findView(R.id.tv_pool_amount);
        countDownText = findView(R.id.tv_count_down);
        myMoneyText = findView(R.id.tv_my_money);
        oneKeyReceiveButton = findView(R.id.tv_onekey_receive);
        recyclerView = findView(R.id.recycler);
        withdrawalText = findView(R.id.tv_withdrawal);
        refreshLayout = findView(R.id.swipeRefreshLayout);
        // Underlines the rule link text.
        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        ReportHelper.reportEventNoParams(ReportConstants.SHOW_REDPACKET_MAIN_UI);


        taskList = new ArrayList<>();

        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Q1SdkManager.getInstance().handleBack();
                SdkManager.getSdkFacade().goBack();
                closePanel();
                SdkManager.getFloatBallService().showFloatBall();
            }
        });

        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.REDPACKET_MAIN_CLICK_RULE);
                closePanel();
                presenter.showRuleDescription(describeUrl);
            }
        });
        myMoneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.REDPACKET_MAIN_CLICK_WITHDRAWAL_AMOUNT);
                closePanel();
                presenter.showWalletDetails();
            }
        });

        withdrawalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.REDPACKET_MAIN_CLICK_WITHDRAWAL);
                closePanel();
                presenter.showWithdrawal();
            }
        });

        // Consumes clicks so they do not pass through the panel
        rootView.findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ItemLineDecoration divider = new ItemLineDecoration(getActivity(), ItemLineDecoration.VERTICAL);

        // Portrait and landscape use different divider drawables, picked from the SDK activity's
        // orientation.
        if (Q1SdkManager.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.wallet_item_line));
        else
            divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.land_wallet_item_line));

        recyclerView.addItemDecoration(divider);

        adapter = new RedPacketAdapter(taskList);
        recyclerView.setAdapter(adapter);

        // Runs after the adapter is attached, so bindData finds a non-null adapter and can fill
        // it.
        refreshData();


        oneKeyReceiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.REDPACKET_MAIN_CLICK_ONEKEY_RECEIVE);
                Q1LogUtils.d("click one key  bean:" + selectedTaskIds.size());
                // Does nothing when no task is claimable; type 1 marks a one-key claim for
                // reporting.
                if (selectedTaskIds.size() > 0) {
                    Integer[] integers = selectedTaskIds.toArray(new Integer[selectedTaskIds.size()]);
                    Q1LogUtils.e("integers:" + integers.toString());
                    receiveRewards(integers, 1);
                }
            }
        });

        adapter.setOnRecyclerViewListener(new RedPacketAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position, RedPacketEntity.RedPacketTaskListBean data) {
                ReportHelper.reportEventMap(ReportConstants.REDPACKET_MAIN_CLICK_RECEIVE,
                        MapBuilder.of(ReportConstants.REWARD_ID, data.getRewardId()));
                //这里清一下
                clickedTaskIds.clear();
                // Only status 1 tasks are claimable; for others the method returns after the list
                // was cleared, so no claim is sent.
                if (data == null || data.getStatus() != 1) return;
                clickedTaskIds.add(data.getRewardId());
                Q1LogUtils.d("click onAdapter taskId:" + clickedTaskIds.size());

                Integer[] integers = clickedTaskIds.toArray(new Integer[clickedTaskIds.size()]);
                receiveRewards(integers, 2);
            }
        });

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_ed4));

        // Swipe refresh reloads with the stored actorId instead of rereading the role id.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRedPacketList(actorId);
            }
        });

    }

    /**
     * type only selects the report events, 1 for one-key and any other value for a single item;
     * the request itself is the same.
     */
    public void receiveRewards(Integer[] taskId, int type) {
        if (!NetworkHelper.checkNetworkOrToast()) {
            return;
        }
        SdkApi.receiveWalletReward(taskId, new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String successMsg) {
                if (type == 1) {
                    ReportHelper.reportEventMap(ReportConstants.REQUEST_ONEKEY_RECEIVE_SUC, ReportHelper.buildResult(successMsg, 0));
                } else {
                    ReportHelper.reportEventMap(ReportConstants.REQUEST_RECEIVE_SUC, ReportHelper.buildResult(successMsg, 0));
                }
                Q1ToastUtils.showTips(successMsg);
                // Reloading rebuilds the task list and selectedTaskIds, so claimed tasks drop out
                // of the next one-key claim.
                requestRedPacketList(actorId);
            }

            @Override
            public void onFailure(int code, String failureMsg) {
                if (type == 1) {
                    ReportHelper.reportEventMap(ReportConstants.REQUEST_ONEKEY_RECEIVE_FAILED, ReportHelper.buildResult(failureMsg, code));
                } else {
                    ReportHelper.reportEventMap(ReportConstants.REQUEST_RECEIVE_FAILED, ReportHelper.buildResult(failureMsg, code));
                }
                Q1ToastUtils.showTips(failureMsg);

            }
        });
    }


    /**
     * Returns early, with a toast, when there is no network; in that case a spinner already
     * started by refreshData is not stopped here.
     */
    protected void requestRedPacketList(int actorId) {
        if (!NetworkHelper.checkNetworkOrToast()) {
            return;
        }
        SdkApi.getRedPacket(actorId, ReportSpUtils.serverId(), new InnerCallback<RedPacketEntity>() {
            @Override
            public void onSuccess(RedPacketEntity data, String successMsg) {
                // Cleared before bindData refills it, so the claimable ids match only the latest
                // response, and it is also emptied when data is null.
                selectedTaskIds.clear();
                refreshLayout.setRefreshing(false);
                if (data == null) {
                    return;
                } else {
                    bindData(data, successMsg);
                }
            }

            @Override
            public void onFailure(int code, String failureMsg) {
                refreshLayout.setRefreshing(false);
                ReportHelper.reportEventMap(ReportConstants.REQUEST_REDPACKET_MAIN_FAILED, ReportHelper.buildResult(failureMsg, code));
                Q1ToastUtils.showTips(failureMsg);
            }
        });
    }

    @Override
    public void loginStateChanged(int state) {
        // State 0 reloads only while the user center flag is set; any other state just stops the
        // refresh spinner.
        if (state == 0) {
            if (SpUtils.getBoolean("q1_show_user_center", false)) {
                requestRedPacketList(actorId);
            }
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with removeLoginListener in onDetach so the login service drops this fragment
        // when it leaves its host.
        SdkManager.getLoginService().addLoginListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the countdown when the view goes away; the helper is only created after a
        // successful load.
        if (countDownHelper != null) {
            countDownHelper.release();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        SdkManager.getLoginService().removeLoginListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Q1LogUtils.d("redFragment onHiddenChanged hidden:" + hidden);
        // Becoming visible reloads the data before the countdown is toggled; becoming hidden only
        // stops the countdown.
        if (!hidden) {
            refreshData();
        }
        toggleCountDown(hidden);
    }
}
