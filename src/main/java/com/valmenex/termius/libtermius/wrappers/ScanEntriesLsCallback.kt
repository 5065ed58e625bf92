/*
 * Gathers the results of a batch of folder listings and, once the whole batch has reported, hands
 * the gathered entries to transport.scanEntries for the next scan level. A successful listing adds
 * its entries to the shared entriesForNextStep list, while a failed one only counts toward the
 * batch. Both callbacks do their work in coroutines launched on the given scope, and they share
 * the counter with the list.
 */
package com.valmenex.termius.libtermius.wrappers

import com.valmenex.termius.libtermius.wrappers.sftp.callbacks.LsCallback
import com.valmenex.termius.libtermius.wrappers.sftp.callbacks.ScanFolderCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sftp.model.SftpEntry

internal class ScanEntriesLsCallback(private val scope: CoroutineScope,
                                     private val entriesForNextStep: MutableList<SftpEntry>,
                                     private val countOfFolders: Int,
                                     private val transport: TreeFileSystemSessionTransport,
                                     private val absPath: String,
                                     private val resultList: MutableList<SftpEntry>,
                                     private val scanFolderCallback: ScanFolderCallback)
    : LsCallback<SftpEntry> {

    // Counts finished listings; the next scan level starts once every folder has reported back.
    var callbacksCounter = 0

    /**
     * A failed listing still counts toward countOfFolders, so one unreadable folder cannot stall
     * the scan. That folder's contents are simply missing from the next step.
     */
    override fun lsFinishedError() {
        scope.launch {
            callbacksCounter++
            if (callbacksCounter == countOfFolders) {
                // The equality test fires once, on the exact report that reaches the count. With
                // countOfFolders of 3, only the third report triggers it, and a count of 0 never
                // matches.
                transport.scanEntries(
                        absPath,
                        resultList,
                        entriesForNextStep,
                        scanFolderCallback,
                        scope
                )
            }
        }
    }

    override fun lsFinishedSuccess(foundEntriesByLs: List<SftpEntry>) {
        scope.launch {
            // Entries are added before the counter moves, so the list is complete when the last
            // report starts the next level.
            entriesForNextStep.addAll(foundEntriesByLs)
            callbacksCounter++
            if (callbacksCounter == countOfFolders) {
                transport.scanEntries(
                        absPath,
                        resultList,
                        entriesForNextStep,
                        scanFolderCallback,
                        scope)
            }
        }
    }

}
