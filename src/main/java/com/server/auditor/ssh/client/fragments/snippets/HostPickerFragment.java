/*
 * Shows the account's non-deleted hosts as a multiple-choice list and pre-checks those linked in
 * selectedHosts. The done menu item turns the checked rows into SnippetHostDBModel links and
 * passes them to the listener. The setters must run before the view is created, since
 * onViewCreated reads selectedHosts once and onOptionsItemSelected uses snippet and listener. Row
 * positions equal indexes into hosts, which ties each check state to a host id.
 */
package com.server.auditor.ssh.client.fragments.snippets;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;
import com.server.auditor.ssh.client.models.SnippetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the hosts a snippet is linked to: the account's hosts with the current links checked; the
 * done item hands the checked ones to the listener as links of the snippet.
 */
public class HostPickerFragment extends ListFragment {
    private SnippetItem snippet;
    private List<SnippetHostDBModel> selectedHosts = new ArrayList<>();
    private CreateSnippet.OnHostsSelectedListener listener;
    private List<HostDBModel> hosts;

    public void setSnippet(SnippetItem snippet) {
        this.snippet = snippet;
    }

    public void setSelectedHosts(List<SnippetHostDBModel> selectedHosts) {
        // Copies the list, so later changes to the caller's list do not alter the pre-checked
        // rows.
        this.selectedHosts = new ArrayList<>(selectedHosts);
    }

    public void setOnHostsSelectedListener(CreateSnippet.OnHostsSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);
        hosts = AppHolder.getInstance().getHostDBAdapter().getItemListWhichNotDeleted();
        List<String> titles = new ArrayList<>();
        for (HostDBModel host : hosts) {
            // A host with a null or empty title is listed by its address.
            titles.add(host.getTitle() == null || host.getTitle().isEmpty() ? host.getAddress() : host.getTitle());
        }
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, titles));
        ListView listView = getListView();
        // Multiple choice mode must be set before setItemChecked, which ignores calls while the
        // list has no choice mode.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Checks every host whose database id equals the link's host id; a link whose host is not
        // in the list checks nothing.
        for (SnippetHostDBModel link : selectedHosts) {
            for (int i = 0; i < hosts.size(); i++) {
                if (hosts.get(i).getIdInDatabase() == link.getHostId()) listView.setItemChecked(i, true);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.pick_hosts_item, Menu.NONE, R.string.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.pick_hosts_item) return super.onOptionsItemSelected(item);
        List<SnippetHostDBModel> links = new ArrayList<>();
        for (int i = 0; i < hosts.size(); i++) {
            if (!getListView().isItemChecked(i)) continue;
            ContentValues values = new ContentValues();
            // Without a snippet, the links carry snippet id 0.
            values.put("snippet_id", snippet == null ? 0 : snippet.getId());
            values.put("host_id", hosts.get(i).getIdInDatabase());
            links.add(new SnippetHostDBModel(values));
        }
        // The listener must have been set; it receives an empty list when nothing is checked.
        listener.onHostsSelected(links);
        return true;
    }
}
