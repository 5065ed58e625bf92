/*
 * Observer that casts each emitted value to UserAccount and passes it, with the action bar given
 * at construction, to the premium features list activity's static setActionBarTitle.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;

import com.server.auditor.ssh.client.models.UserAccount;

public final class ActionBarTitleObserver implements Observer {
    public final ActionBar actionBar;

    public ActionBarTitleObserver(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onChanged(Object obj) {
        TermiusPremiumFeaturesListActivity.setActionBarTitle(this.actionBar, (UserAccount) obj);
    }
}
