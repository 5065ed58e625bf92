/*
 * Extends the base hosts list into a multi-select picker for the targets of one port knocking
 * item. Hosts of local connection type are filtered out, and on the first resume the host the item
 * is bound to is preselected. Starting and ending action mode calls the listener's show and
 * onDismiss, so the parent shows the run button while a selection exists, and onPrepareActionMode
 * keeps the button text in step with the count. The run button collects the selected hosts' ids,
 * ends the selection and replaces the content with a PortKnockingProgressFragment. setListener,
 * setPortKnockingItem and setRunButton have to be called before the view is used, since these
 * paths use them without null checks.
 */
package com.server.auditor.ssh.client.fragments.snippets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.fragments.hostngroups.BaseHostsListFragment;
import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem;
import com.server.auditor.ssh.client.fragments.hostngroups.GroupsListItem;
import com.server.auditor.ssh.client.fragments.hostngroups.HostItem;
import com.server.auditor.ssh.client.fragments.hostngroups.HostItemModel;
import com.server.auditor.ssh.client.fragments.hostngroups.ListItemTypes;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.PortKnockingItem;
import com.server.auditor.ssh.client.models.connections.ConnectionType;
import com.server.auditor.ssh.client.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PortKnockingHostPickerFragment extends BaseHostsListFragment {

    /**
     * Set by the parent before the picker resumes; selectItemHost, onPrepareActionMode and the run
     * action read it without a null check.
     */
    private PortKnockingItem portKnockingItem;
    private PickerActionListener listener;
    private Button runButton;

    /**
     * Limits preselection to the first onResume: toggleSelection flips state, so running it again
     * after a pause would unselect the bound host.
     */
    private boolean launched = false;

    // Preselects the host the port knocking item is bound to, if it is in the list.
    private void selectItemHost() {
        // Nothing is preselected when the item has no bound host or that host is no longer in the
        // database.
        if (portKnockingItem.getHostId() != null) {
            Host host = null;

            HostDBModel hostModel = AppHolder.getInstance().getHostDBAdapter()
                    .getItemByLocalId(portKnockingItem.getHostId());

            if (hostModel != null) {
                host = new com.server.auditor.ssh.client.models.Host(hostModel.getAddress());
            }

            if (host != null) {
                // Rows are matched by comparing host address strings, not ids, and only the first
                // matching host row is toggled.
                for (int i = 0; i < listItems.size(); i++) {
                    com.server.auditor.ssh.client.fragments.hostngroups.GroupsListItem item = listItems.get(i);
                    if (item.getItemType() == ListItemTypes.Values.getHostType()) {
                        HostItem hostItem = (HostItem) item;
                        if (hostItem.getHostModel().getHost().equals(host.getHost())) {
                            hostsAdapter.toggleSelection(i);
                            break;
                        }
                    }
                }

                // Action mode starts only if it is not already active and exactly one row ended up
                // selected; the layout listener then scrolls to that row once the grid columns are
                // ready.
                if (!actionModeController.isActive()) {
                    if (hostsAdapter.getSelectedItemCount() == 1) {
                        actionModeController.start((AppCompatActivity) requireActivity(), this);
                        columnLayoutHelper.setLayoutReadyListener(new GridLayoutCallback(this));
                    }
                }
            }
        }
    }

    public void setPortKnockingItem(PortKnockingItem portKnockingItem) {
        this.portKnockingItem = portKnockingItem;
    }

    public void setListener(PickerActionListener listener) {
        this.listener = listener;
    }

    /**
     * Called by GridLayoutCallback when the grid layout manager is ready.
     */
    public void onGridLayoutManagerReady(GridLayoutManager gridLayoutManager) {
        onGridLayoutReady(gridLayoutManager);
    }

    /**
     * Must be called before action mode is prepared, since onPrepareActionMode sets this button's
     * text; it also installs the click listener that runs the knocking.
     */
    public void setRunButton(Button runButton) {
        this.runButton = runButton;
        this.runButton.setOnClickListener(new PickerRunClickListener(this));
    }

    private void onGridLayoutReady(GridLayoutManager layoutManager) {
        scrollToFirstSelected();
    }

    @Override
    public void updateToolbar() {
        super.updateToolbar();
        if (getToolbarController() != null) {
            getToolbarController().setVisible(false);
        }
    }

    /**
     * Scrolls to the first entry of the selected positions, if any, then clears the layout
     * listener so the scroll happens once per registration.
     */
    private void scrollToFirstSelected() {
        LinearLayoutManager layoutManager = columnLayoutHelper.getLayoutManager();
        if (hostsAdapter.getSelectedItemCount() > 0) {
            layoutManager.scrollToPosition(hostsAdapter.getSelectedItemPositions().get(0));
        }
        columnLayoutHelper.setLayoutReadyListener(null);
    }

    /**
     * Group rows open the group unless action mode is active, in which case they are toggled like
     * hosts; host rows start action mode if needed and are then toggled.
     */
    @Override
    public void onItemClick(int position, HostItemModel viewHolder) {
        com.server.auditor.ssh.client.fragments.hostngroups.GroupsListItem item = listItems.get(position);
        if (item.getItemType() == ListItemTypes.Values.getGroupType()) {
            if (!actionModeController.isActive()) {
                openGroup(((com.server.auditor.ssh.client.fragments.hostngroups.GroupItem) item)
                        .getGroup().getIdInDatabase());
            } else {
                selectAndRefresh(position, viewHolder);
            }
        } else {
            if (!actionModeController.isActive()) {
                actionModeController.start((AppCompatActivity) requireActivity(), this);
            }
            selectAndRefresh(position, viewHolder);
        }
    }


    private void selectAndRefresh(int position, HostItemModel viewHolder) {
        hostsAdapter.toggleSelection(position);
        viewHolder.applyCheckedState(hostsAdapter.isSelected(position), 200);

        // An empty selection finishes action mode, which leads to onDestroyActionMode and the
        // listener's onDismiss; otherwise invalidate runs onPrepareActionMode again to refresh the
        // title and button text.
        if (hostsAdapter.getSelectedItemCount() == 0) {
            actionModeController.getActionMode().finish();
        } else {
            actionModeController.getActionMode().invalidate();
        }
    }

    @Override
    public boolean onCreateActionMode(
            ActionMode mode,
            Menu menu
    ) {
        // The parent shows the run button as soon as action mode begins.
        listener.show();
        return super.onCreateActionMode(mode, menu);
    }

    @Override
    public int getTitleResId() {
        return R.string.choose_target;
    }

    @Override
    protected boolean isMultiSelectEnabled() {
        return true;
    }

    @Override
    public int getMenuResId() {
        return R.menu.grid_menu;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        int horizontalPadding = (int) getResources().getDimension(R.dimen.recycler_padding_right_left);
        int verticalPadding = (int) getResources().getDimension(R.dimen.recycler_padding_top);
        int topPadding = (int) getResources().getDimension(R.dimen.recycler_padding_top);

        // Left and right use the horizontal dimension; top and bottom both use
        // recycler_padding_top.
        recyclerView.setPadding(horizontalPadding, topPadding, horizontalPadding, verticalPadding);
        // Rows must be selectable for the picker's multi-selection to take effect.
        hostsAdapter.setSelectable(true);
        return contentView;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        super.onDestroyActionMode(mode);
        // Whether action mode ends through clearSelection or through an empty selection, the
        // parent removes the run button here.
        listener.onDismiss();
    }

    @Override
    public boolean onPrepareActionMode(
            ActionMode mode,
            Menu menu
    ) {
        List<Integer> selected = hostsAdapter.getSelectedItemPositions();
        int size = selected.size();
        mode.setTitle(getString(R.string.d_selected, selected.size()));

        // One selected row picks the singular string and more rows pick the plural one, each
        // formatted with the item's title and the count; for example, 3 rows give
        // run_snippet_on_targets with 3.
        if (size == 1) {
            runButton.setText(
                    String.format(getString(R.string.run_snippet_on_target), this.portKnockingItem.getTitle(), size)
            );
        } else {
            runButton.setText(
                    String.format(getString(R.string.run_snippet_on_targets), this.portKnockingItem.getTitle(), size)
            );
        }

        ThemeUtils.tintMenuIcons(menu, true);
        return true;
    }

    public void clearSelection() {
        // Finishing action mode triggers onDestroyActionMode and so the listener's onDismiss.
        actionModeController.finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!launched) {
            selectItemHost();
            launched = true;
        }
    }

    @Override
    protected List<Host> getFilteredHosts() {
        // Hosts of local connection type are removed in place from the list returned by the base
        // class, so they never appear as targets.
        List<Host> filteredHosts = super.getFilteredHosts();
        Iterator<Host> iterator = filteredHosts.iterator();
        while (iterator.hasNext()) {
            Host host = iterator.next();
            if (host.getType().equals(ConnectionType.local)) iterator.remove();
        }
        return filteredHosts;
    }

    private void runSnippetOnSelectedHosts(View view) {
        // Positions are captured before clearSelection finishes action mode.
        List<Integer> selectedIds = hostsAdapter.getSelectedItemPositions();
        clearSelection();
        List<Long> hostIds = new ArrayList();
        for (Integer id : selectedIds) {
            GroupsListItem item = listItems.get(id);
            // Selected group rows are skipped, so only hosts' ids are passed on; if none remain,
            // no fragment is opened.
            if (item.getItemType() != ListItemTypes.Values.getHostType()) continue;
            Host host = ((HostItem) item).getHostModel();
            if (host != null) hostIds.add(host.getId());
        }
        if (hostIds.size() > 0) {
            FragmentManager fragmentManager =  requireActivity().getSupportFragmentManager();
            PortKnockingProgressFragment snippetFragment = PortKnockingProgressFragment
                    .newInstance(hostIds, this.portKnockingItem);
            // The top back stack entry is popped first, then the progress fragment replaces
            // content_frame as a new back stack entry.
            fragmentManager.popBackStack();
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.content_frame, snippetFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Static bridge used by PickerRunClickListener to reach the private run method.
     */
    public static void onRunButtonClick(PortKnockingHostPickerFragment fragment, View view) {
        fragment.runSnippetOnSelectedHosts(view);
    }
}
