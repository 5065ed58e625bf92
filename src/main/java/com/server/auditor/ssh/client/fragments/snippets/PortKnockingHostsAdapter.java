/*
 * RecyclerView adapter with one row per host of a port knocking run, with selection support from
 * SelectableAdapter. Each PortKnockingHostItem holds its host and mutable run state, which the
 * progress fragment changes from its callbacks before calling notifyDataSetChanged. The view
 * holder turns that state into a running, success or error look in bindItem. The list passed to
 * the constructor is kept as is, so the caller's changes show after a notify. The info button gets
 * an InfoClickListener built from the holder and listener, and handleClick forwards a tap to
 * HostListCallbacks.onItemClick with the row's position.
 */
package com.server.auditor.ssh.client.fragments.snippets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;
import com.server.auditor.ssh.client.fragments.viewholders.BaseViewHolder;
import com.server.auditor.ssh.client.fragments.viewholders.CheckableViewHolder;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.os.OsModelType;
import com.server.auditor.ssh.client.sftp.adapters.SelectableAdapter;
import com.server.auditor.ssh.client.utils.progress.ProgressHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlinx.coroutines.Job;

public class PortKnockingHostsAdapter extends SelectableAdapter<BaseViewHolder<PortKnockingHostsAdapter.PortKnockingHostItem>> {

    /**
     * The caller's list instance replaces this default, so items the caller adds or changes show
     * after it calls a notify method.
     */
    private List<PortKnockingHostItem> items = new ArrayList<>();
    private long stableId = 300L;
    private ProgressHelper progressController;
    private View emptyView;
    private final HostListCallbacks listener;

    /**
     * Stable ids come from host ids in getItemId, so each host should appear only once in the
     * list.
     */
    PortKnockingHostsAdapter(List<PortKnockingHostItem> items, HostListCallbacks listener) {
        this.items = items;
        this.listener = listener;
        this.setHasStableIds(true);
    }

    private void updateEmptyView() {
        if (emptyView == null) return;
        if (getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseViewHolder<PortKnockingHostItem> onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        // Empty-view visibility is refreshed only when a holder is created, and only if an empty
        // view was set.
        this.updateEmptyView();

        if (this.progressController == null) {
            this.progressController = new ProgressHelper();
        }

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.port_knocking_hosts_recycler_item, parent,
                false);
        return new PortKnockingHostViewHolder(layout, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<PortKnockingHostItem> holder, int position) {
        // Each row gets its selection state from SelectableAdapter by position.
        holder.bind(this.items.get(position), isSelected(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).host.getId();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * Per-host run state, changed in place by the progress fragment's callbacks; a new item is
     * neither running nor done.
     */
    public static class PortKnockingHostItem {
        public Host host;
        private boolean running = false;
        private boolean done = false;
        private Job job = null;
        /**
         * Counts shown in the running footer, set from progress callbacks.
         */
        private int knockedCount = 0;
        private int totalCount = 0;

        public PortKnockingHostItem(Host host) {
            this.host = host;
        }

        public Job getJob() {
            return job;
        }

        @Override
        public boolean equals(Object object) {
            // super.equals is Object identity, so two items are equal only when they are the same
            // instance with a non-null host.
            if (!(object instanceof PortKnockingHostsAdapter.PortKnockingHostItem)) return false;
            PortKnockingHostItem item = (PortKnockingHostItem) object;
            return super.equals(object) && getViewType() == item.getViewType() && (
                    this.host != null && this.host.equals(item.host)
            );
        }

        public boolean isRunning() {
            return this.running;
        }

        public boolean isDone() {
            return this.done;
        }

        public void setKnockedCount(int knockedCount) {
            this.knockedCount = knockedCount;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        public void setJob(Job job) {
            this.job = job;
        }

        public void setDone(boolean done) {
            this.done = done;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * A single view type, 0, is used for every row.
         */
        public int getViewType() {
            return 0;
        }
    }

    static class PortKnockingHostViewHolder extends CheckableViewHolder<PortKnockingHostItem> {
        ProgressHelper progressHelper;
        TextView infoButton;
        View gridProgressView;
        View progressView2;
        View exitStatusView;
        View clickableLayout;

        PortKnockingHostViewHolder(View itemView, final HostListCallbacks listener) {
            super(itemView, listener);
            clickableLayout = itemView.findViewById(R.id.clickable_layout);
            // The click listener on clickable_layout is cleared; taps reach the listener through
            // the info button's InfoClickListener.
            clickableLayout.setOnClickListener(null);
            progressHelper = new ProgressHelper();
            infoButton = itemView.findViewById(R.id.additional_clickable_info);
            gridProgressView = itemView.findViewById(R.id.gridProgressView);
            progressView2 = itemView.findViewById(R.id.progress);
            exitStatusView = itemView.findViewById(R.id.exit_status);
            infoButton.setOnClickListener(new InfoClickListener(this, listener));
        }

        /**
         * Picks one of three states: running shows the progress view, a CANCEL button and a footer
         * such as "Knocked 2 from 5" for counts 2 and 5; done shows CONNECT and the success
         * circle; anything else shows the error text and circle. An item that has not yet received
         * any callback is therefore drawn in the error state.
         */
        @Override
        protected void bindItem(PortKnockingHostItem item, boolean checked) {
            Context context = itemView.getContext();

            Host host = item.host;
            SpannableStringBuilder headerName = new SpannableStringBuilder(host.getHeaderText());
            getHeaderText().setText(headerName);
            ImageView view = getIconImage();
            view.setImageDrawable(OsModelType.from(host.getOsModelType()).getIcon(context));
            TextView view2 = getFooterText();
            // The footer first shows the header text and is then overwritten in every branch
            // below.
            view2.setText(host.getHeaderText());

            gridProgressView.setVisibility(View.VISIBLE);

            if (item.isRunning()) {
                progressView2.setVisibility(View.VISIBLE);
                infoButton.setText(infoButton.getContext().getText(R.string.cancel).toString().toUpperCase());
                infoButton.setVisibility(View.VISIBLE);
                view2 = getFooterText();
                view2.setText(String.format(
                        Locale.ENGLISH,
                        "Knocked %d from %d",
                        item.knockedCount,
                        item.totalCount
                ));
                exitStatusView.setVisibility(View.INVISIBLE);
            } else {
                view = getIconImage();
                view.setImageDrawable(OsModelType.from(host.getOsModelType()).getIcon(context));
                progressView2.setVisibility(View.GONE);

                if (item.isDone()) {
                    this.infoButton.setText(this.infoButton.getContext().getText(R.string.connect).toString().toUpperCase());
                    TextView mainInfo = getFooterText();
                    mainInfo.setText(R.string.port_knocking_success_state);
                    infoButton.setVisibility(View.VISIBLE);
                    exitStatusView.setBackgroundResource(R.drawable.snippet_success_exit_code_circle);
                    exitStatusView.setVisibility(View.VISIBLE);
                } else {
                    infoButton.setText("");
                    view2 = getFooterText();
                    view2.setText(R.string.port_knocking_error_state);
                    infoButton.setVisibility(View.INVISIBLE);
                    exitStatusView.setBackgroundResource(R.drawable.snippet_error_exit_code_circle);
                    exitStatusView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Forwards a tap to the listener with this row's adapter position.
         */
        public void handleClick(HostListCallbacks listener, View view) {
            notifyCheck(listener, view);
        }

        private void notifyCheck(HostListCallbacks listener, View view) {
            int clickedPosition = this.getAdapterPosition();
            // Taps are ignored while the holder has no adapter position, for example during
            // removal; the model argument is passed as null.
            if (listener != null && clickedPosition != RecyclerView.NO_POSITION) {
                listener.onItemClick(clickedPosition, null);
            }
        }
    }
}
