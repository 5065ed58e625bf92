package com.server.auditor.ssh.client.synchronization.api.submodels

import com.google.gson.annotations.SerializedName

/** An object of the account API named by its id on the server; also how one object points to another. */
open class WithRecourseId(@SerializedName("id") var id: Long = 0)
