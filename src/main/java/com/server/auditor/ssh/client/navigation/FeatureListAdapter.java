/*
 * Shows feature rows of three kinds; each item's kind decides both the layout inflated and what
 * gets bound. getItemViewType returns that kind, so RecyclerView only reuses a row for an item of
 * the same layout. Items are made only through the FeatureItem factories, which set the kind and
 * fill unused fields with null or false.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;

import java.util.List;

/** The premium features list's rows: section headers, dividers and features with their state. */
public class FeatureListAdapter extends RecyclerView.Adapter<FeatureListAdapter.RowViewHolder> {
    /**
     * Each value is both an item's kind and the viewType that onCreateViewHolder receives.
     */
    private static final int HEADER = 0;
    private static final int DIVIDER = 1;
    private static final int FEATURE = 2;

    private final List<FeatureItem> items;

    public FeatureListAdapter(List<FeatureItem> items) {
        this.items = items;
    }

    /**
     * Immutable row data. The private constructor means only the three factories can create items.
     */
    public static final class FeatureItem {
        final int type;
        final String title;
        final String subtitle;
        final boolean available;

        private FeatureItem(int type, String title, String subtitle, boolean available) {
            this.type = type;
            this.title = title;
            this.subtitle = subtitle;
            this.available = available;
        }

        public static FeatureItem header(String title) {
            return new FeatureItem(HEADER, title, null, false);
        }

        public static FeatureItem divider() {
            return new FeatureItem(DIVIDER, null, null, false);
        }

        /** available: the account has the feature (it is marked as included). */
        public static FeatureItem feature(String title, String subtitle, boolean available) {
            return new FeatureItem(FEATURE, title, subtitle, available);
        }
    }

    /**
     * A plain holder; feature rows look up their child views again on every bind.
     */
    static final class RowViewHolder extends RecyclerView.ViewHolder {
        RowViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than HEADER or DIVIDER gets the feature layout.
        int layout = viewType == HEADER ? R.layout.premium_feature_header
                : viewType == DIVIDER ? R.layout.premium_feature_divider : R.layout.premium_feature_item;
        return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
        FeatureItem item = items.get(position);
        // Dividers bind nothing. A header's root view is itself the TextView, while a feature row
        // finds its views by id.
        if (item.type == HEADER) {
            ((TextView) holder.itemView).setText(item.title);
        } else if (item.type == FEATURE) {
            ((TextView) holder.itemView.findViewById(R.id.feature_title)).setText(item.title);
            ((TextView) holder.itemView.findViewById(R.id.feature_subtitle)).setText(item.subtitle);
            // INVISIBLE, unlike GONE, keeps the space of the included mark in the row's layout.
            holder.itemView.findViewById(R.id.feature_included).setVisibility(item.available ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
