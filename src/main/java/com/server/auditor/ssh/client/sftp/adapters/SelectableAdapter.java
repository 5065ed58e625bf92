package com.server.auditor.ssh.client.sftp.adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** A list adapter whose rows can be selected by position. */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final TreeSet<Integer> selectedPositions = new TreeSet<>();
    private boolean selectable;

    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    /** Returns whether the row is selected now. */
    public boolean toggleSelection(int position) {
        if (!selectedPositions.remove(position)) {
            selectedPositions.add(position);
        }
        return isSelected(position);
    }

    public void clearSelection() {
        selectedPositions.clear();
    }

    public int getSelectedItemCount() {
        return selectedPositions.size();
    }

    /** The selected positions, in list order. */
    public List<Integer> getSelectedItemPositions() {
        return new ArrayList<>(selectedPositions);
    }

    /** Whether rows can be selected and some are. */
    public boolean isSelectionMode() {
        return selectable && !selectedPositions.isEmpty();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
