package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.entity.redpacket.WalletRecordEntity;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.TimeUtils;
import com.q1.sdk.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包明细
 */
public class WalletDetailsDialog extends BaseTitleDialog {
    private int redpacketId;
    private List<WalletRecordEntity> records = new ArrayList<>();
    private WalletDetailAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    private void requestRecords() {
        if (!NetworkHelper.checkNetworkOrToast()) return;
        String uid = ReportSpUtils.id();
        SdkApi.getWalletRecords(Integer.parseInt(TextUtils.isEmpty(uid) ? "0" : uid), redpacketId, new InnerCallback<List<WalletRecordEntity>>() {
            @Override
            public void onSuccess(List<WalletRecordEntity> data, String msg) {
                records.clear();
                refreshLayout.setRefreshing(false);
                records.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                refreshLayout.setRefreshing(false);
                Q1ToastUtils.showTips(msg);
            }
        });
    }

    @Override
    protected void initData() {
        applyImmersiveStyle();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.q1_wallet_details);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });
        findViewById(R.id.tv_withdrawal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkManager.getSdkFacade().showWithdrawal(); /**提现*/
            }
        });
        findViewById(R.id.tv_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkManager.getSdkFacade().showWithdrawalRecord();
            }
        });
        setBackKeyListener();
        redpacketId = SpUtils.getInt("q1_redpacket_id", -1);
        EmptyRecyclerView recordRecycler = findViewById(R.id.record_recycler);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        recordRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WalletDetailAdapter();
        recordRecycler.setEmptyView(findViewById(R.id.tv_null));
        recordRecycler.setAdapter(adapter);
        if (redpacketId < 0) return;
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
        return R.layout.dialog_wallet_details;
    }

    private class WalletDetailAdapter extends RecyclerView.Adapter<WalletDetailHolder> {

        @Override
        public WalletDetailHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new WalletDetailHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wallet_detail, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(WalletDetailHolder holder, int position) {
            WalletRecordEntity bean = records.get(position);
            holder.titleView.setText(bean.getTitle());
            holder.amountView.setText(bean.getAmount());
            holder.timeView.setText(TimeUtils.conversionTime(bean.getCreateTime()));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    static class WalletDetailHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView amountView;
        TextView timeView;

        WalletDetailHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            amountView = itemView.findViewById(R.id.tv_amount);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
