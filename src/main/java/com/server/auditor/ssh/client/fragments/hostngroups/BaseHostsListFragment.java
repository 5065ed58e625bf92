/*
 * Builds a host-picking list on the host selection layout: onCreateView inflates it and wires the
 * adapter and the title bar, onViewCreated attaches the column helper and opens the top level, and
 * openGroup reads one level of the group tree from the local database into listItems. Subclasses
 * narrow the shown hosts by overriding getFilteredHosts and turn on selection through
 * isMultiSelectEnabled. The fragment is also its own action mode callback, so the mode's menu
 * comes from getMenuResId and ending the mode clears the adapter's selection. listItems is cleared
 * and refilled in place, then handed to the adapter again.
 */
package com.server.auditor.ssh.client.fragments.hostngroups;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.binding.HostSelectionFragmentBinding;
import com.server.auditor.ssh.client.fragments.ColumnLayoutHelper;
import com.server.auditor.ssh.client.interfaces.SnippetEditListener;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.support.GroupHostListBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the lists that pick hosts: one level of the group tree in a grid, entered by a tap on a
 * group; with multi-select, rows are selected in an action mode.
 */
public abstract class BaseHostsListFragment extends Fragment
        implements HostListCallbacks, ActionMode.Callback, SnippetEditListener {

    /**
     * The rows the adapter shows: the open level with hosts outside getFilteredHosts left out;
     * headers and groups always stay.
     */
    protected final List<GroupsListItem> listItems = new ArrayList<>();
    protected final ActionModeController actionModeController = new ActionModeController();
    protected final ColumnLayoutHelper columnLayoutHelper = new ColumnLayoutHelper();
    protected HostsAdapter hostsAdapter;
    protected RecyclerView recyclerView;
    /**
     * Every row of the open level, unfiltered; getFilteredHosts reads it, so openGroup must assign
     * it before filtering.
     */
    private List<GroupsListItem> levelItems = new ArrayList<>();
    private HostSelectionFragmentBinding binding;
    private ToolbarController toolbarController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding and the toolbar controller exist only from here on, so updateToolbar and
        // getToolbarController must not be used before onCreateView.
        binding = HostSelectionFragmentBinding.inflate(inflater, container, false);
        toolbarController = new ToolbarController(binding.actionBar.titleAndSearchBar);
        recyclerView = binding.hostsRecyclerView;
        hostsAdapter = new HostsAdapter(this);
        recyclerView.setAdapter(hostsAdapter);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper is attached per view and detached in onDestroyView, so each new view gets its
        // own attach.
        columnLayoutHelper.attach(requireActivity(), recyclerView);
        updateToolbar();
        // -1 stands for the top level, so each new view starts at the root rather than at the last
        // opened group.
        openGroup(-1);
    }

    @Override
    public void onDestroyView() {
        columnLayoutHelper.detach();
        // Finishing the mode makes the framework call onDestroyActionMode, which drops the
        // controller's reference and clears the selection before the view goes away.
        actionModeController.finish();
        super.onDestroyView();
    }

    public void updateToolbar() {
        binding.actionBar.title.setText(getTitleResId());
    }

    public ToolbarController getToolbarController() {
        return toolbarController;
    }

    /** Shows the groups and the filtered hosts of the group with this id, -1 for the top level. */
    protected void openGroup(long groupId) {
        AppHolder holder = AppHolder.getInstance();
        // The level is copied into a new list, so later changes to listItems or levelItems leave
        // the builder's result alone.
        levelItems = new ArrayList<>(new GroupHostListBuilder(holder.getGroupDBAdapter(), holder.getHostDBAdapter())
                .loadItemsForGroup(groupId));
        List<Host> hosts = getFilteredHosts();
        listItems.clear();
        for (GroupsListItem item : levelItems) {
            // List.contains compares by the Host's equals, so a host row stays only when an equal
            // model is in the filtered list; for example, with hosts A and B on the level and only
            // A filtered, B's row is dropped.
            if (!(item instanceof HostItem) || hosts.contains(((HostItem) item).getHostModel())) {
                listItems.add(item);
            }
        }
        hostsAdapter.setItems(listItems);
        hostsAdapter.notifyDataSetChanged();
    }

    /** The hosts of the open level that the list shows. */
    protected List<Host> getFilteredHosts() {
        // By default every host of the level passes, so nothing is filtered until a subclass
        // overrides this.
        List<Host> hosts = new ArrayList<>();
        for (GroupsListItem item : levelItems) {
            if (item instanceof HostItem) hosts.add(((HostItem) item).getHostModel());
        }
        return hosts;
    }

    protected boolean isMultiSelectEnabled() {
        return false;
    }

    public abstract int getMenuResId();

    /** With multi-select, a tap on the row's icon selects it like a tap on the row. */
    @Override
    public boolean onItemCheckClick(int position, HostItemModel model) {
        // Returning false without a selection change tells the caller the row is not checked.
        if (!isMultiSelectEnabled()) return false;
        onItemClick(position, model);
        // onItemClick is expected to toggle the row, so the adapter's state after it is what the
        // row should show.
        return hostsAdapter.isSelected(position);
    }

    @Override
    public boolean onItemLongClick(int position, Point point, HostItemModel model) {
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the mode start with the subclass's menu.
        mode.getMenuInflater().inflate(getMenuResId(), menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Nothing in the menu changes after creation, so false means no refresh is needed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The base handles no action item; returning false leaves each click to a subclass
        // override.
        return false;
    }

    /** Ending the action mode clears the selection. */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionModeController.actionMode = null;
        hostsAdapter.clearSelection();
        hostsAdapter.notifyDataSetChanged();
    }

    /** The action mode in which rows are selected. */
    public static final class ActionModeController {
        /**
         * Null while no action mode is shown; onDestroyActionMode sets it back to null, since
         * finish only ends the mode.
         */
        private ActionMode actionMode;

        public boolean isActive() {
            return actionMode != null;
        }

        public void start(AppCompatActivity activity, ActionMode.Callback callback) {
            // startSupportActionMode may return null, which leaves isActive false.
            actionMode = activity.startSupportActionMode(callback);
        }

        public ActionMode getActionMode() {
            return actionMode;
        }

        public void finish() {
            if (actionMode != null) actionMode.finish();
        }
    }

    /** The list's own title bar. */
    public static final class ToolbarController {
        private final View toolbar;

        ToolbarController(View toolbar) {
            this.toolbar = toolbar;
        }

        public void setVisible(boolean visible) {
            // GONE rather than INVISIBLE, so the hidden bar also gives up its space.
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
