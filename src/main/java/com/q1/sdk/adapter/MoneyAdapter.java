package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.entity.redpacket.WithdrawTemplateEntity;
import com.q1.sdk.utils.ResUtils;

import java.util.List;

/**
 * @Description: 提现金额适配器，单选，默认选中第一个
 */
public class MoneyAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<WithdrawTemplateEntity> data;

    private int selectedPosition = 0;

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(WithdrawTemplateEntity entity, RecyclerView.ViewHolder holder);
    }

    public MoneyAdapter(Context context, List<WithdrawTemplateEntity> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<WithdrawTemplateEntity> data) {
        this.data = data;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final MoneyViewHolder holder = (MoneyViewHolder) viewHolder;
        final WithdrawTemplateEntity entity = data.get(position);
        holder.moneyView.setText(entity.getAmount() + ResUtils.getString(R.string.q1_element));
        holder.moneyView.setSelected(position == selectedPosition);
        holder.moneyView.setEnabled(entity.isIsValidity());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int old = selectedPosition;
                selectedPosition = holder.getAdapterPosition();
                notifyItemChanged(old);
                notifyItemChanged(selectedPosition);
                listener.onItemClick(entity, holder);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_money, viewGroup, false);
        return new MoneyViewHolder(itemView);
    }

    static class MoneyViewHolder extends RecyclerView.ViewHolder {
        public TextView moneyView;

        public MoneyViewHolder(View itemView) {
            super(itemView);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
