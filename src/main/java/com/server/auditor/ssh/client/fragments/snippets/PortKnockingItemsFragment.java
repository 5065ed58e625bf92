/*
 * Lists the account's non-deleted port-knocking items by title and opens a PortKnockingFragment
 * for the tapped one in the shared content frame. The list is reloaded in each onResume, so coming
 * back from the opened screen shows current data.
 */
package com.server.auditor.ssh.client.fragments.snippets;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.PortKnockingDBModel;
import com.server.auditor.ssh.client.models.PortKnockingItem;

import java.util.ArrayList;
import java.util.List;

/** The drawer's port knocking: the account's port-knocking items; a tap picks the targets to knock on. */
public class PortKnockingItemsFragment extends ListFragment {
    private List<PortKnockingDBModel> items = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().setTitle(R.string.port_knocking);
        items = AppHolder.getInstance().getPortKnockingDBAdapter().getItemListWhichNotDeleted();
        List<String> titles = new ArrayList<>();
        for (PortKnockingDBModel item : items) {
            titles.add(item.getTitle());
        }
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        PortKnockingFragment fragment = new PortKnockingFragment();
        // A position indexes items directly because the titles were built from items in the same
        // order.
        fragment.setPortKnockingItem(new PortKnockingItem(items.get(position)));
        requireActivity().setTitle(fragment.getTitleResId());
        // addToBackStack lets Back return to this list, whose onResume then resets the title and
        // reloads.
        getParentFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }
}
