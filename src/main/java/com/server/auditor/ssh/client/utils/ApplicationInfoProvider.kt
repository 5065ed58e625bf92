package com.server.auditor.ssh.client.utils

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication

/** The app's feature switches, read from its settings. */
class ApplicationInfoProvider {
    fun isTeamFeatureEnabled(): Boolean =
        TermiusApplication.getTermiusAppContext().resources.getBoolean(R.bool.team_feature_enabled)

    fun isCredentialsSharingSupported(): Boolean =
        TermiusApplication.getTermiusAppContext().resources.getBoolean(R.bool.credentials_sharing_supported)

    /** A team's trial is a team feature: it is offered where teams are. */
    fun isTeamTrialEnabled(): Boolean = isTeamFeatureEnabled()

    /** This build promotes the SFTP client on every device, so the promo line is never hidden. */
    fun shouldHideSftpPromo(): Boolean = false

    /** This build syncs the account's data on every device. */
    fun isSyncAvailable(): Boolean = true
}
