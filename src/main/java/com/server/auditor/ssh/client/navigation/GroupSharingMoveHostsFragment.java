/*
 * Screen presenting a group and the hosts headed into it, with explanatory text and move-and-share
 * and cancel buttons. It shares the activity-scoped GroupSharingViewModel: onCreate fetches it,
 * onViewCreated hands this fragment to updateFragmentView, and showSharingGroup fills the texts
 * and both lists and wires the buttons. Button clicks and the learn-more link call back into the
 * view model; a "hostIds" intent extra switches the wording from share to move.
 */
package com.server.auditor.ssh.client.navigation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmenex.terminal.utils.CustomTypefaceSpan;
import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem;
import com.server.auditor.ssh.client.fragments.hostngroups.GroupsListItem;
import com.server.auditor.ssh.client.fragments.hostngroups.HostItem;
import com.server.auditor.ssh.client.fragments.hostngroups.SpacingItemDecoration;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.pincode.pattern.ImageAttributes.ThemeAttrs;

import java.util.ArrayList;
import java.util.List;

public final class GroupSharingMoveHostsFragment extends Fragment implements MoveHostsView {
    public static final Companion Companion = new Companion();
    /**
     * Set in onCreate; the click handlers and the learn-more span read it, so none of them may run
     * before onCreate.
     */
    private GroupSharingViewModel viewModel;

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Builds part1, a space, the title, a space and part2 as one spannable, with only the title
     * bold.
     */
    private final SpannableStringBuilder buildMoveHostsMessage(String title) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.group_sharing_message_part1)).append(" ");
        // Start of the title: part1's length plus one for the space. For example, a 13-character
        // part1 puts the title at 14, and a 3-character title then ends at 17.
        int length = spannableStringBuilder.length();
        spannableStringBuilder.append(title);
        // The range excludes the spaces around the title. With SPAN_EXCLUSIVE_EXCLUSIVE, text
        // inserted at either edge is not bolded.
        int length2 = spannableStringBuilder.length();
        spannableStringBuilder.append(" ").append(getString(R.string.group_sharing_message_part2));
        // Group title is shown in bold
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("circularxx_bold", ResourcesCompat.getFont(requireContext(), R.font.circularxx_bold)), length, length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Builds cta_part1, title, cta_part2 and cta_part3 separated by single spaces: the title bold
     * as in buildMoveHostsMessage, and cta_part3 coloured with the accent, underlined, bold and
     * clickable.
     */
    private final SpannableStringBuilder buildShareMessage(String title) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.group_sharing_cta_part1)).append(" ");
        int length = spannableStringBuilder.length();
        spannableStringBuilder.append(title);
        int length2 = spannableStringBuilder.length();
        // The trailing space comes before length3 is taken, so it stays outside the link styling.
        // For example, a 10-character part1, 4-character title and 6-character part2 give a title
        // span of 11 to 15 and a link starting at 23.
        spannableStringBuilder.append(" ").append(getString(R.string.group_sharing_cta_part2)).append(" ");
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("circularxx_bold", ResourcesCompat.getFont(requireContext(), R.font.circularxx_bold)), length, length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int length3 = spannableStringBuilder.length();
        spannableStringBuilder.append(getString(R.string.group_sharing_cta_part3));
        int length4 = spannableStringBuilder.length();
        // The last part is styled as a clickable "learn more" link
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), ThemeAttrs.resolveResourceId(requireContext(), R.attr.colorAccent))), length3, length4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // All four link spans share the same start and end, so colour, underline, weight and click
        // target cover exactly the cta_part3 text.
        spannableStringBuilder.setSpan(new UnderlineSpan(), length3, length4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), length3, length4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Taps on this span are only delivered because showSharingGroup sets a LinkMovementMethod
        // on share_message_view.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The view model is read at click time through the enclosing fragment, not
                // captured when the message is built.
                viewModel.onLearnMoreClicked();
            }
        }, length3, length4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Shows the given group as a single GroupItem in group_list_view, with a linear layout and a
     * SpacingItemDecoration built from 0 and the team_entities_vertical_spacing size; it needs the
     * view to exist.
     */
    private final void setupGroupList(GroupDBModel groupDBModel) {
        ArrayList<GroupsListItem> arrayList = new ArrayList<>();
        arrayList.add(new GroupItem(groupDBModel));
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.team_entities_vertical_spacing);
        TeamEntitiesAdapter adapter = new TeamEntitiesAdapter(arrayList);
        ((RecyclerView) (getView() == null ? null : getView().findViewById(R.id.group_list_view))).addItemDecoration(new SpacingItemDecoration(0, dimensionPixelSize));
        ((RecyclerView) (getView() == null ? null : getView().findViewById(R.id.group_list_view))).setLayoutManager(new LinearLayoutManager(requireActivity()));
        ((RecyclerView) (getView() == null ? null : getView().findViewById(R.id.group_list_view))).setAdapter(adapter);
    }

    /**
     * Wraps each host in a HostItem, keeping the list's order, and shows them in hosts_list_view
     * the same way as the group list; an empty list shows an empty list view.
     */
    private final void setupHostsList(List<? extends Host> list) {
        ArrayList<GroupsListItem> arrayList = new ArrayList<>();
        for (Host host : list) {
            arrayList.add(new HostItem(host));
        }
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.team_entities_vertical_spacing);
        TeamEntitiesAdapter adapter = new TeamEntitiesAdapter(arrayList);
        ((RecyclerView) (getView() == null ? null : getView().findViewById(R.id.hosts_list_view))).addItemDecoration(new SpacingItemDecoration(0, dimensionPixelSize));
        ((RecyclerView) (getView() == null ? null : getView().findViewById(R.id.hosts_list_view))).setLayoutManager(new LinearLayoutManager(requireActivity()));
        ((RecyclerView) (getView() == null ? null : getView().findViewById(R.id.hosts_list_view))).setAdapter(adapter);
    }

    /**
     * The clicked view is not used; the view model decides what the click does.
     */
    private final void handleMoveAndShareClick(View view) {
        this.viewModel.onMoveAndShareClick();
    }

    private final void handleCancelClick(View view) {
        this.viewModel.onCancelClick();
    }

    /**
     * Fills every text and list and wires both buttons. Every lookup goes through getView(), so
     * this must be called while the fragment has a view; without one the casts yield null and the
     * first setText throws NullPointerException.
     */
    @Override
    public void showSharingGroup(GroupDBModel groupDBModel, List<? extends Host> list) {
        // The checked hosts moved here ("hostIds") get the move's own wording, not the share's chain one.
        boolean onlyMove = requireActivity().getIntent().hasExtra("hostIds");
        ((AppCompatTextView) (getView() == null ? null : getView().findViewById(R.id.title_text))).setText(getString(onlyMove ? R.string.group_sharing_move_title : R.string.group_sharing_subtitle_text, groupDBModel.getTitle()));
        AppCompatTextView appCompatTextView = (AppCompatTextView) (getView() == null ? null : getView().findViewById(R.id.move_chain_hosts_message_view));
        String title = groupDBModel.getTitle();
        // Move mode uses the plain formatted move message; share mode uses the bold-title
        // spannable.
        appCompatTextView.setText(onlyMove ? getString(R.string.group_sharing_move_message, title) : buildMoveHostsMessage(title), TextView.BufferType.SPANNABLE);
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) (getView() == null ? null : getView().findViewById(R.id.share_message_view));
        String title2 = groupDBModel.getTitle();
        // Share mode gets the clickable call to action. Move mode shows the shared-group note only
        // when isShared() is true; moving into a group that is not shared leaves this text empty.
        appCompatTextView2.setText(!onlyMove ? buildShareMessage(title2) : groupDBModel.isShared() ? getString(R.string.group_sharing_move_shared_message, title2) : "", TextView.BufferType.SPANNABLE);
        // Only move mode relabels the main button; share mode keeps whatever text the button
        // already has.
        if (onlyMove) {
            ((MaterialButton) getView().findViewById(R.id.move_and_share_button)).setText(R.string.group_sharing_move_button);
        }
        ((AppCompatTextView) (getView() == null ? null : getView().findViewById(R.id.share_message_view))).setMovementMethod(new LinkMovementMethod());
        setupGroupList(groupDBModel);
        setupHostsList(list);
        ((MaterialButton) (getView() == null ? null : getView().findViewById(R.id.move_and_share_button))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GroupSharingMoveHostsFragment.onMoveAndShareClick(GroupSharingMoveHostsFragment.this, view);
            }
        });
        ((MaterialButton) (getView() == null ? null : getView().findViewById(R.id.cancel_button))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GroupSharingMoveHostsFragment.onCancelClick(GroupSharingMoveHostsFragment.this, view);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Scoping to the activity gives this fragment the same GroupSharingViewModel instance as
        // any other fragment of that activity, and it survives configuration changes.
        this.viewModel = new ViewModelProvider(requireActivity()).get(GroupSharingViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.group_sharing_move_hosts_fragment_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        GroupSharingViewModel groupSharingViewModel = this.viewModel;
        // getView() already returns the inflated layout here, so a showSharingGroup call made in
        // response can find its views.
        groupSharingViewModel.updateFragmentView(this);
    }

    public static void onMoveAndShareClick(GroupSharingMoveHostsFragment groupSharingMoveHostsFragment, View view) {
        groupSharingMoveHostsFragment.handleMoveAndShareClick(view);
    }

    public static void onCancelClick(GroupSharingMoveHostsFragment groupSharingMoveHostsFragment, View view) {
        groupSharingMoveHostsFragment.handleCancelClick(view);
    }
}
