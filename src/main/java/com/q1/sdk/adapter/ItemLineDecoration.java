package com.q1.sdk.adapter;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * @Description: 列表分割线
 */
public class ItemLineDecoration extends DividerItemDecoration {

    public ItemLineDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
