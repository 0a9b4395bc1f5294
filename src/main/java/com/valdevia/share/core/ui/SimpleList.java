/*
 * Lays out one child view per adapter item by asking the adapter to create, hold and bind each
 * view. setAdapter also links the adapter back to this list.
 */
package com.valdevia.share.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.ShareAdapterBase;
import unnamed.ViewHolderBase;

/**
 * A LinearLayout with one child per adapter item, rebuilt when the adapter's items are set.
 */
public class SimpleList extends LinearLayout {
    public ShareAdapterBase adapter;

    public SimpleList(Context context) {
        super(context);
    }

    public SimpleList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ShareAdapterBase adapter) {
        this.adapter = adapter;
        adapter.list = this;
        refresh();
    }

    @SuppressWarnings("unchecked")
    public void refresh() {
        // Removing the children first means a repeated refresh replaces them instead of adding a
        // second set. Every item uses view type 0 and gets its index as both position arguments.
        removeAllViews();
        for (int i = 0; i < adapter.items.size(); i++) {
            View view = adapter.onCreateItemView(this, 0);
            ViewHolderBase.ViewHolder holder = adapter.onCreateViewHolder(view, this, 0);
            adapter.onBindItem(holder, adapter.items.get(i), i, i);
            addView(view);
        }
    }
}
