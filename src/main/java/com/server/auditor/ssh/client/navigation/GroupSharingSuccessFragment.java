/*
 * Shows the success screen after a group is shared: a one-item list displaying the group marked as
 * shared, and a done button. onCreate takes the activity-scoped GroupSharingViewModel,
 * onViewCreated passes this fragment to updateFragmentView, and showSharedGroup builds the list
 * and attaches a GroupSharingSuccessClickListener to the done button. The static onDoneButtonClick
 * leads through handleDoneClick to the view model's onDoneClick.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.fragments.hostngroups.EntityListItem;
import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem;
import com.server.auditor.ssh.client.fragments.hostngroups.SpacingItemDecoration;

import java.util.ArrayList;

public final class GroupSharingSuccessFragment extends Fragment implements GroupSharingSuccessView {
    /**
     * Comes from the activity's ViewModelProvider, so it is the same instance any other fragment
     * of that activity gets for GroupSharingViewModel.
     */
    private GroupSharingViewModel viewModel;

    private final void setupGroupList(GroupDBModel groupDBModel) {
        ArrayList<EntityListItem> arrayList = new ArrayList<>();
        int i = 4 & 1;
        // Sets the shared flag on the passed model object itself, not on a copy, so every holder
        // of this GroupDBModel sees the change.
        groupDBModel.setShared(true);
        arrayList.add(new GroupItem(groupDBModel));
        // The spacing dimension is converted to whole pixels. Each call adds one more decoration
        // to the RecyclerView.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.team_entities_vertical_spacing);
        EntityListAdapter entityListAdapter = new EntityListAdapter(arrayList);
        View view = getView();
        // The list lookups require a live view; a null getView() makes the cast null and the
        // following call throws NullPointerException.
        View findViewById = view == null ? null : view.findViewById(R.id.group_list_view);
        ((RecyclerView) findViewById).addItemDecoration(new SpacingItemDecoration(0, dimensionPixelSize));
        View view2 = getView();
        View findViewById2 = view2 == null ? null : view2.findViewById(R.id.group_list_view);
        ((RecyclerView) findViewById2).setLayoutManager(new LinearLayoutManager(requireActivity()));
        View view3 = getView();
        View findViewById3 = view3 != null ? view3.findViewById(R.id.group_list_view) : null;
        ((RecyclerView) findViewById3).setAdapter(entityListAdapter);
    }

    private static final void handleDoneClick(GroupSharingSuccessFragment fragment, View view) {
        fragment.viewModel.onDoneClick();
    }

    @Override
    public void showSharedGroup(GroupDBModel groupDBModel) {
        setupGroupList(groupDBModel);
        View view = getView();
        View findViewById = view == null ? null : view.findViewById(R.id.done_button);
        ((MaterialButton) findViewById).setOnClickListener(new GroupSharingSuccessClickListener(this));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set in onCreate, before the view exists, so onViewCreated and handleDoneClick can rely
        // on it.
        this.viewModel = new ViewModelProvider(requireActivity()).get(GroupSharingViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.group_sharing_success_fragment_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        GroupSharingViewModel groupSharingViewModel = this.viewModel;
        // Registers this fragment, as a GroupSharingSuccessView, with the shared view model after
        // inflation.
        groupSharingViewModel.updateFragmentView(this);
    }

    /**
     * Public static bridge that exposes the private handleDoneClick, passing the fragment and view
     * unchanged.
     */
    public static void onDoneButtonClick(GroupSharingSuccessFragment fragment, View view) {
        handleDoneClick(fragment, view);
    }
}
