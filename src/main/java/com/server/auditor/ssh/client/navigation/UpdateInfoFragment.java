/*
 * Inflates the update screen and gives the update button a listener that holds this fragment.
 * ViewSetup.handleButtonClick first tries the store app's market URI for this package. If no app
 * handles it, a dialog offers a browser instead, and its positive button's listener also holds the
 * fragment. DialogSetup.handleDialogButtonClick builds the web store page URL from a string
 * resource and the package name.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;

/**
 * The account API no longer accepts this version of the app: the update button opens the app's
 * page in the store, or, with no store app, offers the page in a browser.
 */
public final class UpdateInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; attaching it is left to the fragment
        // framework.
        return inflater.inflate(R.layout.update_info_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.update_button).setOnClickListener(new UpdateInfoClickListener(this));
    }

    public static final class ViewSetup {
        private ViewSetup() {
        }

        public static void handleButtonClick(UpdateInfoFragment fragment, View view) {
            // The market scheme is handled by a store app, and the package name selects this app's
            // page.
            Uri store = Uri.parse("market://details?id=" + fragment.requireContext().getPackageName());
            try {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, store));
            } catch (ActivityNotFoundException e) {
                // Reaching this point means no activity handles the market URI; Cancel has no
                // listener and just closes the dialog.
                new AlertDialog.Builder(fragment.requireContext())
                        .setMessage(R.string.update_info_no_store)
                        .setPositiveButton(R.string.update_info_open_browser, new UpdateInfoDialogClickListener(fragment))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        }
    }

    public static final class DialogSetup {
        private DialogSetup() {
        }

        public static void handleDialogButtonClick(UpdateInfoFragment fragment, DialogInterface dialog, int which) {
            // The store page URL comes from formatting the string resource with the package name.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(fragment.getString(R.string.update_info_store_page_url, fragment.requireContext().getPackageName()))));
        }
    }
}
