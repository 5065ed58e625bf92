/*
 * Exposes a folder named "private" inside the app's files directory as a file-system session,
 * mapping slash-separated paths onto a DocumentFile tree. Every request that touches storage is
 * launched as a coroutine on one shared single-thread scope, and the result goes to the
 * OnLibTermiusSftpSessionActionListener rather than being returned. currentDocumentFile and
 * currentPath hold the browsing position: changePath sets them, and getCurrentPath, rename and the
 * ".." case of changePath read currentDocumentFile. Path strings are turned into documents by
 * walking from the root and matching child names, and documents are turned back into strings by
 * walking up to the root.
 */
package com.valmenex.termius.libtermius.wrappers

import android.text.TextUtils
import android.view.View
import app.files.local.browser.listing.entry.FileSystemEntry
import app.files.local.browser.listing.entry.FileSystemEntryUtils
import app.files.local.browser.listing.sort.SortType
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.Bucket
import com.amazonaws.services.s3.model.StorageClass
import com.valmenex.termius.libtermius.sftp.IFileStreamController
import com.valmenex.termius.libtermius.sftp.IReadFileCallback
import com.valmenex.termius.libtermius.sftp.IWriteFileCallback
import com.valmenex.termius.libtermius.wrappers.sftp.FileSystemSessionTransport
import com.valmenex.termius.libtermius.wrappers.sftp.LocalFileReader
import com.valmenex.termius.libtermius.wrappers.sftp.OnLibTermiusSftpSessionActionListener
import com.valmenex.termius.libtermius.wrappers.sftp.SftpFileTransfer
import com.valmenex.termius.libtermius.wrappers.sftp.SftpManager
import com.valmenex.termius.libtermius.wrappers.sftp.callbacks.LsCallback
import com.valmenex.termius.libtermius.wrappers.sftp.callbacks.ScanFolderCallback
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.sftp.SftpProgressMonitor
import com.server.auditor.ssh.client.sftp.storage.StorageClassCallback
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import androidx.documentfile.provider.DocumentFile

class PrivateFileSystemSessionTransport : FileSystemSessionTransport() {

    companion object {
        /**
         * Joins a folder path and a name with one divider, e.g. "/docs" and "a" give "/docs/a";
         * used for directory transfers.
         */
        private const val pathFormat = "%s/%s"
        private const val changeModeIsNotSupported = "Change mode is not supported"
        private const val emptyString = ""
        /**
         * A path that has this as one of its parts sends changePath into its parent-folder branch.
         */
        private const val parentFolderAlias = ".."
        private const val pathDivider = "/"
        /**
         * When a path starts with this, changePath drops one leading character, so "//docs"
         * becomes "/docs".
         */
        private const val incorrectPrefix = "//"
    }

    /**
     * A SupervisorJob keeps a failure in one launched request from cancelling the others that
     * share the scope.
     */
    private val superJob: Job = SupervisorJob()
    private val dispatcher: CoroutineDispatcher
    private val scope: CoroutineScope
    private val rootDocumentFile: DocumentFile = DocumentFile.fromFile(
        File(TermiusApplication.getTermiusAppContext().filesDir.toString() + "/private")
    )
    /**
     * Starts at the root, and only changePath replaces it.
     */
    private var currentDocumentFile = rootDocumentFile
    /**
     * Holds an absolute file-system path at first, but changePath later stores its own slash path
     * here, so the field does not keep one form.
     */
    private var currentPath = File(TermiusApplication.getTermiusAppContext().filesDir.toString() + "/private").absolutePath

    init {
        // A pool of one thread runs the coroutines of this class one at a time. This is why the
        // shared current-folder fields and the scan counter are touched by only one coroutine at a
        // time.
        dispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
        scope = CoroutineScope(dispatcher + superJob)
    }

    /**
     * There is no remote side, so the session always reports itself connected, and connect and
     * disconnect do nothing.
     */
    override fun isConnected() = true

    override fun connect() {}

    override fun disconnect() {}

    /**
     * Cancelling the job first stops any running or pending launched requests. The dispatcher made
     * by asCoroutineDispatcher is Closeable, so close then shuts the one-thread pool down.
     */
    override fun dispose() {
        superJob.cancel()
        (dispatcher as? java.io.Closeable)?.close()
    }

    /**
     * This storage has no S3 bucket or client, so both getters return null.
     */
    override fun getS3Bucket(): Bucket? = null

    override fun getLocalRootFile(): DocumentFile = rootDocumentFile

    override fun getLocalCurrentFile(): DocumentFile = currentDocumentFile

    override fun getS3Client(): AmazonS3Client? = null

    override fun getGetSizeFileModels(
        direction: Int,
        isFileTransferBetweenRemoteHosts: Boolean,
        path: String,
        fileSystemEntries: MutableList<FileSystemEntry>,
        sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        // Sums the sizes already held by the entries without touching storage, e.g. sizes 10 and
        // 32 report 42, and an empty list reports 0. The direction, flag and path are passed back
        // unchanged.
        scope.launch {
            val totalSize = AtomicLong(0)

            for (fileSystemEntry in fileSystemEntries) {
                totalSize.addAndGet(fileSystemEntry.getSize())
            }

            sftpActionsListener.onRequestSizeExecuted(
                direction,
                isFileTransferBetweenRemoteHosts,
                path,
                totalSize.get())
        }
    }

    /**
     * Derived from currentDocumentFile rather than currentPath, so the root gives "/" and each
     * folder adds a trailing divider.
     */
    override fun getCurrentPath(): String = prepareCurrentPath(currentDocumentFile)

    /**
     * The reader resolves the given path against the root. getFileWriter returns null, so callers
     * get no writer from this transport.
     */
    override fun getFileReader(
        path: String,
        readCallback: IReadFileCallback
    ): IFileStreamController = LocalFileReader(rootDocumentFile, path, readCallback)

    override fun getFileWriter(
        path: String,
        mode: Int,
        writeCallback: IWriteFileCallback
    ): IFileStreamController? = null

    override fun transferFile(
        direction: Int,
        absoluteSourcePath: String,
        sourcePath: String,
        destinationPath: String,
        isLastFile: Boolean,
        isDirectory: Boolean,
        sourceSftpManager: SftpManager,
        destinationSftpManager: SftpManager,
        sftpProgressMonitor: SftpProgressMonitor,
        sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        scope.launch {
            // Directories are not copied by content here. The destination session is asked to
            // create the folder through its transferDirectory.
            if (isDirectory) {
                when (direction) {
                    // For these directions the target is the destination's current path joined
                    // with sourcePath. Any direction not listed in either branch does nothing, and
                    // the listener is not called.
                    0, 1, 5, 6, 7, 8 -> {
                        val targetPath = String.format(
                            pathFormat,
                            destinationSftpManager.fileSystemSession.currentPath,
                            sourcePath)
                        destinationSftpManager.fileSystemSession.transferDirectory(
                            direction, isLastFile, targetPath, sftpActionsListener)
                    }
                    // For these directions destinationPath is used as it stands.
                    2, 3, 4 -> {
                        destinationSftpManager.fileSystemSession.transferDirectory(
                            direction, isLastFile, destinationPath, sftpActionsListener)
                    }
                }
            } else {
                // Single files go through SftpFileTransfer, which is given every argument
                // unchanged.
                val sftpFileTransfer = SftpFileTransfer(
                    direction, absoluteSourcePath, sourcePath, destinationPath,
                    isLastFile, sourceSftpManager, destinationSftpManager, sftpProgressMonitor,
                    sftpActionsListener
                )
                sftpFileTransfer.startTransfer()
            }
        }
    }

    override fun transferDirectory(
        direction: Int,
        isLastFileEntry: Boolean,
        path: String,
        sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        scope.launch {
            // folderDocumentFile is the deepest part of the path that exists. parentDocumentFile
            // is non-null only when the last part of the path matched a child.
            val folderDocumentFile = prepareDocumentFileFromPath(path)
            val parentDocumentFile = prepareDirectoryDocumentFileFromPath(path)
            // The directory already exists at the target path
            if (parentDocumentFile !== null && folderDocumentFile.uri == parentDocumentFile.uri) {
                sftpActionsListener.onFileTransferred(direction, isLastFileEntry)
                return@launch
            }
            // The last path part is the folder name that createDirectory() is called with, e.g. "new" for
            // "/docs/new".
            val documentFilePath = path.split(pathDivider.toRegex())
            if (documentFilePath.isNotEmpty()) {
                // The folder is created inside the deepest existing document. For a path ending in
                // "/", the last part is the empty string.
                if (folderDocumentFile.createDirectory(documentFilePath[documentFilePath.size - 1])?.exists() == true) {
                    sftpActionsListener.onFileTransferred(direction, isLastFileEntry)
                    return@launch
                }
            }
            // Reached only when the folder neither existed nor was reported created by exists().
            sftpActionsListener.onError(0)
        }
    }

    override fun listPath(
        sortType: SortType,
        fileSystemEntries: MutableList<FileSystemEntry>,
        path: String,
        sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        // Children are appended to the caller's fileSystemEntries without clearing it first. Any
        // entries already in that list are therefore sorted together with the new ones before
        // being copied. A path with no matching parts resolves to the root, so the root's children
        // are listed. The error argument is always the empty string.
        scope.launch {
            // The result goes in a fresh list. When isDirectory is false, the listener receives an empty
            // list.
            val sortedPathEntries = mutableListOf<FileSystemEntry>()
            val documentFile = prepareDocumentFileFromPath(path)
            if (documentFile.isDirectory) {
                for (file in documentFile.listFiles()) {
                    val fileSystemEntryFromDocumentFile = FileSystemEntryUtils.fromDocumentFile(file)
                    fileSystemEntries.add(fileSystemEntryFromDocumentFile)
                }
                FileSystemEntryUtils.sortEntries(fileSystemEntries, prepareCurrentPath(documentFile), sortType)
                sortedPathEntries.addAll(fileSystemEntries)
            }
            sftpActionsListener.onLsRequestFinished(sortedPathEntries, emptyString)
        }
    }

    override fun makeDirectory(
        path: String,
        sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        scope.launch {
            // Resolved like transferDirectory, by deepest existing match. Success reports an empty
            // message, and failure reports a localized one.
            val documentFile = prepareDocumentFileFromPath(path)
            val documentFilePath = path.split(pathDivider.toRegex())
            if (documentFilePath.isNotEmpty()) {
                // The last path part is passed to createDirectory() on the resolved document, e.g. "new" for
                // "/docs/new".
                val result = documentFile.createDirectory(documentFilePath[documentFilePath.size - 1])
                if (result?.exists() == true) {
                    sftpActionsListener.onMkDirRequestFinished(emptyString)
                } else {
                    sftpActionsListener.onMkDirRequestFinished(
                        TermiusApplication.getTermiusAppContext().getString(R.string.private_storage_cannot_create_dir)
                    )
                }
            }
        }
    }

    override fun changeMode(
        path: String,
        mode: Int,
        sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        // Answered at once on the caller's thread, without launching a coroutine.
        sftpActionsListener.onChangeModeRequestFinished(changeModeIsNotSupported)
    }

    override fun changePath(
        path: String,
        sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        scope.launch {
            var pathForChecking = path
            val parentDocumentFile =
                when {
                    // Paths without ".." are kept as given, apart from the doubled-slash trim, and
                    // are later resolved by name from the root.
                    !pathForChecking.split(pathDivider.toRegex()).contains(parentFolderAlias) ->  {
                        if (pathForChecking.startsWith(incorrectPrefix)) {
                            pathForChecking = pathForChecking.substring(1)
                        }
                        null
                    }
                    else -> {
                        // A path with ".." moves to the parent of the current folder;
                        // the path is rebuilt without its last two parts
                        val parentDocumentFile = currentDocumentFile.parentFile
                        val pathParts = pathForChecking.split(pathDivider.toRegex())
                        pathForChecking = pathDivider
                        if (pathParts.isNotEmpty()) {
                            // The rebuilt string keeps every part before the last two. For
                            // "/docs/a/.." the parts are "", "docs", "a" and "..", so
                            // numberOfParents is 2. Index 0 is empty and is skipped, and index 1
                            // adds "docs", which gives "/docs".
                            val numberOfParents = pathParts.size - 2
                            if (numberOfParents > 0) {
                                var i = 0
                                do {
                                    if (!TextUtils.isEmpty(pathParts[i])) {
                                        pathForChecking += pathParts[i]
                                        // Index size - 3 is the last part kept, so it gets no
                                        // trailing divider.
                                        if (i != pathParts.size - 3) {
                                            pathForChecking += pathDivider
                                        }
                                    }
                                    i++
                                } while (i < numberOfParents)
                            }
                        }
                        parentDocumentFile
                    }
                }
            // For ".." paths, the document comes from parentFile of the current document, not from
            // resolving the rebuilt string.
            val documentFile = parentDocumentFile ?: prepareDocumentFileFromPath(pathForChecking)
            currentDocumentFile = documentFile
            currentPath = pathForChecking
            // The listener receives the same string that is stored in currentPath.
            sftpActionsListener.onGetPathRequestFinished(pathForChecking)
        }
    }

    /**
     * The folder's path under the private root: each folder up to the root is prepended, which gives
     * a trailing divider. A folder "p" in "q" gives "/q/p/", and the root gives "/".
     */
    private fun prepareCurrentPath(documentFile: DocumentFile): String {
        var currentFolder: DocumentFile? = documentFile
        val path = StringBuilder()
        // The walk stops when it reaches the root, compared by URI. Otherwise it continues until
        // parentFile returns null, and folders with a null name add nothing.
        while (currentFolder !== null && currentFolder.uri != rootDocumentFile.uri) {
            val currentFolderName = currentFolder.name
            if (currentFolderName != null) {
                path.insert(0, pathDivider)
                path.insert(0, currentFolderName)
            }
            currentFolder = currentFolder.parentFile
        }
        path.insert(0, pathDivider)
        return path.toString()
    }

    /**
     * Lists one level below a folder entry, resolving absPath, a separator and the entry's path by
     * name. Each child's path is the entry path, a divider and the child name, e.g. "docs/a.txt",
     * so deeper levels stay relative to absPath. If the resolved document is not a directory, the
     * result is an empty list.
     */
    private fun lsDirectory(absPath: String, parentFileSystemEntry: FileSystemEntry): MutableList<FileSystemEntry> {
        var sftpList = mutableListOf<FileSystemEntry>()
        val newPath = absPath + File.separator + parentFileSystemEntry.getPath()
        val documentFile = prepareDocumentFileFromPath(newPath)
        if (documentFile.isDirectory) {
            for (file in documentFile.listFiles()) {
                val sftpEntry = FileSystemEntryUtils.fromDocumentFile(file)
                sftpEntry.setPath(parentFileSystemEntry.getPath()
                        + pathDivider
                        + file.name)
                sftpList.add(sftpEntry)
            }
        }
        return sftpList
    }

    /**
     * Scans breadth-first. Each entry of a level goes into resultList, the folders of that level
     * are listed, and all of their children become the next level. For [docs/, x.txt] where docs
     * holds a.txt, the result is docs, x.txt, docs/a.txt, and then scanFinished is called.
     */
    private suspend fun scanEntries(
        path: String,
        resultList: MutableList<FileSystemEntry>,
        initialEntries: List<FileSystemEntry>,
        callback: ScanFolderCallback,
        localScope: CoroutineScope
    ) {
        val foldersFound = mutableListOf<FileSystemEntry>()
        val entriesForNextStep = mutableListOf<FileSystemEntry>()

        for (entry in initialEntries) {
            if (entry.isDirectory()) {
                resultList.add(entry)
                foldersFound.add(entry)
            } else {
                resultList.add(entry)
            }
        }

        if (foldersFound.isNotEmpty()) {
            val foldersCount = foldersFound.size
            // Once every folder has been listed, the collected entries are scanned as the next level
            val lsCallback = object: LsCallback<FileSystemEntry> {

                // Moves the scan to the next level only when it reaches the number of folders, so
                // the next level starts once every folder of this level has reported.
                var callbacksCounter = 0

                override fun lsFinishedError() {
                    // The scan goes on from this level's collected entries even after an error.
                    localScope.launch {
                        callbacksCounter++
                        if (callbacksCounter == foldersCount) {
                            scanEntries(
                                path,
                                resultList,
                                entriesForNextStep,
                                callback,
                                localScope
                            )
                        }
                    }
                }

                override fun lsFinishedSuccess(
                    foundEntriesByLs: List<FileSystemEntry>
                ) {
                    localScope.launch {
                        entriesForNextStep.addAll(foundEntriesByLs)
                        callbacksCounter++
                        if (callbacksCounter == foldersCount) {
                            scanEntries(
                                path,
                                resultList,
                                entriesForNextStep,
                                callback,
                                localScope
                            )
                        }
                    }
                }
            }
            // Each folder is listed at once, and the result is handed straight to the success
            // path. That path queues the counting on localScope.
            for (entry in foldersFound) {
                lsCallback.lsFinishedSuccess(
                    lsDirectory(path, entry)
                )
            }
        } else {
            // Fires at the first level that contains no folders, e.g. immediately for an empty
            // initial list.
            callback.scanFinished()
        }
    }

    /**
     * Walks from the root, taking at each step the child whose name equals the path part. Parts
     * with no match are skipped, so the deepest match is returned, or the root if none match. For
     * "/docs/a", the parts are "", "docs" and "a", and the leading empty part matches nothing.
     */
    private fun prepareDocumentFileFromPath(path: String): DocumentFile {
        // A lone divider maps straight to the root without listing any children.
        if (path == pathDivider) {
            return rootDocumentFile
        }

        var returnDocumentFile = rootDocumentFile
        val pathParts = path.split(pathDivider.toRegex())

        // Each part lists the children of the current match, so resolving a path costs one listing
        // per part. A part with no match leaves the position unchanged.
        pathParts.forEach { pathPart ->
            val childDocumentFiles = returnDocumentFile.listFiles()

            for (documentFile in childDocumentFiles) {
                if (documentFile.name == pathPart) {
                    returnDocumentFile = documentFile
                    break
                }
            }
        }

        return returnDocumentFile
    }

    /**
     * No storage classes apply here. Both methods do nothing and leave their callbacks uncalled.
     */
    override fun changeStorageClass(absPath: String, storageClass: StorageClass, callback: StorageClassCallback) {}

    override fun fetchStorageClass(absPath: String?, callback: StorageClassCallback?) {}

    /**
     * A new ConnectionLogger is returned on every call.
     */
    override fun getLogger() = ConnectionLogger()

    override fun prepareListForDeleteAndGet(
        direction: Int,
        isFilesForRemoving: Boolean,
        isFileTransferBetweenRemoteHosts: Boolean,
        absPath: String,
        initialFileSystemEntries: MutableList<FileSystemEntry>,
        sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        // resultList is filled level by level by scanEntries. The listener receives it as one flat
        // list, with the flags and path echoed back.
        scope.launch {
            var resultList = mutableListOf<FileSystemEntry>()
            val scanCallback = object : ScanFolderCallback {
                override fun scanFinished() {
                    sftpActionsListener.onFilesListPrepared(
                        direction,
                        isFilesForRemoving,
                        isFileTransferBetweenRemoteHosts,
                        absPath,
                        resultList
                    )
                }
            }
            // this is the launching coroutine's scope, so the scan's later launches run as its
            // children on the same single thread.
            scanEntries(absPath, resultList, initialFileSystemEntries, scanCallback, this)
        }
    }

    override fun remove(
        path: String,
        isDir: Boolean,
        sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        scope.launch {
            // Uses the exact-match resolver. If the last part of the path matches nothing,
            // documentFile is null and the failure message is reported.
            val documentFile = prepareDirectoryDocumentFileFromPath(path)
            // isDir only chooses which listener method reports the outcome. Both branches delete
            // in the same way.
            if (isDir) {
                // Success or failure depends only on delete(). On success, the error passed to the
                // listener is empty.
                if (documentFile?.delete() == true) {
                    sftpActionsListener.onRmDirRequestFinished(
                        emptyString,
                        path,
                        View.OnClickListener {})
                } else {
                    sftpActionsListener.onRmDirRequestFinished(
                        TermiusApplication.getTermiusAppContext().getString(R.string.private_storage_cannot_rm_dir),
                        path,
                        View.OnClickListener {})
                }
            } else {
                if (documentFile?.delete() == true) {
                    sftpActionsListener.onRmRequestFinished(emptyString, path)
                } else {
                    sftpActionsListener.onRmRequestFinished(
                        TermiusApplication.getTermiusAppContext().getString(R.string.private_storage_cannot_rm_file),
                        path
                    )
                }
            }
        }
    }

    override fun rename(
        path: String,
        newPath: String,
        sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        scope.launch {
            var documentFileForRename: DocumentFile? = null
            // Only the children of the current document are searched, so path must equal a child's
            // name exactly. A name that matches nothing gives the failure message.
            val childDocumentFiles = currentDocumentFile.listFiles()

            for (documentFile in childDocumentFiles) {
                if (documentFile.name == path) {
                    documentFileForRename = documentFile
                    break
                }
            }

            // newPath is passed to renameTo as the new name. A null document gives a null result,
            // which takes the failure branch.
            val result = documentFileForRename?.renameTo(newPath)
            if (result == true) {
                sftpActionsListener.onRenameRequestFinished(emptyString)
            } else {
                sftpActionsListener.onRenameRequestFinished(
                    TermiusApplication.getTermiusAppContext().getString(R.string.private_storage_unable_rename, path))
            }
        }
    }

    /**
     * There is nothing to cancel, so this does nothing.
     */
    override fun cancelTransferring() {}

    override fun requestHomePath(sftpActionsListener: OnLibTermiusSftpSessionActionListener) {
        scope.launch {
            // The root gives "/" through prepareCurrentPath.
            sftpActionsListener.onGetHomePathRequestFinished(prepareCurrentPath(rootDocumentFile))
        }
    }

    /**
     * Walks from the root like prepareDocumentFileFromPath and skips parts that have no match. It
     * returns a document only when the last part itself matches, and returns null otherwise. For
     * "/docs/a" with docs/a present it returns a, and if a is absent it returns null.
     */
    private fun prepareDirectoryDocumentFileFromPath(path: String): DocumentFile? {
        val pathParts = path.split(pathDivider.toRegex())
        var returnDocumentFile = rootDocumentFile
        for (i in pathParts.indices) {
            val pathPart = pathParts[i]
            val childDocumentFiles = returnDocumentFile.listFiles()
            for (documentFile in childDocumentFiles) {
                if (documentFile.name == pathPart) {
                    returnDocumentFile = documentFile
                    if (i == pathParts.size - 1) {
                        return returnDocumentFile
                    }
                    break
                }
            }
        }
        return null
    }
}
