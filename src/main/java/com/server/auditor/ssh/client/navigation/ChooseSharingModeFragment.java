/*
 * Offers three ways to share a group's credentials; the group's name comes from the groupName
 * argument. Tapping an option navigates to that option's info screen and passes this fragment's
 * own arguments on unchanged. Cancel closes the whole activity. The static handlers in ViewSetup
 * take the fragment and the tapped view, so listener objects only need to hold the fragment.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.server.auditor.ssh.client.R;

/**
 * The wizard's first screen: the shared group, and the three ways its hosts' credentials can go
 * with it; each leads to that way's info screen with the group's arguments.
 */
public final class ChooseSharingModeFragment extends Fragment {

    public static final class ViewSetup {
        private ViewSetup() {
        }

        public static void handleOptionClick(ChooseSharingModeFragment fragment, View view) {
            // The action is chosen by the tapped view's id. The share-credentials and multikey
            // options have their own actions, and any other id falls to the do-not-share action.
            int action = view.getId() == R.id.share_credentials_option
                    ? R.id.action_choose_sharing_mode_to_share_credentials_info
                    : view.getId() == R.id.multikey_option
                    ? R.id.action_choose_sharing_mode_to_multikey_info
                    : R.id.action_choose_sharing_mode_to_do_not_share_credentials_info;
            // The same Bundle goes on, so the next screen reads groupName, hostsCount and groupId
            // from it.
            NavHostFragment.findNavController(fragment).navigate(action, fragment.getArguments());
        }

        public static void handleCancelClick(ChooseSharingModeFragment fragment, View view) {
            fragment.requireActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.choose_sharing_mode_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // requireArguments, used next, throws IllegalStateException when the fragment has no
        // arguments.
        super.onViewCreated(view, bundle);
        ((TextView) view.findViewById(R.id.title_text)).setText(getString(R.string.credentials_sharing_choose_mode_title,
                requireArguments().getString("groupName")));
        // Each of the three options gets its own listener, all bound to this fragment.
        for (int id : new int[]{R.id.share_credentials_option, R.id.do_not_share_credentials_option, R.id.multikey_option}) {
            view.findViewById(id).setOnClickListener(new ChooseSharingModeClickListener(this));
        }
        view.findViewById(R.id.cancel_button).setOnClickListener(new ChooseSharingModeCancelListener(this));
    }
}
