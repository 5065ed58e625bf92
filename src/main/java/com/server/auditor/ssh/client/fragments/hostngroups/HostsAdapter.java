/*
 * Binds a flat list of headers, groups and hosts to RecyclerView rows. setItems replaces the
 * backing list and clears the selection. getItemViewType reads each item's own type.
 * onCreateViewHolder inflates the header layout for the header type and the checkable item layout
 * for every other type. onBindViewHolder hands each holder its item together with the selected
 * state kept by the base adapter. Item rows receive the callbacks so their taps, check taps and
 * long presses reach the listener.
 */
package com.server.auditor.ssh.client.fragments.hostngroups;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.viewholders.BaseViewHolder;
import com.server.auditor.ssh.client.fragments.viewholders.CheckableViewHolder;
import com.server.auditor.ssh.client.fragments.viewholders.HeaderViewHolder;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.os.OsModelType;
import com.server.auditor.ssh.client.sftp.adapters.SelectableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts list: section headers, groups and hosts, each row with its icon (the OS of a host)
 * and reporting its taps to the callbacks. Checked rows are kept until the items change.
 */
public class HostsAdapter extends SelectableAdapter<BaseViewHolder<GroupsListItem>> {

    private final HostListCallbacks callbacks;
    /**
     * This is the adapter's own list, which setItems clears and refills, so later edits to the
     * caller's list do not show here.
     */
    private final List<GroupsListItem> items = new ArrayList<>();

    public HostsAdapter(HostListCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Sends no change notification; the caller refreshes the view. */
    public void setItems(List<? extends GroupsListItem> newItems) {
        items.clear();
        items.addAll(newItems);
        // Selection is looked up by position, so old selections would mark unrelated rows once the
        // items are replaced.
        clearSelection();
    }

    public GroupsListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public BaseViewHolder<GroupsListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only the header type gets the header layout; groups and hosts share the item layout and
        // differ only in what bindItem sets.
        if (viewType == ListItemTypes.Values.getHeaderType()) {
            return new HeaderRow(inflater.inflate(R.layout.host_list_header, parent, false));
        }
        return new ItemRow(inflater.inflate(R.layout.host_list_item, parent, false), callbacks);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<GroupsListItem> holder, int position) {
        GroupsListItem item = items.get(position);
        holder.bind(item, isSelected(position));
    }

    static final class HeaderRow extends HeaderViewHolder<GroupsListItem> {
        HeaderRow(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(GroupsListItem item, boolean checked) {
            // Headers show only their title, and the checked flag is not used.
            getHeaderText().setText(item.getTitle());
        }
    }

    static final class ItemRow extends CheckableViewHolder<GroupsListItem> {
        ItemRow(View itemView, HostListCallbacks callbacks) {
            super(itemView, callbacks);
        }

        @Override
        protected void bindItem(GroupsListItem item, boolean checked) {
            getHeaderText().setText(item.getTitle());
            // A host shows its address and an icon picked from its OS model type. Every other
            // item, such as a group, shows the group footer text and the group icon.
            if (item instanceof HostItem) {
                Host host = ((HostItem) item).getHostModel();
                getFooterText().setText(host.getHost());
                getIconImage().setImageDrawable(OsModelType.from(host.getOsModelType()).getIcon(itemView.getContext()));
            } else {
                getFooterText().setText(R.string.group_footer);
                getIconImage().setImageDrawable(OsModelType.GROUP.getIcon(itemView.getContext()));
            }
        }
    }
}
