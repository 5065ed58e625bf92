/*
 * Renders the simple group-sharing confirmation screen. It shows a title naming the group, a
 * message with one bold phrase, a one-item list holding the group, an underlined learn-more link,
 * and share and cancel buttons. onCreate takes the activity-scoped GroupSharingViewModel,
 * onViewCreated hands this fragment to updateFragmentView, and showSharingGroup fills the inflated
 * view. The public static bridges reach private handlers that forward to the view model's
 * onLearnMoreClicked, onShareClick or onCancelClick.
 */
package com.server.auditor.ssh.client.navigation;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmenex.terminal.utils.CustomTypefaceSpan;
import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.fragments.hostngroups.EntityListItem;
import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem;
import com.server.auditor.ssh.client.fragments.hostngroups.SpacingItemDecoration;

import java.util.ArrayList;

public final class GroupSharingSimpleFragment extends Fragment implements GroupSharingSimpleView {
    /**
     * Obtained from the activity's ViewModelProvider, so other fragments of the same activity
     * share it. It is set in onCreate, so it is ready before onViewCreated and any click use it.
     */
    private GroupSharingViewModel viewModel;

    /**
     * Bolds the first occurrence of the highlight string inside the message. Example: for the
     * message "Share this group with ease" and the highlight "ease", indexOf gives 22, so the span
     * covers 22 to 26. If the highlight is absent, indexOf is -1 and setSpan throws
     * IndexOutOfBoundsException.
     */
    private final SpannableStringBuilder buildSharingMessage() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.group_sharing_message_simple));
        String string = getString(R.string.group_sharing_message_simple_highlight_word);
        int start = spannableStringBuilder.toString().indexOf(string);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the bold span.
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("circularxx_bold", ResourcesCompat.getFont(requireContext(), R.font.circularxx_bold)), start, string.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Binds a single-item list holding the group to group_list_view, with vertical spacing, a
     * default vertical LinearLayoutManager and a new adapter. Each call adds another
     * SpacingItemDecoration, so repeated calls on the same view stack the spacing.
     */
    private final void setupGroupList(GroupDBModel groupDBModel) {
        ArrayList<EntityListItem> arrayList = new ArrayList<>();
        arrayList.add(new GroupItem(groupDBModel));
        // The dimension resource is converted to whole pixels and passed as the second
        // SpacingItemDecoration argument, with 0 as the first.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.team_entities_vertical_spacing);
        EntityListAdapter entityListAdapter = new EntityListAdapter(arrayList);
        View view = getView();
        // Each of these lookups needs a live view: if getView() is null, the cast gives null and
        // the next call throws NullPointerException.
        View findViewById = view == null ? null : view.findViewById(R.id.group_list_view);
        ((RecyclerView) findViewById).addItemDecoration(new SpacingItemDecoration(0, dimensionPixelSize));
        View view2 = getView();
        View findViewById2 = view2 == null ? null : view2.findViewById(R.id.group_list_view);
        ((RecyclerView) findViewById2).setLayoutManager(new LinearLayoutManager(requireActivity()));
        View view3 = getView();
        View findViewById3 = view3 != null ? view3.findViewById(R.id.group_list_view) : null;
        ((RecyclerView) findViewById3).setAdapter(entityListAdapter);
    }

    /**
     * The private handlers ignore the clicked view and only read viewModel, which onCreate has
     * already set.
     */
    private static final void handleLearnMoreClick(GroupSharingSimpleFragment fragment, View view) {
        fragment.viewModel.onLearnMoreClicked();
    }

    private static final void handleShareClick(GroupSharingSimpleFragment fragment, View view) {
        fragment.viewModel.onShareClick();
    }

    private static final void handleCancelClick(GroupSharingSimpleFragment fragment, View view) {
        fragment.viewModel.onCancelClick();
    }

    @Override
    public void showSharingGroup(GroupDBModel groupDBModel) {
        View view = getView();
        View findViewById = view == null ? null : view.findViewById(R.id.title_text);
        ((AppCompatTextView) findViewById).setText(getString(R.string.group_sharing_share_question, groupDBModel.getTitle()));
        View view2 = getView();
        View findViewById2 = view2 == null ? null : view2.findViewById(R.id.message_text);
        ((AppCompatTextView) findViewById2).setText(buildSharingMessage(), TextView.BufferType.SPANNABLE);
        View view3 = getView();
        View findViewById3 = view3 == null ? null : view3.findViewById(R.id.chain_hosts_learn_more_link);
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById3;
        // Underlines the learn-more link by adding UNDERLINE_TEXT_FLAG to its current paint flags.
        appCompatTextView.setPaintFlags(appCompatTextView.getPaintFlags() + Paint.UNDERLINE_TEXT_FLAG);
        View view4 = getView();
        View findViewById4 = view4 == null ? null : view4.findViewById(R.id.chain_hosts_learn_more_link);
        ((AppCompatTextView) findViewById4).setOnClickListener(new GroupSharingLearnMoreClickListener(this));
        // setupGroupList also reads getView(), so it shares the requirement of a live view.
        setupGroupList(groupDBModel);
        View view5 = getView();
        View findViewById5 = view5 == null ? null : view5.findViewById(R.id.share_group);
        ((MaterialButton) findViewById5).setOnClickListener(new GroupSharingShareClickListener(this));
        View view6 = getView();
        View findViewById6 = view6 != null ? view6.findViewById(R.id.cancel_button) : null;
        ((MaterialButton) findViewById6).setOnClickListener(new GroupSharingCancelClickListener(this));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fetched before any view exists, so the field is already available when onViewCreated and
        // the click handlers need it.
        this.viewModel = new ViewModelProvider(requireActivity()).get(GroupSharingViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.group_sharing_simple_fragment_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        GroupSharingViewModel groupSharingViewModel = this.viewModel;
        // Hands this fragment, as a GroupSharingSimpleView, to the shared view model once the
        // layout has been inflated.
        groupSharingViewModel.updateFragmentView(this);
    }

    /**
     * These public static bridges let listener classes reach the private click handlers. Each
     * passes the fragment and view through unchanged.
     */
    public static void onLearnMoreLinkClick(GroupSharingSimpleFragment fragment, View view) {
        handleLearnMoreClick(fragment, view);
    }

    public static void onShareButtonClick(GroupSharingSimpleFragment fragment, View view) {
        handleShareClick(fragment, view);
    }

    public static void onCancelButtonClick(GroupSharingSimpleFragment fragment, View view) {
        handleCancelClick(fragment, view);
    }
}
