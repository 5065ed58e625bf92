package com.server.auditor.ssh.client.synchronization.api.models.bulk;

import com.google.gson.annotations.SerializedName;

/** The server's time in a refused bulk call's answer, read when the answer is no BulkBadRequest. */
public class BulkBadRequestWithNow {
    @SerializedName("now")
    public String mNow;
}
