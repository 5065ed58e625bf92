/*
 * Feeds a RecyclerView from a mutable list that mixes header rows and bucket rows. Each BucketItem
 * carries either a name or a HostBucketWrapper. getItemViewType reads the item's view type,
 * onCreateViewHolder uses it to inflate a header or bucket layout, and onBindViewHolder binds the
 * item at that position. Callers fill the list through getItems and must notify the adapter
 * themselves, since no method here does.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.services.s3.model.Bucket;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;
import com.server.auditor.ssh.client.fragments.viewholders.BaseViewHolder;
import com.server.auditor.ssh.client.fragments.viewholders.CheckableViewHolder;
import com.server.auditor.ssh.client.models.HostBucketWrapper;
import com.server.auditor.ssh.client.sftp.fragments.SftpFragment;

import java.util.ArrayList;
import java.util.List;

public final class BucketsAdapter extends RecyclerView.Adapter<BaseViewHolder<BucketsAdapter.BucketItem>> {
    /**
     * Backing list for every row; getItems returns this same instance, so outside changes appear
     * on the next count or bind.
     */
    private final List<BucketItem> items;
    /**
     * Passed to every bucket row holder; header rows get no listener.
     */
    private final HostListCallbacks itemListener;

    /**
     * Each constructor sets one of name or wrapper and leaves the other null, and the wrapper
     * alone decides the row kind.
     */
    public static final class BucketItem {
        private String name;
        private HostBucketWrapper wrapper;

        public BucketItem(HostBucketWrapper bucketWrapper) {
            this.wrapper = bucketWrapper;
        }

        /** A header row that shows the given name. */
        public BucketItem(String name) {
            this.name = name;
        }

        public final String getName() {
            return this.name;
        }

        public final HostBucketWrapper getWrapper() {
            return this.wrapper;
        }

        /**
         * Returns 1 for a bucket row and -1 for a header; an item built from a null wrapper also
         * yields -1 and renders as a header with a null name.
         */
        public final int getViewType() {
            return this.wrapper != null ? 1 : -1;
        }
    }

    public static final class HeaderViewHolder extends com.server.auditor.ssh.client.fragments.viewholders.HeaderViewHolder<BucketItem> {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(BucketItem item, boolean isChecked) {
            // A null item clears the header text instead of throwing.
            getHeaderText().setText(item == null ? null : item.getName());
        }
    }

    public static final class BucketViewHolder extends CheckableViewHolder<BucketItem> {
        public BucketViewHolder(View itemView, HostListCallbacks interactListener) {
            super(itemView, interactListener);
        }

        @Override
        protected void bindItem(BucketItem item, boolean isChecked) {
            TextView headerText = itemView.findViewById(R.id.header_text);
            // Any of item, wrapper, S3 connection or bucket may be null; a null anywhere leaves
            // bucketName null, which blanks the row text.
            String bucketName = null;
            if (item != null) {
                HostBucketWrapper wrapper = item.getWrapper();
                if (wrapper != null) {
                    SftpFragment.S3Connection connection = wrapper.getS3Connection();
                    if (connection != null) {
                        Bucket bucket = connection.getBucket();
                        if (bucket != null) {
                            bucketName = bucket.getName();
                        }
                    }
                }
            }
            headerText.setText(bucketName);
        }
    }

    public BucketsAdapter(HostListCallbacks mOnItemInteractListener) {
        super();
        this.itemListener = mOnItemInteractListener;
        this.items = new ArrayList<>();
    }

    public final List<BucketItem> getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<BucketItem> baseViewHolder, int pos) {
        // isChecked is always false here, so this adapter never binds a row in a checked state.
        baseViewHolder.bind(items.get(pos), false);
    }

    @Override
    public BaseViewHolder<BucketItem> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // For example, an item with a wrapper reports 1, falls to the else branch and gets the
        // bucket layout, while a name-only item reports -1 and gets the header layout.
        if (viewType == -1) {
            View header = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header, viewGroup, false);
            return new HeaderViewHolder(header);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.buckets_recycler_item, viewGroup, false);
            HostListCallbacks hostListCallbacks = itemListener;
            return new BucketViewHolder(itemView, hostListCallbacks);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These values must match the branches in onCreateViewHolder: -1 for a header, anything else for a bucket.
        return items.get(position).getViewType();
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion factory = new Companion();
}
