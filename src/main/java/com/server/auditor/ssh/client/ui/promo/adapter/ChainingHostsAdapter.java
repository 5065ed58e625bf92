/*
 * Shows the hosts of a connection chain as list rows with a remove button, and reports each
 * removal back to the presenter. A click on a row's button reaches removeHostAt through a
 * RemoveHostClickListener that carries the row position. removeHostAt updates the list, notifies
 * the RecyclerView and sends the presenter a new ChainingHost built from the remaining hosts.
 */
package com.server.auditor.ssh.client.ui.promo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.os.OsModelType;
import com.server.auditor.ssh.client.presenters.ChainHostEditPresenter;

import java.util.ArrayList;

public final class ChainingHostsAdapter extends RecyclerView.Adapter<ChainingHostsAdapter.ChainHostViewHolder> {

    private final Context context;
    private final ChainHostEditPresenter presenter;
    private final ArrayList<Host> items;

    public ChainingHostsAdapter(Context context, ChainHostEditPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        this.items = new ArrayList<>();
    }

    /**
     * Copies the given hosts into the adapter's own list but sends no change notification; the
     * caller must refresh the RecyclerView after calling this.
     */
    public void setItems(ArrayList<Host> itemsList) {
        items.clear();
        items.addAll(itemsList);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ChainHostViewHolder holder, int position) {
        Host hostItem = items.get(position);

        // Views are looked up on each bind because the holder caches none of them.
        AppCompatTextView hostTitle = holder.itemView.findViewById(R.id.host_title);
        hostTitle.setText(hostItem.getHeaderText());

        Drawable hostIcon = OsModelType.from(hostItem.getOsModelType()).getIcon(context);

        AppCompatImageView hostIconView = holder.itemView.findViewById(R.id.host_icon);
        hostIconView.setImageDrawable(hostIcon);

        AppCompatImageView removeHostButton =
                holder.itemView.findViewById(R.id.remove_host_button);
        // A new listener is made on every bind so that it captures the position of this bind; a
        // remove binds the rows below it again.
        removeHostButton.setOnClickListener(new RemoveHostClickListener(this, position));
    }

    @Override
    public ChainHostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.new_chaining_hosts_list_item,
                parent,
                false
        );
        return new ChainHostViewHolder(view);
    }

    public void clearItems() {
        // The count is taken before clearing, since notifyItemRangeRemoved needs the number of
        // rows that were shown; with 3 hosts it reports rows 0 to 2 removed.
        int count = items.size();
        items.clear();

        notifyItemRangeRemoved(0, count);
    }

    private void removeHostAt(int position) {
        // With 4 hosts and position 1 removed, the range change starts at 1 with count 2,
        // rebinding the two rows that were at 2 and 3.
        items.remove(position);
        notifyItemRemoved(position);
        // The rows below are bound again, so their listeners take their new positions.
        notifyItemRangeChanged(position, items.size() - position);

        // The presenter gets a fresh ChainingHost whose host list holds the remaining hosts in row
        // order, for example an empty list after the last host is removed.
        ChainingHost chainingHost = new ChainingHost();
        chainingHost.getHostList().addAll(items);
        presenter.updateChainingHost(chainingHost);
    }

    private static void onRemoveHostButtonClick(ChainingHostsAdapter adapter, int position, View v) {
        adapter.removeHostAt(position);
    }

    /**
     * Public entry point used by RemoveHostClickListener, while removeHostAt itself stays private.
     */
    public static void onHostRemoveClick(ChainingHostsAdapter adapter, int position, View v) {
        onRemoveHostButtonClick(adapter, position, v);
    }

    public static final class ChainHostViewHolder extends RecyclerView.ViewHolder {

        public ChainHostViewHolder(View itemView) {
            super(itemView);
        }
    }
}
