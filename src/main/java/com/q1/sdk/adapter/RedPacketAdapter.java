package com.q1.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.utils.ResUtils;

import java.util.List;

/**
 * @Description: 红包任务列表适配器
 */
public class RedPacketAdapter extends RecyclerView.Adapter {

    private List<RedPacketEntity.RedPacketTaskListBean> data;

    private OnRecyclerViewListener listener;

    public interface OnRecyclerViewListener {
        void onItemClick(int position, RedPacketEntity.RedPacketTaskListBean data);
    }

    public RedPacketAdapter(List<RedPacketEntity.RedPacketTaskListBean> data) {
        this.data = data;
    }

    public void setData(List<RedPacketEntity.RedPacketTaskListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final RedPacketViewHolder holder = (RedPacketViewHolder) viewHolder;
        final RedPacketEntity.RedPacketTaskListBean bean = data.get(position);
        holder.nameView.setText(bean.getName());
        holder.amountView.setText(bean.getAmount() + ResUtils.getString(R.string.q1_element));
        if (bean.getStatus() == 1) { /**可领取*/
            holder.receiveView.setText(ResUtils.getString(R.string.q1_receive));
            holder.receiveView.setBackgroundResource(R.drawable.drawable_receive_bg);
        } else if (bean.getStatus() == 2) { /**已领取*/
            holder.receiveView.setText(ResUtils.getString(R.string.q1_received));
            holder.receiveView.setBackgroundResource(R.drawable.drawable_expire_bg);
        } else { /**未完成*/
            holder.receiveView.setText(ResUtils.getString(R.string.q1_unfinished));
            holder.receiveView.setBackgroundResource(R.drawable.drawable_expire_bg);
        }
        holder.receiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, bean);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_red_packet, viewGroup, false);
        return new RedPacketViewHolder(itemView);
    }

    static class RedPacketViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView amountView;
        public TextView receiveView;

        public RedPacketViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            receiveView = (TextView) itemView.findViewById(R.id.tv_receive);
        }
    }
}
