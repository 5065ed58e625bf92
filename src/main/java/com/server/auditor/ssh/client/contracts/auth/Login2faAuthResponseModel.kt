package com.server.auditor.ssh.client.contracts.auth

import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import java.io.Serializable

/** What the two-factor code step hands back: the log-in's answer once the code was accepted. */
class Login2faAuthResponseModel(val authResponseModel: AuthResponseModel) : Serializable
