/*
 * Backs the terminal screen across configuration changes and answers the terminal library's
 * completion requests. Suggestions come from the stored completions, read on the calling thread
 * through runBlocking, and from the snippets that are not deleted. Every entered command is
 * written back, either raising its use count or adding a new row, so the order of later
 * suggestions follows use.
 */
package com.server.auditor.ssh.client.ssh.terminal

import android.content.ContentValues
import android.content.SharedPreferences
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Vibrator
import androidx.lifecycle.ViewModel
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.database.models.BaseDBModel
import com.server.auditor.ssh.client.database.models.CompletionDBModel
import com.server.auditor.ssh.client.support.CompletionRepository
import kotlinx.coroutines.runBlocking
import terminal.lib.core.completion.CompletionOption
import terminal.lib.core.completion.TerminalCompletionHandler

/**
 * The terminal screen's state: the completions on offer, the bell settings and devices, and the
 * source of completions (the commands entered before, most used first, then the snippets).
 */
class TerminalActivityViewModel : ViewModel(), TerminalCompletionHandler.CompletionProvider {

    /**
     * Read once when the view model is built, so a settings change shows only in a later view
     * model. Notification and sound default to on, vibration to off.
     */
    class TerminalParameters(settings: SharedPreferences) {
        val isNotificationEnabled = settings.getBoolean("terminal_bell_notification", true)
        val isSoundEnabled = settings.getBoolean("terminal_bell_sound", true)
        val isVibrationEnabled = settings.getBoolean("terminal_bell_vibration", false)
    }

    val completionList: MutableList<CompletionOption> = mutableListOf()
    val terminalParameters = TerminalParameters(App.getInstance().settings)
    /**
     * RingtoneManager.getRingtone can return null, hence the nullable type.
     */
    var ringtone: Ringtone? = RingtoneManager.getRingtone(TermiusApplication.getTermiusAppContext(),
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
    var vibrator: Vibrator? = TermiusApplication.getTermiusAppContext().getSystemService(Vibrator::class.java)
    var isIgnoreTap = false

    private val completionAdapter = AppHolder.getInstance().completionDBAdapter
    private val completionRepository = CompletionRepository(completionAdapter)

    /**
     * runBlocking holds the calling thread until the repository returns; rows marked deleted are
     * left out.
     */
    private fun storedCompletions(): List<CompletionDBModel> = runBlocking { completionRepository.getCompletions() }
        .filter { it.status != BaseDBModel.STATUS_DELETED }

    override fun getOptions(input: String): List<CompletionOption> {
        // An exact match is dropped, as it adds nothing. For input "gi" with stored "gi", "git
        // status" (5 uses) and "git" (9 uses), the history part is "git", then "git status".
        val history = storedCompletions()
            .filter { it.expression.startsWith(input) && it.expression != input }
            .sortedByDescending { it.useCounter }
            .map { CompletionOption(it.expression, it.idInDatabase, false, 0) }
        // A snippet matches on its title or its expression and is shown by its title, falling back
        // to the expression when the title is null.
        val snippets = AppHolder.getInstance().snippetDBAdapter.itemListWhichNotDeleted
            .filter { it.title?.startsWith(input) == true || it.expression?.startsWith(input) == true }
            .map { CompletionOption(it.title ?: it.expression, null, true, it.idInDatabase) }
        // History always comes before snippets, whatever their counts.
        return history + snippets
    }

    /** A command entered in the terminal joins the completions, or counts one more use. */
    override fun onCommandEntered(command: String) {
        // Matches the exact text among non-deleted rows; with duplicates, only the first one in
        // the repository's order is updated.
        val known = storedCompletions().firstOrNull { it.expression == command }
        if (known != null) {
            known.useCounter += 1
            known.updated = System.currentTimeMillis()
            completionAdapter.editItemById(known.idInDatabase, known.toContentValues())
        } else {
            val values = ContentValues()
            values.put("expression", command)
            values.put("use_counter", 1)
            values.put("updated", System.currentTimeMillis())
            completionAdapter.addItem(CompletionDBModel(values))
        }
    }
}
