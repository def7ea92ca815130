/*
 * Lists every stored account in descending order of its time text and marks the one belonging to
 * the logged-in user. The listener can then delete an account, switch to it, or act on the current
 * one. The logged-in user is read once from SdkManager when the adapter is built. getView and the
 * row click handler both compare it with each account by user name, so they share one rule for
 * which row is current. setAccounts sorts the given list in place before storing it. getView
 * rebinds a recycled row's text, icon, visibility and click handlers for each position.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.core.SdkManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllAccountAdapter extends BaseAdapter {

    private List<AccountInfo.Account> accounts = new ArrayList<>();

    private Context context;

    private OnAllAccountActionListener listener;

    /**
     * Fetched only in the constructor, so a user change made later is not seen by this adapter. If
     * it is null, no row is marked and row taps are ignored.
     */
    private UserInfo currentUser;

    public AllAccountAdapter(Context context) {
        this.context = context;
        currentUser = SdkManager.getInstance().getUserInfo();
    }

    public void setAccounts(List<AccountInfo.Account> accounts) {
        // Sorts the caller's own list in descending string order of getTime; for example, times
        // "a" and "b" end up as "b", "a". Every time must be non-null, and the order follows real
        // time only if the time text sorts that way.
        Collections.sort(accounts, new Comparator<AccountInfo.Account>() {
            @Override
            public int compare(AccountInfo.Account account, AccountInfo.Account t1) {
                return t1.getTime().compareTo(account.getTime());
            }
        });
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
        AllAccountViewHolder holder;
        if (convertView == null) {
            holder = new AllAccountViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_account, null);
            convertView.setTag(holder);
        } else {
            holder = (AllAccountViewHolder) convertView.getTag();
        }

        holder.accountNameView = (TextView) convertView.findViewById(R.id.tv_account_name);
        holder.timeView = (TextView) convertView.findViewById(R.id.tv_login_time);
        holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
        holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
        holder.currentTagView = (TextView) convertView.findViewById(R.id.tv_currentTv);
        holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
        // Final so the click handler below can read this account's user name when tapped.
        final AccountInfo.Account account = accounts.get(position);
        holder.accountNameView.setText(account.getUsername());
        holder.timeView.setText(account.getTime());
        // Rows are matched by user name, not by object identity. When either side lacks user info,
        // the tag and delete visibility are left unchanged.
        if (null != currentUser && null != account.getUserInfo()) {
            String currentName = currentUser.getUserName();
            String accountName = account.getUserInfo().getUserName();
            // The logged-in user's name must be non-null, since equals is called on it.
            if (currentName.equals(accountName)) {
                holder.currentTagView.setVisibility(View.VISIBLE);
                // Hiding the delete icon keeps the current account from being deleted from this
                // list.
                holder.deleteView.setVisibility(View.GONE);
            } else {
                holder.currentTagView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.VISIBLE);
            }
        }
        // 1、3是手机登录,2是账号登陆,4是游客登陆
        int loginType = account.getLoginType();
        // Login types other than 1 to 4 leave the icon unchanged.
        if (loginType == 3 || loginType == 1) {
            holder.headView.setImageResource(R.mipmap.icon_center_phone);
        }
        if (loginType == 4) {
            holder.headView.setImageResource(R.mipmap.icon_center_guest);
        }
        if (loginType == 2) {
            holder.headView.setImageResource(R.mipmap.icon_center_account);
        }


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
                // A tap does nothing unless a listener, the logged-in user and this account's user
                // info are all present.
                if (listener != null && null != currentUser && null != account.getUserInfo()) {
                    String currentName = currentUser.getUserName();
                    String accountName = account.getUserInfo().getUserName();
                    if (currentName.equals(accountName)) {
                        // Tapping the current account goes to its own callback and does not rebind
                        // the list.
                        listener.onCurrentAccountClick(v,accounts.get(position));
                    } else {
                        listener.onAccountSelected(v, accounts.get(position));
                        // Rebinds after a switch so the listener's changes appear; the current tag
                        // still follows the user captured at construction.
                        notifyDataSetChanged();
                    }
                }

            }
        });
        return convertView;
    }

    public void setListener(OnAllAccountActionListener listener) {
        this.listener = listener;
    }

    class AllAccountViewHolder {
        TextView accountNameView;
        TextView currentTagView;
        ImageView headView;
        TextView timeView;
        ImageView deleteView;
        RelativeLayout itemLayout;
    }

    /**
     * onCurrentAccountClick fires for the row matching the logged-in user, onAccountSelected for
     * any other row, and onDeleteClick for the delete icon.
     */
    public interface OnAllAccountActionListener {
        public void onAccountSelected(View v, AccountInfo.Account account);

        public void onDeleteClick(View v, AccountInfo.Account account);
        public void onCurrentAccountClick(View v, AccountInfo.Account account);
    }
}
