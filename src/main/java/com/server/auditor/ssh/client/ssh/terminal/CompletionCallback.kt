/*
 * Receives completion results from the terminal's completion handler and drives the activity's
 * completion popup. A non-empty result is posted to the terminal view of the current pager page,
 * copied into the activity view model and the session's broadcast sender, and shown. An empty
 * result or a hidden popup clears all of these. Clicking an item writes either the rest of the
 * matched word or a snippet into the session, then resets the completion handler. The instance
 * fields hold the outcome of the last pick until onCompletionHidden sends them as an analytics
 * event, when the popup is showing, and resets them.
 */
package com.server.auditor.ssh.client.ssh.terminal

import com.valmenex.terminal.view.TerminalView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.adapters.CompletionDBAdapter
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.ssh.terminal.completion.CompletionAdapter
import com.server.auditor.ssh.client.ssh.terminal.completion.CompletionPopup
import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker
import com.server.auditor.ssh.client.widget.ScrollableViewPager
import org.apache.commons.lang3.ArrayUtils
import terminal.lib.core.KeyCode
import terminal.lib.core.KeyCodes
import terminal.lib.core.completion.CompletionOption
import terminal.lib.core.completion.CompletionResult
import terminal.lib.core.completion.TerminalCompletionHandler

class CompletionCallback(private val activity: TerminalActivity,
                         private val terminalFragment: TerminalFragment) : TerminalCompletionHandler.CompletionListener {

    /**
     * Set to "yes" once applyCompletion writes a non-snippet completion; resetState puts it back
     * to "no".
     */
    private var completionStatus = "no"
    /**
     * Length of the typed input that was completed, or null when nothing was applied.
     */
    private var matchLength: Int? = null
    private var matchPosition: Int? = null
    /**
     * Picks the snippet or the plain completion analytics event. resetState leaves it unchanged,
     * so it keeps the kind of the last pick.
     */
    private var snippetSelected = false


    /**
     * Binds the input text of this result to the click listener, so a later click completes
     * against the prefix that produced the list.
     */
    private fun createOption(filterString: String): CompletionAdapter.OnItemClickListener {
        return CompletionAdapter.OnItemClickListener { position ->
            applyCompletion(activity, this, filterString, terminalFragment, position)
        }
    }


    private fun createResultsTask(resultBundle: CompletionResult): Runnable {
        // Wrapped so it can be posted to the view's queue and run on the UI thread.
        return Runnable { showCompletionResults(resultBundle, activity, this, terminalFragment) };
    }

    override fun onResultsReceived(resultBundle: CompletionResult) {
        if (resultBundle.completionList.isNotEmpty()) {
            val pagerAdapter = activity.terminalFragmentViewPagerAdapter
            // Results go to the terminal view of the page currently selected in the pager, not
            // necessarily terminalFragment. If that fragment or view is missing, nothing is shown.
            val currentItem: Int = activity.findViewById<ScrollableViewPager>(R.id.terminal_view_pager).currentItem
            val fragment = pagerAdapter.getFragment(currentItem)
            fragment?.let {
                val view = it.view
                val terminalView = view?.findViewById<TerminalView>(R.id.terminalView)
                terminalView?.post(createResultsTask(resultBundle))
            }
        } else {
            // An empty list is handled the same way as the popup being hidden.
            onCompletionHidden();
        }
    }

    override fun onCompletionHidden() {
        if (activity.isFinishing) {
            return
        }
        // The analytics event is sent only while the popup is showing, so hiding when nothing is
        // shown records nothing.
        if (activity.completionPopup.isShowing) {
            if (snippetSelected) {
                AnalyticsTracker.getInstance().sendSnippetCompletionEvent(completionStatus, matchLength, matchPosition);
            } else {
                AnalyticsTracker.getInstance().sendCompletionEvent(completionStatus, matchLength, matchPosition);
            }

        }
        resetState();
        val terminalView = terminalFragment.view?.findViewById<TerminalView>(R.id.terminalView);
        // Clearing is posted so it runs on the UI thread. If the fragment has no view, nothing is
        // cleared.
        terminalView?.post { clearCompletions(activity, terminalView) };
    }

    private fun resetState() {
        completionStatus = "no";
        matchLength = null;
        matchPosition = null;
    }

    companion object {
        /**
         * Options without an id are skipped. For a stored row, the use counter is raised by one,
         * the updated time is stamped, and the row is written back. applyCompletion calls this on
         * a background thread.
         */
        private fun updateUseCounter(matchOption: CompletionOption, adapter: CompletionDBAdapter) {
            if (matchOption.id != null) {
                val rowId = matchOption.id
                val item = adapter.getItemByLocalId(rowId)
                item?.let {
                    it.useCounter += 1
                    it.updated = System.currentTimeMillis()
                    adapter.editItemById(rowId, it.toContentValues())
                }
            }
        }

        /**
         * position indexes activity.completionAdapter. input is the prefix the list was built
         * from.
         */
        private fun applyCompletion(
            activity: TerminalActivity,
            callback: CompletionCallback,
            input: String,
            terminalFragment: TerminalFragment,
            position: Int
        ) {
            val completionAdapter = AppHolder.getInstance().completionDBAdapter
            val adapter = activity.completionAdapter
            val matchOption = adapter.getItem(position)
            if (!matchOption.isSnippet) {
                callback.snippetSelected = false
                val completionString = matchOption.toString()
                val startIndex = completionString.indexOf(input)
                // Text is written only when the option starts with the input. For example, input
                // "gi" and option "git" write "t " to the session. Otherwise nothing is written
                // and the status stays "no", but the use counter is still updated.
                if (startIndex == 0) {
                    val substring = completionString.substring(startIndex + input.length, completionString.length)
                    val inputString = "$substring "
                    val inputChars = inputString.toCharArray()
                    terminalFragment.view!!
                        .findViewById<TerminalView>(R.id.terminalView).terminalSession?.write(inputChars)
                    callback.completionStatus = "yes";
                    callback.matchLength = input.length;
                    callback.matchPosition = position;
                }
                // The database update runs off the UI thread.
                val usageCounterThread = Thread { updateUseCounter(matchOption, completionAdapter) }
                usageCounterThread.start()
            } else {
                callback.snippetSelected = true
                val dbAdapter = AppHolder.getInstance().snippetDBAdapter
                val snippetLocalId = matchOption.snippetId.toLong()
                val snippet = dbAdapter.getItemByLocalId(snippetLocalId) as SnippetDBModel
                val enterCharByte = KeyCode.Key_BackSpace
                val enterChar = KeyCodes.toChars(enterCharByte)

                // one backspace per typed character to erase the input before inserting the snippet
                var command: CharArray = CharArray(0)
                for (i in 0 until input.length) {
                    command = ArrayUtils.addAll(command, *enterChar)
                }

                // For input "ls" and expression "ls -la", the session receives two backspaces
                // followed by "ls -la ".
                val snippetChars = "${snippet.expression} ".toCharArray()
                val strings = ArrayUtils.addAll(command, *snippetChars)
                terminalFragment.view!!
                    .findViewById<TerminalView>(R.id.terminalView).terminalSession?.write(strings)
                AnalyticsTracker.getInstance().sendSnippetUsedEvent(snippet.isShared)
            }
            // Runs after either branch, so the next keystroke starts a fresh completion.
            terminalFragment.view!!.findViewById<TerminalView>(R.id.terminalView)
                .terminalSession?.completionHandler?.reset()
        }

        /**
         * Undoes showCompletionResults: it empties the view-model list, refreshes the adapter so
         * it shows no items, dismisses the popup, drops the sender's result and redraws.
         */
        private fun clearCompletions(activity: TerminalActivity, view: TerminalView) {
            val termHandler: TerminalActivityViewModel = activity.terminalActivityViewModel;
            termHandler.completionList.clear();
            activity.completionAdapter.refreshItems();

            val mCompletionPopup: CompletionPopup = activity.completionPopup
            mCompletionPopup.dismiss();

            val session = view.terminalSession;
            val broadcastSender = session?.broadcastSender;
            if (broadcastSender != null) {
                // Null clears the result the broadcast sender holds.
                broadcastSender.setCompletionResult(null);
            }
            view.postInvalidate();
        }

        private fun showCompletionResults(resultBundle: CompletionResult, activity: TerminalActivity, callback: CompletionCallback, terminalFragment: TerminalFragment) {
            val matchList = resultBundle.completionList
            val completionString = resultBundle.input
            val termHandler = activity.terminalActivityViewModel
            // The list is replaced, not appended to, so stale matches from an earlier result never
            // remain.
            termHandler.completionList.clear()
            termHandler.completionList.addAll(matchList)
            val adapter = activity.completionAdapter
            val options = callback.createOption(completionString);
            adapter.setOnItemClickListener(options)
            val session = terminalFragment.view!!.findViewById<TerminalView>(R.id.terminalView).terminalSession
            val sender = session?.broadcastSender;
            // The session's broadcast sender keeps this result until clearCompletions sets it to
            // null.
            sender?.setCompletionResult(resultBundle);
            terminalFragment.view!!.findViewById<TerminalView>(R.id.terminalView).postInvalidate();
            val completionAdapter = activity.completionAdapter
            // The input length must be set before refreshItems so the refreshed items use it.
            completionAdapter.setInputLength(completionString.length);
            activity.completionAdapter.refreshItems();
            // Shown last, after the adapter holds the new items. The popup gets the match count
            // and is anchored to the terminal view.
            activity.completionPopup.show(matchList.size, terminalFragment.view?.findViewById<TerminalView>(R.id.terminalView));
        }
    }
}
