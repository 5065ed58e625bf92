/*
 * Binds a list of entity items into host_list_item rows. Every row shows the item's title, then a
 * footer and an icon chosen by the item's kind. The list is kept as it was given, so changes to it
 * appear only after the caller notifies the adapter.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.hostngroups.EntityListItem;
import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem;
import com.server.auditor.ssh.client.fragments.hostngroups.HostItem;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.os.OsModelType;

import java.text.MessageFormat;
import java.util.List;

/**
 * The groups and hosts that a sharing screen names, each with its icon and, under its title, the
 * host's address or the group's hosts count.
 */
public class EntityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<? extends EntityListItem> items;

    public EntityListAdapter(List<? extends EntityListItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.host_list_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EntityListItem item = items.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.header_text)).setText(item.getTitle());
        TextView footer = view.findViewById(R.id.footer_text);
        ImageView icon = view.findViewById(R.id.icon_image);
        // A host row shows the host's address and its OS icon. A group row shows its count of
        // hosts, nested ones included, and the group icon.
        if (item instanceof HostItem) {
            Host host = ((HostItem) item).getHostModel();
            footer.setText(host.getHost());
            icon.setImageDrawable(OsModelType.from(host.getOsModelType()).getIcon(view.getContext()));
        } else if (item instanceof GroupItem) {
            // MessageFormat puts the count into any {0} in the hosts_plurals string. It uses
            // locale number formatting, so in English a count of 1200 reads "1,200".
            footer.setText(MessageFormat.format(view.getContext().getString(R.string.hosts_plurals),
                    ((GroupItem) item).getGroup().getCountAllNestedHosts()));
            icon.setImageDrawable(OsModelType.GROUP.getIcon(view.getContext()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
