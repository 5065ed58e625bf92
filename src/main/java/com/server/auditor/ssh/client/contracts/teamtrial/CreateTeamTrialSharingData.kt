package com.server.auditor.ssh.client.contracts.teamtrial

import java.io.Serializable

/**
 * What the team trial's last steps need: the group to share, the team's name and, for a new
 * account, its e-mail, password and reCAPTCHA token. The account screen builds it under its own
 * names.
 */
data class CreateTeamTrialSharingData(
    val sharingType: String,
    val sharingGroupId: Long,
    val sharingGroupName: String,
    val companyName: String,
    val isExistingGroupForHost: Boolean,
    val accountEmail: String? = null,
    val accountPass: String? = null,
    val reCaptchaToken: String? = null
) : Serializable {
    constructor(
        sharingType: String,
        sharingId: Long,
        sharingGroupName: String,
        teamName: String,
        accountPass: String,
        accountEmail: String,
        isSharingActionNeedPassword: Boolean,
        reCaptchaToken: String
    ) : this(sharingType, sharingId, sharingGroupName, teamName, isSharingActionNeedPassword, accountEmail, accountPass, reCaptchaToken)
}
