/*
 * Hosts the host picker for one port knocking item as a child fragment and owns the run button
 * that appears while hosts are selected. onCreate loads the item from the database by the id
 * stored in the arguments. onViewCreated then reuses or creates the picker and gives it this
 * fragment as listener, the item, and the run button from an inflated layout. The picker calls
 * show when its action mode starts and onDismiss when it ends, and these two methods add or clear
 * the button in the action container.
 */
package com.server.auditor.ssh.client.fragments.snippets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.interfaces.SnippetEditListener;
import com.server.auditor.ssh.client.models.PortKnockingItem;

public class PortKnockingFragment extends Fragment implements PickerActionListener, SnippetEditListener {
    private PortKnockingItem portKnockingItem;
    private ViewGroup container;
    private ViewGroup runButtonView;

    /** The item's id is kept in the arguments, so a fragment that the system re-creates has it. */
    public void setPortKnockingItem(PortKnockingItem portKnockingItem) {
        Bundle arguments = new Bundle();
        arguments.putLong("portKnockingItemId", portKnockingItem.getId());
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        portKnockingItem = new PortKnockingItem(AppHolder.getInstance().getPortKnockingDBAdapter()
                .getItemByLocalId(requireArguments().getLong("portKnockingItemId")));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.port_knocking_picker, container, false );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.container = view.findViewById(R.id.port_knocking_action_container);

        runButtonView = (ViewGroup) LayoutInflater
                .from(getContext())
                .inflate(R.layout.button_port_knocking_executor_layout, this.container, false);

        // After re-creation the system may already have restored the picker as a child, so it is
        // looked up first and reused instead of adding a second one.
        Fragment existing = getChildFragmentManager()
                .findFragmentById(R.id.port_knocking_host_picker_container);
        PortKnockingHostPickerFragment pickerFragment = existing instanceof PortKnockingHostPickerFragment
                ? (PortKnockingHostPickerFragment) existing
                : new PortKnockingHostPickerFragment();
        pickerFragment.setListener(this);
        // The item read in onCreate is handed to the picker here, also to one that the system
        // re-created.
        pickerFragment.setPortKnockingItem(portKnockingItem);
        pickerFragment.setRunButton(this.runButtonView.findViewById(R.id.run_port_knocking));
        // Only a newly built picker is added; a restored one is already attached.
        if (pickerFragment != existing) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.port_knocking_host_picker_container, pickerFragment)
                    .commit();
        }
    }

    @Override
    public void onDismiss() {
        // Clearing the container removes the run button along with everything else, and the empty
        // container is then hidden.
        container.removeAllViews();
        if (container.getChildCount() > 0) container.removeView(runButtonView);
        if (container.getChildCount() == 0) container.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // The button is added only while no view with id bottom_snippet_container is inside the
        // container; otherwise show changes nothing.
        if (container.findViewById(R.id.bottom_snippet_container) == null) {
            container.setVisibility(View.VISIBLE);
            container.addView(runButtonView);
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.choose_destination;
    }
}
