/*
 * Shows saved accounts as rows with a name, a date and a delete icon, and passes row and delete
 * taps to one registered listener. setAccounts replaces the backing list and triggers a rebind.
 * getView reuses row views through a holder kept in each view's tag, then rebinds the text, click
 * handlers and divider visibility for the given position. Click handlers read the list when the
 * tap happens, so they see whichever list is current then.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.entity.AccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 账号列表适配器
 */
public class AccountAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until setAccounts is called.
     */
    private List<AccountInfo.Account> accounts = new ArrayList<>();

    private Context context;

    private OnAccountActionListener listener;

    public AccountAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is stored as given and must not be null, because getCount and getView call it
     * directly.
     */
    public void setAccounts(List<AccountInfo.Account> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder;
        if (convertView == null) {
            holder = new AccountViewHolder();
            // With a null parent, the row root's layout_* attributes from XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account, null);
            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }
        holder.accountNameView = (TextView) convertView.findViewById(R.id.tv_account);
        holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
        holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
        holder.dividerView = convertView.findViewById(R.id.view);
        holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
        AccountInfo.Account account = accounts.get(position);
        holder.accountNameView.setText(account.getUsername());
        // Only the first ten characters of the time are shown, so any non-empty time must be at
        // least that long.
        if(!TextUtils.isEmpty(account.getTime())){
            holder.timeView.setText(account.getTime().substring(0,10));
        }

        // Handlers are set again on every bind, so a recycled row never keeps the handler of its
        // previous position.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(v, accounts.get(position));
                }
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AccountInfo.Account accountInfo = accounts.get(position);
                    listener.onItemClick(position, v, accountInfo);
                    // Rebinds all rows after the listener runs, so any change it made to the list
                    // shows at once.
                    notifyDataSetChanged();
                }
            }
        });

        // The divider is hidden only under the last row: with three accounts, position 2 hides it
        // and positions 0 and 1 show it.
        if (accounts.size() - 1 == position) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void setListener(OnAccountActionListener listener) {
        this.listener = listener;
    }

    class AccountViewHolder {
        TextView accountNameView;
        TextView timeView;
        ImageView deleteView;
        RelativeLayout itemLayout;
        View dividerView;
    }

    public interface OnAccountActionListener {
        public void onItemClick(int positon, View v, AccountInfo.Account account);

        public void onDeleteClick(View v, AccountInfo.Account account);
    }
}
