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
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder

/** The keychain: the stored SSH keys by title, and the way to generate a new one. */
class SshKeysFragment : Fragment() {

    private lateinit var adapter: ArrayAdapter<String>

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = showKeys()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ssh_keys_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1)
        val list = view.findViewById<ListView>(R.id.keys_list)
        list.adapter = adapter
        list.emptyView = view.findViewById(R.id.keys_empty)
        view.findViewById<Button>(R.id.generate_key_button).setOnClickListener {
            startActivity(Intent(requireContext(), SshKeyGenActivity::class.java))
        }
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(refreshReceiver, IntentFilter("com.valmenex.gloria.SA_REFRESH_SSH_KEYS"))
        showKeys()
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        super.onDestroyView()
    }

    private fun showKeys() {
        adapter.clear()
        adapter.addAll(AppHolder.getInstance().getSshKeyDBAdapter().getItemListWhichNotDeleted().map { it.label })
    }
}
