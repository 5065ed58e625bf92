/*
 * The share-credentials screen reuses the sharing-info contract and its view state unchanged,
 * adding no commands of its own.
 */
package com.server.auditor.ssh.client.contracts.sharing

import com.server.auditor.ssh.client.views.sharing.SharingInfoView
import com.server.auditor.ssh.client.views.sharing.SharingInfoViewState

interface ShareCredentialsView : SharingInfoView

class ShareCredentialsViewState : SharingInfoViewState<ShareCredentialsView>(), ShareCredentialsView
