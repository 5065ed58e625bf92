/*
 * Lists the stored SSH keys that aren't marked deleted, by title. It reloads them whenever a local
 * broadcast with the refresh action arrives, opens the key generation screen from its button, and
 * on a tap asks for a host and exports that key to it. showKeys fills the list rows and the keys
 * field together, so a row's position is also the key's index. The receiver is registered while
 * the view exists.
 */
package com.server.auditor.ssh.client.keymanager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.valmenex.termius.libtermius.wrappers.TerminalConnectionManager

/** The keychain: the stored SSH keys by title, the way to generate a new one, and a tapped key's export to a host. */
class SshKeysFragment : Fragment() {

    private lateinit var adapter: ArrayAdapter<String>
    /**
     * Kept in the same order as the adapter's rows; empty until the first showKeys.
     */
    private var keys: List<SshKeyDBModel> = emptyList()

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = showKeys()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ssh_keys_fragment, container, false)

    /**
     * The adapter is set before the receiver is registered and before showKeys runs, since both
     * read it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1)
        val list = view.findViewById<ListView>(R.id.keys_list)
        list.adapter = adapter
        list.emptyView = view.findViewById(R.id.keys_empty)
        list.setOnItemClickListener { _, _, position, _ -> chooseHost(keys[position]) }
        view.findViewById<Button>(R.id.generate_key_button).setOnClickListener {
            startActivity(Intent(requireContext(), SshKeyGenActivity::class.java))
        }
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(refreshReceiver, IntentFilter("com.valmenex.gloria.SA_REFRESH_SSH_KEYS"))
        showKeys()
    }

    /**
     * Unregisters the receiver registered in onViewCreated, so a refresh can't reach an adapter
     * whose list is gone.
     */
    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        super.onDestroyView()
    }

    /**
     * Replaces both the keys and the rows in one pass; map keeps the order, which the click
     * handler's position lookup depends on.
     */
    private fun showKeys() {
        keys = AppHolder.getInstance().getSshKeyDBAdapter().getItemListWhichNotDeleted()
        adapter.clear()
        adapter.addAll(keys.map { it.label })
    }

    /** The key goes to the host the user picks; a toast tells how its export ended. */
    private fun chooseHost(key: SshKeyDBModel) {
        // Each dialog item is a host's title, or its address when the title is null (an empty
        // title stays empty); which indexes hosts in that same order.
        val hosts = AppHolder.getInstance().hostDBAdapter.getItemListWhichNotDeleted()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.export_key_to_host)
            .setItems(hosts.map { it.title ?: it.address }.toTypedArray()) { _, which ->
                val activity = requireActivity()
                TerminalConnectionManager.exportKey(activity, key, hosts[which].idInDatabase) { exported, message ->
                    val text = if (exported) activity.getString(R.string.key_exported)
                    else activity.getString(R.string.key_export_failed, message.orEmpty())
                    Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
                }
            }
            .show()
    }
}
