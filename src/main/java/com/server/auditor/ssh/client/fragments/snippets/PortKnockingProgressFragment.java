/*
 * Runs one port knocking item against a list of hosts and shows each host's progress in a grid,
 * with a summary panel below. Host ids and the item id come from the arguments. onCreateView
 * builds the grid, the action panel and the title, then onViewCreated loads the hosts and starts
 * TerminalConnectionManager.portKnocking for each one. Each callback changes its own host's item
 * and redraws the adapter; completion or failure also posts a refresh that recounts finished and
 * failed items and, once all are finished, switches to the done button and the completed title.
 * Cancel all, a tap on a running row and onDestroyView cancel running jobs, and done pops the back
 * stack.
 */
package com.server.auditor.ssh.client.fragments.snippets;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.valmenex.termius.libtermius.wrappers.TerminalConnectionManager;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.fragments.ColumnLayoutHelper;
import com.server.auditor.ssh.client.fragments.hostngroups.GridSpacingDecoration;
import com.server.auditor.ssh.client.fragments.hostngroups.HostItemModel;
import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;
import com.server.auditor.ssh.client.interfaces.SnippetEditListener;
import com.server.auditor.ssh.client.knocking.ProgressReader;
import com.server.auditor.ssh.client.knocking.callbacks.PortKnockingCallback;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.PortKnockingItem;
import com.server.auditor.ssh.client.support.HostsDBRepository;
import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlinx.coroutines.Job;

public class PortKnockingProgressFragment  extends Fragment implements SnippetEditListener, HostListCallbacks {

    private List<Long> hostIds;
    private PortKnockingItem portKnockingItem;
    private PortKnockingHostsAdapter adapter;
    private RecyclerView recyclerView;
    private TextView summaryText;
    private ViewSwitcher buttonsSwitcher;
    private View doneView;
    /**
     * Shared with the adapter, so loadHosts clears and refills this same list instead of assigning
     * a new one.
     */
    private List<PortKnockingHostsAdapter.PortKnockingHostItem> items = new ArrayList<>();
    private ColumnLayoutHelper actionPanelHelper = new ColumnLayoutHelper();

    private boolean launched = false;

    /**
     * hostIds and the item's id are kept in the arguments, so an instance that the system
     * re-creates reads them again in onCreate.
     */
    public static PortKnockingProgressFragment newInstance(
            List<Long> hostIds,
            PortKnockingItem portKnockingItem
    ) {
        PortKnockingProgressFragment fragment = new PortKnockingProgressFragment();
        Bundle arguments = new Bundle();
        // Copied into an ArrayList because Bundle needs a Serializable value and List is only an
        // interface.
        arguments.putSerializable("hostIds", new ArrayList<>(hostIds));
        arguments.putLong("portKnockingItemId", portKnockingItem.getId());
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast of the list stored by newInstance.
        hostIds = (List<Long>) requireArguments().getSerializable("hostIds");
        portKnockingItem = new PortKnockingItem(AppHolder.getInstance().getPortKnockingDBAdapter()
                .getItemByLocalId(requireArguments().getLong("portKnockingItemId")));
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu, so this screen shows no options.
        menu.clear();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.grid_view_layout, container, false);
        // With a non-null root, this inflate call attaches the layout and returns the root, so the
        // bottom panel is looked up inside content_frame.
        View actionPanel  = inflater.inflate(
                R.layout.swipable_recycler_fragment_with_action_panel,
                view.findViewById(R.id.content_frame)
        );

        // setupRecyclerView must run first: it creates recyclerView and adapter, which
        // actionPanelHelper.attach and later loadHosts use.
        setupRecyclerView(view);
        resetFab();
        setupActionPanel(inflater, actionPanel.findViewById(R.id.terminals_container_bottom_panel));

        // The cast requires the host activity to be an AppCompatActivity.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(String.format(
                    Locale.ENGLISH,
                    "Running '%s'",
                    portKnockingItem.getTitle()
            ));
        }
        actionPanelHelper.attach(getActivity(), recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hosts are loaded before the loop so each item exists when its knocking starts.
        loadHosts();

        for (PortKnockingHostsAdapter.PortKnockingHostItem item : this.items) {
            Host host = item.host;
            AnalyticsTracker.getInstance().reportConnection(host, "PortKnocking");

            // Each host gets its own callback that captures its item, so progress from one host
            // never changes another host's row.
            TerminalConnectionManager.portKnocking(host, portKnockingItem.getScript(),
                    new PortKnockingCallback() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                    item.setRunning(false);
                    item.setDone(true);
                    adapter.notifyDataSetChanged();
                    // Only completion, failure and cancel post a summary refresh; start and
                    // progress callbacks redraw rows but leave the counts alone.
                    notifyAdapterChanged();
                }

                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                    item.setRunning(false);
                    item.setDone(false);
                    adapter.notifyDataSetChanged();
                    notifyAdapterChanged();
                }

                @Override
                public void onProgress(ProgressReader mshProgressReader, int knockedCount, int totalCount) {
                    super.onProgress(mshProgressReader, knockedCount, totalCount);
                    item.setRunning(true);
                    item.setKnockedCount(knockedCount);
                    item.setTotalCount(totalCount);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onStarted(Job job) {
                    super.onStarted(job);
                    item.setRunning(true);
                    item.setJob(job);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        // Initial summary; for example, three hosts give "0 of 3 completed".
        updateSummaryText(0, 0, items.size());
    }

    public void loadHosts() {
        HostsDBRepository hostsDBRepository = AppHolder.getInstance().getHostsDBRepository();
        items.clear();

        // Ids with no host in the repository are skipped, so items can be shorter than hostIds and
        // the summary total counts only hosts that were found.
        for (Long hostId : hostIds) {
            Host host = hostsDBRepository.getHostByLocalId(hostId);

            if (host != null) {
                PortKnockingHostsAdapter.PortKnockingHostItem item = new PortKnockingHostsAdapter.PortKnockingHostItem(host);
                items.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void notifyAdapterChanged() {
        // The refresh runnable is posted to the RecyclerView, so it runs on the main thread after
        // the current work.
        recyclerView.post(new RefreshCompletionRunnable(this));
    }

    /**
     * Hides the floating action menu and shows the single add button, enabled; either view may be
     * absent, hence the null checks.
     */
    protected void resetFab() {
        FloatingActionMenu fam = getActivity().findViewById(R.id.floating_action_menu);
        if (fam != null) {
            fam.removeAllMenuButtons();
            fam.hideMenuButton(false);
        }
        FloatingActionButton fab = getActivity().findViewById(R.id.floating_action_button);
        if (fab != null) {
            fab.setImageResource(R.drawable.fab_add);
            fab.show(false);
            fab.setEnabled(true);
        }
    }

    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        int hr = getResources().getDimensionPixelSize(R.dimen.horizontal_space_grid);
        int vr = getResources().getDimensionPixelSize(R.dimen.vertical_space_grid);
        GridSpacingDecoration decoration = new GridSpacingDecoration(hr, vr);
        recyclerView.addItemDecoration(decoration);
        // The adapter gets this.items itself and this fragment as its click callbacks.
        adapter = new PortKnockingHostsAdapter(this.items, this);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(adapter);
    }

    private void setupActionPanel(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.snippet_processing_action_panel, container, true);
        summaryText = contentView.findViewById(R.id.snippet_summary_status);
        buttonsSwitcher = contentView.findViewById(R.id.buttons_switcher);

        Button cancelSnippetExecution = contentView.findViewById(R.id.cancel_snippet_execution);
        cancelSnippetExecution.setText(R.string.port_knocking_cancel_all);
        cancelSnippetExecution.setOnClickListener(new CancelClickListener(this));

        doneView = contentView.findViewById(R.id.done_snippet_execution);
        doneView.setOnClickListener(new DoneClickListener(this));
    }

    /**
     * Only running items change: they are marked neither running nor done, which refreshCompletion
     * counts as errors, and their jobs are cancelled; finished items keep their state.
     */
    private void resetSelections(View view) {
        for (PortKnockingHostsAdapter.PortKnockingHostItem item: items) {
            if (item.isRunning()){
                item.setDone(false);
                item.setRunning(false);
                item.getJob().cancel(null);
            }
        }
        adapter.notifyDataSetChanged();
        notifyAdapterChanged();
    }

    private void popBackStack(View view) {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * A running item is cancelled the same way as with cancel all, a successful one opens a
     * terminal session to its host, and a failed one does nothing.
     */
    @Override
    public void onItemClick(int position, HostItemModel model) {
        PortKnockingHostsAdapter.PortKnockingHostItem item = this.items.get(position);

        if (item.isRunning()){
            item.setRunning(false);
            item.setDone(false);
            item.getJob().cancel(null);
            adapter.notifyDataSetChanged();
            notifyAdapterChanged();
        } else if (item.isDone()) {
            TerminalConnectionManager.startTerminalSession(getActivity(), item.host);
        }
    }

    @Override
    public boolean onItemCheckClick(int position, HostItemModel model) {
        return false;
    }

    @Override
    public boolean onItemLongClick(int position, Point point, HostItemModel model) {
        return false;
    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    public void onDestroyView() {
        // Running jobs are cancelled when the view goes away; item state is left unchanged.
        actionPanelHelper.detach();

        for (PortKnockingHostsAdapter.PortKnockingHostItem item: this.items) {
            if (item.isRunning()){
                item.getJob().cancel(null);
            }
        }

        super.onDestroyView();
    }

    /**
     * Builds, for example, "3 of 4 completed, 1 error" for 3, 1 and 4, and "2 errors" when errors
     * is 2; no error part is added when errors is 0.
     */
    private void updateSummaryText(int completed, int errors, int total) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(completed)
                .append(" of ")
                .append(total)
                .append(" completed");

        if (errors > 0) {
            stringBuilder
                    .append(", ")
                    .append(errors)
                    .append(" error");
            if (errors > 1) {
                stringBuilder.append("s");
            }
        }

        summaryText.setText(stringBuilder.toString());
    }

    /**
     * Any item not running counts as completed, and of those, the ones not done count as errors:
     * one done, one failed and one running item give "2 of 3 completed, 1 error". When every item
     * has finished, the panel switches to the done button and the title to the completed text.
     */
    public void refreshCompletion() {
        int completedItems = 0;
        int errorItems = 0;
        for (PortKnockingHostsAdapter.PortKnockingHostItem item : this.items) {
            if (!item.isRunning()) {
                completedItems++;
                if (!item.isDone()) errorItems++;
            }
        }

        updateSummaryText(completedItems, errorItems, this.items.size());

        if (this.items.size() == completedItems) {
            // showNext is called only when doneView is next, so repeated refreshes do not switch
            // back to the other button.
            if (buttonsSwitcher.getNextView().equals(doneView)) {
                buttonsSwitcher.showNext();
            }
            String.valueOf(completedItems - errorItems);
            showCompletedTitle();
        }
    }

    private void showCompletedTitle() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(String.format(
                    Locale.ENGLISH,
                    "'%s' completed",
                    portKnockingItem.getTitle()
            ));
        }
    }

    /**
     * Static bridge used by DoneClickListener; it pops the back stack.
     */
    public static void onDoneClick(PortKnockingProgressFragment fragment, View view) {
        fragment.popBackStack(view);
    }

    /**
     * Static bridge for the cancel button's listener; it cancels every running item.
     */
    public static void onCancelClick(PortKnockingProgressFragment fragment, View view) {
        fragment.resetSelections(view);
    }
}
