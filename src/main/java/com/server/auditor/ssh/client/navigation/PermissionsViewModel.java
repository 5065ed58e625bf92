/*
 * Shared state for a permissions flow: a host, a selected permission item and a logs flag, each in
 * its own MutableLiveData. Getters read the current value directly instead of observing; the clear
 * methods put host and item back to null and the flag back to false.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.server.auditor.ssh.client.fragments.permissions.list.model.PermissionItem;
import com.server.auditor.ssh.client.models.Host;

public class PermissionsViewModel extends ViewModel {
    private MutableLiveData<Host> mHost;
    private MutableLiveData<PermissionItem> mItem;
    private MutableLiveData<Boolean> mIsNeedLogs;

    public PermissionsViewModel() {
        mHost = new MutableLiveData<>();
        mItem = new MutableLiveData<>();
        mIsNeedLogs = new MutableLiveData<>();
        // Starting at false means getNeedLogsValue returns false, not null, before any set.
        mIsNeedLogs.setValue(false);
    }

    public void setHostValue(Host host) {
        // Like every setter here, setValue must be called on the main thread.
        mHost.setValue(host);
    }

    public Host getHost() {
        return mHost.getValue();
    }

    public void setItemValue(PermissionItem item) {
        mItem.setValue(item);
    }

    public PermissionItem getItemValue() {
        return mItem.getValue();
    }

    public void setNeedLogs(boolean isNeedLogs) {
        mIsNeedLogs.setValue(isNeedLogs);
    }

    public Boolean getNeedLogsValue() {
        return mIsNeedLogs.getValue();
    }

    public void clearHostValue() {
        mHost.setValue(null);
    }

    public void clearItemValue() {
        mItem.setValue(null);
    }

    public void clearNeedLogsValue() {
        mIsNeedLogs.setValue(false);
    }
}
