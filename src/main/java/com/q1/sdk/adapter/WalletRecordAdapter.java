/*
 * Binds withdrawal records to RecyclerView rows that show the apply time, amount and status. The
 * list passed to the constructor or to setRecords is used as given and must not be null, since
 * every count and bind reads it directly. setRecords also triggers a full rebind.
 */
package com.q1.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.entity.redpacket.WithdrawalRecordEntity;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.List;

/**
 * @Description: 余额记录适配器
 */
public class WalletRecordAdapter extends RecyclerView.Adapter {

    private static final String logTag = "WalletRecordAdapter";

    private List<WithdrawalRecordEntity> records;

    public WalletRecordAdapter(List<WithdrawalRecordEntity> records) {
        this.records = records;
    }

    public void setRecords(List<WithdrawalRecordEntity> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Equivalent to records.size(), because a size is never negative; an empty list gives 0.
        return records.size() > 0 ? records.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates WalletRecordViewHolder.
        final WalletRecordViewHolder holder = (WalletRecordViewHolder) viewHolder;
        WithdrawalRecordEntity bean = records.get(position);
        // The label is the localized apply-time prefix followed by the apply time as formatted by
        // TimeUtils.conversionTime.
        holder.timeView.setText(ResUtils.getString(R.string.q1_apply_time) + TimeUtils.conversionTime(bean.getApplyTime()));
        holder.amountView.setText(bean.getAmount());
        holder.statusView.setText(bean.getWithdrawStatus());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, so the row gets RecyclerView layout
        // params while RecyclerView does the attaching.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wallet_record, viewGroup, false);

        return new WalletRecordViewHolder(itemView);
    }

    /**
     * Looks up each row's views once at creation, so binds only set text; being static, it holds
     * no reference to the adapter.
     */
    static class WalletRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView statusView;
        public TextView amountView;
        public TextView timeView;
        public View itemLayout;

        public WalletRecordViewHolder(View itemView) {
            super(itemView);
            statusView = (TextView) itemView.findViewById(R.id.tv_apply_status);
            amountView = (TextView) itemView.findViewById(R.id.tv_apply_amount);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            itemLayout = itemView.findViewById(R.id.ly_item);
        }

    }
}
