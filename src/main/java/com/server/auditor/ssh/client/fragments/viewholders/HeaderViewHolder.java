/*
 * Base holder for header rows. It looks up header_text once at construction and exposes it;
 * subclasses still implement bind to fill it.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

public abstract class HeaderViewHolder<T> extends BaseViewHolder<T> {

    private TextView headerText;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        headerText = (TextView) itemView.findViewById(R.id.header_text);
    }

    public TextView getHeaderText() {
        return headerText;
    }
}
