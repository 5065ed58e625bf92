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
        // Need-logs starts as false rather than null, and clearNeedLogsValue resets it to false
        // again.
        mIsNeedLogs.o(false);
    }

    public void setHostValue(Host host) {
        mHost.o(host);
    }

    public Host getHost() {
        return mHost.f();
    }

    public void setItemValue(PermissionItem item) {
        mItem.o(item);
    }

    public PermissionItem getItemValue() {
        return mItem.f();
    }

    public void setNeedLogs(boolean isNeedLogs) {
        mIsNeedLogs.o(isNeedLogs);
    }

    public Boolean getNeedLogsValue() {
        return mIsNeedLogs.f();
    }

    /**
     * After clearing, getHost and getItemValue return null until a new value is set.
     */
    public void clearHostValue() {
        mHost.o(null);
    }

    public void clearItemValue() {
        mItem.o(null);
    }

    public void clearNeedLogsValue() {
        mIsNeedLogs.o(false);
    }
}
