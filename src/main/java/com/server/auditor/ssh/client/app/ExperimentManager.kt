package com.server.auditor.ssh.client.app

/**
 * Remote experiments. The app is built without an experiment service, so there is no client and
 * every flag reads as unset.
 */
object ExperimentManager {
    interface ExperimentClient {
        /** The variant string of a flag, or null when the flag is not set. */
        fun variant(flagKey: String): String?
    }

    @JvmStatic
    fun getExperimentClient(): ExperimentClient? = null
}
