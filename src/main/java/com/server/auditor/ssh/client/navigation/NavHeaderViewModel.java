/*
 * Holds a BillingManager in MutableLiveData for the navigation header; the constructor sets it to
 * null, so observers see null until a caller sets a value through the returned MutableLiveData.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.server.auditor.ssh.client.billing.BillingManager;

public class NavHeaderViewModel extends ViewModel {
    private MutableLiveData<BillingManager> mBillingHelperMutableLiveData = new MutableLiveData<>();

    public NavHeaderViewModel() {
        loadUsers();
    }

    private void loadUsers() {
        // setValue must run on the main thread, so this view model has to be built there.
        mBillingHelperMutableLiveData.setValue(null);
    }

    public MutableLiveData<BillingManager> getBillingHelperMutableLiveData() {
        return mBillingHelperMutableLiveData;
    }
}
