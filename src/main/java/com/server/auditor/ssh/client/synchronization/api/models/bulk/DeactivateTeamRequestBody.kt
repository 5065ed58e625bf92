/*
 * Wraps the team's objects under the "terminal_objects" key of the request JSON.
 */
package com.server.auditor.ssh.client.synchronization.api.models.bulk

import com.google.gson.annotations.SerializedName

class DeactivateTeamRequestBody(@SerializedName("terminal_objects") val terminalObjects: DeactivateTeamTerminalObjects)
