/*
 * Lists the account's non-deleted snippets and opens CreateSnippet in the shared content frame,
 * either to edit the tapped snippet or to add one. For team accounts it also collects the ids of
 * unshared snippets and starts FragmentNavigationContainerActivity with them. snippets is reloaded
 * in each onResume and serves both the row titles and position lookups.
 */
package com.server.auditor.ssh.client.fragments.snippets;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity;

import java.util.ArrayList;
import java.util.List;

/** The drawer's snippets: the account's snippets; a tap edits one, the add item creates one,
 * a team account's share item offers the ones not shared yet to the team. */
public class SnippetsFragment extends ListFragment {
    private List<SnippetDBModel> snippets = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().setTitle(R.string.snippets);
        snippets = AppHolder.getInstance().getSnippetDBAdapter().getItemListWhichNotDeleted();
        List<String> titles = new ArrayList<>();
        for (SnippetDBModel snippet : snippets) {
            // A snippet with a null or empty title is listed by its expression.
            titles.add(snippet.getTitle() == null || snippet.getTitle().isEmpty() ? snippet.getExpression() : snippet.getTitle());
        }
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.add_item, Menu.NONE, R.string.add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The share item is added only if the account has a team when the menu is created.
        if (App.getInstance().hasTeam()) {
            menu.add(Menu.NONE, R.id.share_snippets_item, Menu.NONE, R.string.share_snippets_button);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_snippets_item) {
            shareSnippets();
            return true;
        }
        if (item.getItemId() != R.id.add_item) return super.onOptionsItemSelected(item);
        // The add item passes null where a tap passes the tapped snippet.
        open(CreateSnippet.newInstance(null));
        return true;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        open(CreateSnippet.newInstance(snippets.get(position)));
    }

    /** Offers the snippets not shared yet to the team's share screen. */
    private void shareSnippets() {
        List<Long> ids = new ArrayList<>();
        for (SnippetDBModel snippet : snippets) {
            // Only snippets not yet shared are offered; if all are shared, an empty array is still
            // sent.
            if (!snippet.isShared()) {
                ids.add(snippet.getIdInDatabase());
            }
        }
        // Unboxes the ids into a long array, the type the intent extra carries.
        long[] snippetsIds = new long[ids.size()];
        for (int i = 0; i < snippetsIds.length; i++) {
            snippetsIds[i] = ids.get(i);
        }
        // The "snippetsIds" extra key is the one ShareSnippetsFragmentArgs.fromBundle requires.
        startActivity(new Intent(requireContext(), FragmentNavigationContainerActivity.class)
                .setAction("snippetSharingFeature").putExtra("snippetsIds", snippetsIds));
    }

    private void open(Fragment fragment) {
        // Each opened screen goes on the back stack, so Back returns to this list and its onResume
        // reloads it.
        getParentFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }
}
