/*
 * Fragment for the licenses screen: it inflates fragment_licenses and reports licenses_title as
 * the title to the base fragment.
 */
package com.server.auditor.ssh.client.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.base.BaseFragment;
import com.server.auditor.ssh.client.interfaces.SnippetEditListener;

public class LicensesFragment extends BaseFragment implements SnippetEditListener {
    @Override
    public int getTitleResId() {
        return R.string.licenses_title;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Passing false returns the view unattached, since the fragment system adds it to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_licenses, viewGroup, false);
    }
}
