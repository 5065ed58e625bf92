/*
 * Builds the terminal screen from a pager of TerminalFragment pages, one per session id, and
 * shares its view model, completion popup, extra-key row and copy-paste manager with those pages.
 * The fragments reach these through the activity's public fields, so onCreate sets all of them
 * before the first session is added to the pager. The current page decides which terminal view the
 * extra keys, the completion popup and keyboard hiding work on. When the screen finishes, every
 * session in its tabs is removed through the session helper.
 */
package com.server.auditor.ssh.client.ssh.terminal

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.sftp.SftpActivity
import com.server.auditor.ssh.client.ssh.terminal.bottompanel.additionalkeyboard.AdditionalKeyboardManager
import com.server.auditor.ssh.client.ssh.terminal.completion.CompletionAdapter
import com.server.auditor.ssh.client.ssh.terminal.completion.CompletionPopup
import com.server.auditor.ssh.client.ssh.terminal.copypaste.manager.CopyPasteModeManager
import com.server.auditor.ssh.client.widget.ScrollableViewPager
import com.valmenex.terminal.view.TerminalView
import com.valmenex.termius.libtermius.wrappers.SessionManager

/**
 * The terminal screen: the tabs' terminals in a pager, the completion popup, the extra keys row
 * and copy and paste; its files button opens the file screen of the shown tab's host. Leaving the
 * screen ends its sessions.
 */
class TerminalActivity : AppCompatActivity() {

    /**
     * Its sessionIds list, in page order, is what the files button and onDestroy read.
     */
    lateinit var terminalFragmentViewPagerAdapter: TerminalFragmentViewPagerAdapter
    lateinit var terminalActivityViewModel: TerminalActivityViewModel
    lateinit var completionAdapter: CompletionAdapter
    lateinit var completionPopup: CompletionPopup
    lateinit var moreKeyboardManager: AdditionalKeyboardManager
    /**
     * A nullable view of the same manager, for callers that accept null.
     */
    val additionalKeyboardManager: AdditionalKeyboardManager? get() = moreKeyboardManager
    lateinit var additionalKeyboardLayout: View
    /**
     * Reads the row's visibility directly, so it also reflects hide(), which leaves the manager's
     * isKeyboardShown as it was.
     */
    val isAdditionalKeyboardShown get() = additionalKeyboardLayout.visibility == View.VISIBLE
    lateinit var copyPasteModeManager: CopyPasteModeManager
    private var popup: PopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.terminal_activity)
        title = intent.getStringExtra(EXTRA_TITLE)
        // The view model is kept across configuration changes, so the completion list and bell
        // settings outlive a rotation.
        terminalActivityViewModel = ViewModelProvider(this).get(TerminalActivityViewModel::class.java)
        // The adapter holds the view model's list itself, not a copy, so options put into
        // completionList appear once the adapter is refreshed.
        completionAdapter = CompletionAdapter(terminalActivityViewModel.completionList)
        completionPopup = CompletionPopup(this, completionAdapter)
        additionalKeyboardLayout = findViewById(R.id.additional_keyboard_layout)
        // The lambda looks up the current page on each use, so the extra keys always act on the
        // shown tab.
        moreKeyboardManager = AdditionalKeyboardManager(additionalKeyboardLayout as ViewGroup) { currentTerminalView() }
        copyPasteModeManager = CopyPasteModeManager(this)
        terminalFragmentViewPagerAdapter = TerminalFragmentViewPagerAdapter(supportFragmentManager)
        findViewById<ScrollableViewPager>(R.id.terminal_view_pager).adapter = terminalFragmentViewPagerAdapter
        // The first tab is the session named in the intent, or -1 when the extra is missing.
        terminalFragmentViewPagerAdapter.addSession(intent.getIntExtra(EXTRA_SESSION_ID, -1))
        // Must follow the assignment of additionalKeyboardLayout above. The width passed is the
        // row's width at this moment; in onCreate, before any layout pass, a view's width is 0.
        watchKeyboardWidth(resources.configuration)
        findViewById<View>(R.id.open_sftp).setOnClickListener {
            // The page index is also the index into sessionIds, since getItem builds page i from
            // sessionIds[i].
            val position = findViewById<ScrollableViewPager>(R.id.terminal_view_pager).currentItem
            startActivity(Intent(this, SftpActivity::class.java)
                .putExtra(SftpActivity.EXTRA_SESSION_ID, terminalFragmentViewPagerAdapter.sessionIds[position]))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        watchKeyboardWidth(newConfig)
    }

    private fun watchKeyboardWidth(configuration: Configuration?) {
        additionalKeyboardLayout.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardLayoutListener(additionalKeyboardLayout.width, this, configuration))
    }

    private fun currentTerminalView(): TerminalView? {
        val position = findViewById<ScrollableViewPager>(R.id.terminal_view_pager).currentItem
        // Null when the page's fragment has not been instantiated yet or its view is not created.
        return terminalFragmentViewPagerAdapter.getFragment(position)?.view?.findViewById(R.id.terminalView)
    }

    /** The title tells when copy or paste mode is on. */
    fun updateCopyPasteState() {
        title = when (copyPasteModeManager.mode) {
            CopyPasteModeManager.Mode.Copy -> getString(R.string.terminal_copy_mode)
            CopyPasteModeManager.Mode.Paste -> getString(R.string.terminal_paste_mode)
            // With neither mode on, the title from the intent comes back.
            null -> intent.getStringExtra(EXTRA_TITLE)
        }
    }

    /** Shows the completions last offered, if any. */
    fun showCompletions() {
        if (completionAdapter.count > 0) {
            // The popup is anchored on the shown terminal view, which may be null.
            completionPopup.show(completionAdapter.count, currentTerminalView())
        }
    }

    fun hideKeyboardPanels() {
        completionPopup.dismiss()
        moreKeyboardManager.hide()
        currentTerminalView()?.let {
            // Needs the terminal view's window token; with no view, the soft keyboard is left
            // alone.
            getSystemService(InputMethodManager::class.java).hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    fun showPopup(popup: UrlSelectionPopup) {
        // Only one popup is tracked: the previous one is dismissed before it is replaced, so
        // onDestroy can close whichever is open. Showing the popup is left to the caller.
        this.popup?.dismiss()
        this.popup = popup
    }

    override fun onDestroy() {
        completionPopup.dismiss()
        popup?.dismiss()
        // isFinishing is false when the activity is recreated after a configuration change, so
        // sessions survive a rotation and end only when the screen really closes.
        if (isFinishing) {
            val helper = SessionManager.getInstance().mSessionStorageService.terminalSessionHelper
            terminalFragmentViewPagerAdapter.sessionIds.forEach { helper.removeTerminalSession(it, true) }
        }
        super.onDestroy()
    }

    companion object {
        const val EXTRA_SESSION_ID = "session_id"
        const val EXTRA_TITLE = "title"
    }
}
