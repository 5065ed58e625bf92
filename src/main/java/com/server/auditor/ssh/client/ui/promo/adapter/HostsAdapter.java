/*
 * Lists hosts as rows that show an operating system icon and header text, with the most recently
 * added host placed first.
 */
package com.server.auditor.ssh.client.ui.promo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.os.OsModelType;

import java.util.ArrayList;
import java.util.List;

public class HostsAdapter extends RecyclerView.Adapter<HostsAdapter.HostViewHolder> {

    private List<Host> hosts;
    private Context context;

    public HostsAdapter(Context context) {
        this.context = context;
        hosts = new ArrayList<>();
    }

    public void addHost(Host host) {
        // Inserting at index 0 shifts every row, so the whole data set is reported as changed.
        hosts.add(0, host);
        notifyDataSetChanged();
    }

    public void clearHosts() {
        // The count is captured before clearing so that the removed range matches the rows that
        // were displayed.
        int itemsCount = hosts.size();
        hosts.clear();
        notifyItemRangeRemoved(0, itemsCount);
    }

    public void setHosts(List<Host> newHosts) {
        // Replaces the list contents without notifying; the caller must refresh the view.
        hosts.clear();
        hosts.addAll(newHosts);
    }

    @Override
    public int getItemCount() {
        return hosts.size();
    }

    @Override
    public void onBindViewHolder(HostViewHolder holder, int position) {
        Host host = hosts.get(position);

        OsModelType osModelType = OsModelType.from(host.getOsModelType());
        Drawable sourceIcon = osModelType.getIcon(context);
        holder.hostImageView.setImageDrawable(sourceIcon);
        holder.hostTextView.setText(host.getHeaderText());
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so ids follow positions and change when addHost
        // shifts rows down.
        return position;
    }

    @Override
    public HostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.chaining_hosts_list_item,
                parent,
                false
        );
        return new HostViewHolder(view);
    }

    /**
     * Looks up the icon and text views once when the row is created, so binding only sets their
     * content.
     */
    public class HostViewHolder extends RecyclerView.ViewHolder {
        public TextView hostTextView;
        public ImageView hostImageView;

        public HostViewHolder(View v) {
            super(v);
            hostImageView = v.findViewById(R.id.hostImageView);
            hostTextView = v.findViewById(R.id.hostTextView);
        }
    }
}
