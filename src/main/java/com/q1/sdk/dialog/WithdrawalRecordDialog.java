/*
 * Lists the user's withdrawal records for the stored red packet id in a pull-to-refresh list with
 * an empty view. When the screen opens it shows the refresh spinner and loads the records; pulling
 * down loads them again. Each successful load replaces the contents of one list that the adapter
 * shares, then passes it to the adapter, and every result stops the spinner. Without a stored red
 * packet id (below 0) the list stays empty and neither loading nor pull-to-refresh is set up.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.WalletRecordAdapter;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.redpacket.WithdrawalRecordEntity;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalRecordDialog extends BaseTitleDialog {
    private int redpacketId;
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place and
     * never reassigned.
     */
    private List<WithdrawalRecordEntity> records = new ArrayList<>();
    private WalletRecordAdapter adapter;
    private TextView titleText;
    private EmptyRecyclerView recordRecycler;
    private TextView emptyView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * A stored user id that is empty is sent as 0.
     */
    private void requestRecords() {
        // With no network this returns before the callback, so a spinner started by the caller
        // keeps spinning.
        if (!NetworkHelper.checkNetworkOrToast()) return;
        String uid = ReportSpUtils.id();
        SdkApi.getWithdrawRecords(Integer.parseInt(TextUtils.isEmpty(uid) ? "0" : uid), redpacketId, new InnerCallback<List<WithdrawalRecordEntity>>() {
            @Override
            public void onSuccess(List<WithdrawalRecordEntity> data, String msg) {

                Q1LogUtils.d("redList:" + records.toString());
                ReportHelper.reportEventMap(ReportConstants.REQUEST_WITHDRAWAL_RECORD_SUC, ReportHelper.buildResult(msg, 0));
                // The old records are cleared before the new ones are added, so a reload replaces
                // the list rather than adding to it.
                records.clear();
                // The spinner is stopped on success and on failure, whether the load began on
                // opening or from a pull.
                refreshLayout.setRefreshing(false);
                records.addAll(data);
                if (adapter != null) adapter.setRecords(records);
            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.reportEventMap(ReportConstants.REQUEST_WITHDRAWAL_RECORD_FAILED, ReportHelper.buildResult(msg, code));
                refreshLayout.setRefreshing(false);
                Q1ToastUtils.showTips(msg);
            }
        });
    }

    @Override
    protected void initData() {
        applyImmersiveStyle();
        titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.q1_withdrawal_record);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_WITHDRAWAL_RECORD_UI);
        // Defaults to -1 when nothing is stored, which blocks the request further down.
        redpacketId = SpUtils.getInt("q1_redpacket_id", -1);
        recordRecycler = findViewById(R.id.record_recycler);
        // Consumes taps on the root so they do not reach views behind the dialog.
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**设置父布局点击事件，防止点击穿透*/
            }
        });
        emptyView = findViewById(R.id.tv_null);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Needs recordRecycler and emptyView, so it runs after both lookups above.
        initRecordList();
        setBackKeyListener();
        // The list and its empty view are already set up, so without an id the screen opens empty
        // and has no refresh listener.
        if (redpacketId < 0) return;
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_ed4));
        // The first load is posted to the layout's queue so it runs after this setup, with the
        // spinner already on.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestRecords();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRecords();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wallet_record;
    }

    /**
     * The empty view is set before the adapter, so the records list is attached together with its
     * empty placeholder.
     */
    public void initRecordList() {
        recordRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WalletRecordAdapter(records);
        recordRecycler.setEmptyView(emptyView);
        recordRecycler.setAdapter(adapter);
    }

}
