/*
 * Shows two file panels on one screen, each wrapping a FileSystemSessionTransport and its
 * SftpManager. Every button handler sends a request to a panel's transport with that panel as the
 * listener. The answer comes back to the panel's callbacks, which switch to the UI thread, and
 * most of them end in refresh, which lists the current path again and refills the list. The remote
 * panel exists only when the session id in the intent has an active connection. Its SSH options
 * come from that connection, and it is disconnected when the screen is destroyed.
 */
package com.server.auditor.ssh.client.sftp

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.files.local.browser.listing.entry.FileSystemEntry
import app.files.local.browser.listing.sort.SortType
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.models.Identity
import com.server.auditor.ssh.client.models.connections.ConnectionType
import com.valmenex.termius.libtermius.wrappers.PrivateFileSystemSessionTransport
import com.valmenex.termius.libtermius.wrappers.SessionManager
import com.valmenex.termius.libtermius.wrappers.TreeFileSystemSessionTransport
import com.valmenex.termius.libtermius.wrappers.options.SshOptions
import com.valmenex.termius.libtermius.wrappers.sftp.FileSystemSessionTransport
import com.valmenex.termius.libtermius.wrappers.sftp.OnLibTermiusSftpSessionActionListener
import com.valmenex.termius.libtermius.wrappers.sftp.SftpManager
import java.io.File

/**
 * The file screen of a terminal tab's host: the app's private folder (make, rename and remove
 * folders and files, go into a folder and back up) and the host's home folder over SFTP (through its
 * chain, as the terminal), with copying from the first to the second.
 */
class SftpActivity : AppCompatActivity() {

    /**
     * Set in onCreate before the session lookup, so it exists even when the screen then finishes
     * early.
     */
    private lateinit var localPanel: Panel
    /**
     * Stays unset when no connection matches the session id, which is why onDestroy checks
     * isInitialized.
     */
    private lateinit var remotePanel: Panel

    /** One side: its file system, list and path; it hears its session's answers. */
    private inner class Panel(listId: Int, pathId: Int, createTransport: (Panel) -> FileSystemSessionTransport) :
        OnLibTermiusSftpSessionActionListener {
        /**
         * Runs first in the constructor with the panel itself passed in, so a transport that takes
         * a listener gets this panel before the rest of its fields are set.
         */
        val transport = createTransport(this)
        val listView: ListView = findViewById(listId)
        val pathView: TextView = findViewById(pathId)
        val adapter = ArrayAdapter<FileSystemEntry>(this@SftpActivity, android.R.layout.simple_list_item_single_choice)
        val manager = SftpManager(transport)
        var currentPath = "/"

        init {
            listView.adapter = adapter
            listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        }

        /**
         * Null when no row is checked (checkedItemPosition is then -1) or when the checked
         * position lies beyond the list's current rows.
         */
        val selected: FileSystemEntry?
            get() = listView.checkedItemPosition.takeIf { it >= 0 && it < adapter.count }?.let { adapter.getItem(it) }

        /**
         * Joins a name onto the current path with one slash: "/" and "docs" give "/docs", and
         * "/home/" and "docs" give "/home/docs". ".." is joined the same way and left for the
         * transport to resolve.
         */
        fun pathOf(name: String) = currentPath.trimEnd('/') + "/" + name

        /**
         * Asks for a listing sorted by name; the answer arrives in onLsRequestFinished.
         */
        fun refresh() = transport.listPath(SortType.Name, mutableListOf(), currentPath, this)

        /** The session has moved: the panel shows the path that the session gives for where it is. */
        private fun showPath(path: String) = runOnUiThread {
            // Takes the transport's own path rather than the callback's argument, then lists it.
            currentPath = transport.currentPath
            pathView.text = currentPath
            refresh()
        }

        /**
         * On the UI thread, a non-empty error becomes a short toast, and the list is reloaded in
         * every case so that it matches the file system after the request.
         */
        private fun report(error: String?) = runOnUiThread {
            if (!error.isNullOrEmpty()) Toast.makeText(this@SftpActivity, error, Toast.LENGTH_SHORT).show()
            refresh()
        }

        override fun onLsRequestFinished(entries: List<FileSystemEntry>, error: String) = runOnUiThread {
            adapter.clear()
            adapter.addAll(entries)
            // Clears the checked row so that selected cannot point at a row of the old list.
            listView.clearChoices()
        }

        override fun onGetHomePathRequestFinished(path: String) = showPath(path)
        override fun onGetPathRequestFinished(path: String) = showPath(path)
        /**
         * Each change request ends the same way: any error is shown and the panel is listed again.
         */
        override fun onMkDirRequestFinished(error: String) = report(error)
        override fun onRenameRequestFinished(error: String) = report(error)
        override fun onRmRequestFinished(error: String, path: String) = report(error)
        override fun onRmDirRequestFinished(error: String, path: String, retryListener: View.OnClickListener) = report(error)
        override fun onChangeModeRequestFinished(error: String) = report(error)
        /**
         * A finished transfer reports no error and only lists again; the copy passes the remote
         * panel as its listener, so the remote side shows the new file.
         */
        override fun onFileTransferred(direction: Int, isLastFile: Boolean) = report(null)
        /**
         * The code is not shown to the user; one fixed message stands for every error.
         */
        override fun onError(code: Int) = report(getString(R.string.sftp_error))
        /**
         * Size and file-list notices need no reaction on this screen.
         */
        override fun onRequestSizeExecuted(direction: Int, isFileTransferBetweenRemoteHosts: Boolean, path: String, size: Long) {}
        override fun onFilesListPrepared(direction: Int, isFilesForRemoving: Boolean, isFileTransferBetweenRemoteHosts: Boolean,
                                         path: String, entries: List<FileSystemEntry>) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sftp_activity)
        // Creates the private folder under filesDir if it is missing; mkdirs does nothing when it
        // already exists.
        File(filesDir, "private").mkdirs()
        localPanel = Panel(R.id.local_list, R.id.local_path) { PrivateFileSystemSessionTransport() }
        // The home path answer sets the panel's path and triggers its first listing.
        localPanel.transport.requestHomePath(localPanel)

        // -1 when the extra is missing; that id finds no connection, and the screen closes.
        val sessionId = intent.getIntExtra(EXTRA_SESSION_ID, -1)
        val storage = SessionManager.getInstance().mSessionStorageService
        val connection = storage.mActiveConnections[sessionId]
        if (connection == null) {
            finish()
            return
        }
        // Of the listener's callbacks, only retry and cancel act here: retry connects the remote
        // transport again, and cancel closes the screen. Choices of identity, passphrase or
        // connection type are not acted on.
        val options = SshOptions(connection, object : SshOptions.LibTermiusResultListener {
            override fun onSetIdentity(identity: Identity) {}
            override fun onSetPassphrase(passphrase: String) {}
            override fun onConnectionTypeSelected(type: ConnectionType, rememberChoice: Boolean) {}
            override fun onChainConnected(chainId: Int?, hopNumber: Int) {}
            override fun onRetry(hopNumber: Int?) = remotePanel.transport.connect()
            override fun onCancel() = finish()
        }, storage.mInfoActivityController, -sessionId, false)
        // Runs on the options before the transport is built from them.
        storage.terminalSessionHelper.maybeSetHostChainLogger(connection, options)
        // The transport is built from these options; `it` is the panel, given as the transport's
        // listener.
        remotePanel = Panel(R.id.remote_list, R.id.remote_path) { TreeFileSystemSessionTransport(options, it) }
        remotePanel.transport.connect()

        val nameInput = findViewById<EditText>(R.id.sftp_name_input)
        findViewById<View>(R.id.local_new_folder).setOnClickListener {
            localPanel.transport.makeDirectory(localPanel.pathOf(nameInput.text.toString()), localPanel)
        }
        findViewById<View>(R.id.local_rename).setOnClickListener {
            localPanel.selected?.let { localPanel.transport.rename(it.name, nameInput.text.toString(), localPanel) }
        }
        findViewById<View>(R.id.local_remove).setOnClickListener {
            // Remove needs to know whether the entry is a directory; the answer comes to
            // onRmRequestFinished or onRmDirRequestFinished, and both report and list again.
            localPanel.selected?.let { localPanel.transport.remove(localPanel.pathOf(it.name), it.isDirectory, localPanel) }
        }
        findViewById<View>(R.id.local_open).setOnClickListener {
            // Only directories open; with a file selected, the button does nothing.
            localPanel.selected?.takeIf { it.isDirectory }?.let {
                localPanel.transport.changePath(localPanel.pathOf(it.name), localPanel)
            }
        }
        findViewById<View>(R.id.local_up).setOnClickListener {
            localPanel.transport.changePath(localPanel.pathOf(".."), localPanel)
        }
        findViewById<View>(R.id.copy_to_remote).setOnClickListener {
            localPanel.selected?.let {
                // The local transport runs the copy with both panels' managers. The source is the
                // selected entry under the local path, and the target is the same name under the
                // remote path. A folder is flagged by isDirectory, and progress counts are
                // dropped.
                localPanel.transport.transferFile(0, localPanel.pathOf(it.name), it.name, remotePanel.pathOf(it.name),
                    true, it.isDirectory, localPanel.manager, remotePanel.manager, SftpProgressMonitor { }, remotePanel)
            }
        }
    }

    override fun onDestroy() {
        // The remote panel is missing when onCreate returned early, and only the remote panel is
        // disconnected.
        if (::remotePanel.isInitialized) {
            remotePanel.transport.disconnect()
        }
        super.onDestroy()
    }

    companion object {
        const val EXTRA_SESSION_ID = "session_id"
    }
}
