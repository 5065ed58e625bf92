package com.server.auditor.ssh.client.fragments.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens hosted in a container activity.
 */
public class BaseFragment extends Fragment {
    /** Prepares the inflated content view and returns the view the fragment shows. */
    protected View setupView(View view) {
        return view;
    }
}
