/*
 * Base RecyclerView row holder; each subclass fills its row from one item of type T and that
 * item's checked flag.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item, boolean checked);
}
