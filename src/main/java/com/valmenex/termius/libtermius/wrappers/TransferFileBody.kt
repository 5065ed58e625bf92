/*
 * Routes one transfer item by kind. A directory goes to the destination session's
 * transferDirectory, with a target path formed by the direction code. A regular file is wrapped in
 * SftpFileTransfer, together with both managers and the progress monitor, and started right away.
 */
package com.valmenex.termius.libtermius.wrappers

import com.valmenex.termius.libtermius.wrappers.sftp.OnLibTermiusSftpSessionActionListener
import com.valmenex.termius.libtermius.wrappers.sftp.SftpFileTransfer
import com.valmenex.termius.libtermius.wrappers.sftp.SftpManager
import com.server.auditor.ssh.client.sftp.SftpProgressMonitor

internal fun transferFileBody(
    isDirectory: Boolean,
    direction: Int,
    destinationSftpManager: SftpManager,
    sourcePath: String,
    isLastFile: Boolean,
    sftpActionsListener: OnLibTermiusSftpSessionActionListener,
    destinationPath: String,
    absoluteSourcePath: String,
    sourceSftpManager: SftpManager,
    sftpProgressMonitor: SftpProgressMonitor
) {
    if (isDirectory) {
        when (direction) {
            // These directions place the directory under the destination's current path.
            0, 1, 5, 6, 7, 8 -> {
                // The source name is joined onto the destination's current path. For example, a
                // currentPath of "/home/u" and a sourcePath of "docs" give "/home/u/docs".
                val fullPath = String.format("%s/%s", destinationSftpManager.fileSystemSession.currentPath, sourcePath)
                destinationSftpManager.fileSystemSession.transferDirectory(direction, isLastFile, fullPath, sftpActionsListener)
            }
            // These directions pass destinationPath through unchanged. A direction not listed in
            // either branch matches nothing, so a directory sent with it is not transferred.
            2, 3, 4 ->
                destinationSftpManager.fileSystemSession.transferDirectory(direction, isLastFile, destinationPath, sftpActionsListener)
        }
    } else {
        // Files keep absoluteSourcePath and sourcePath apart.
        val transfer = SftpFileTransfer(
            direction,
            absoluteSourcePath,
            sourcePath,
            destinationPath,
            isLastFile,
            sourceSftpManager,
            destinationSftpManager,
            sftpProgressMonitor,
            sftpActionsListener
        )
        transfer.startTransfer()
    }
}
