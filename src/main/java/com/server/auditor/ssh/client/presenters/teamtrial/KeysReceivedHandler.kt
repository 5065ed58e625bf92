/*
 * Function that takes an array of Long values and discards it without any effect.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

private object KeysReceivedHandler : Function1<Array<Long>, Unit> {
    override fun invoke(it: Array<Long>) {
        //Ignore
    }

}
