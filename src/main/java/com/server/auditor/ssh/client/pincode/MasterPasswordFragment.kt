/*
 * Shows a master-password field. Its unlock button hands the typed text, as bytes, to the
 * activity's PinScreenViewModel. On a match the view model clears the lock and finishes the
 * screen; otherwise the field shows an error.
 */
package com.server.auditor.ssh.client.pincode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.server.auditor.ssh.client.R

/** Turns the lock off for a user who has forgotten the code, on the account's master password. */
class MasterPasswordFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.master_password_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to the activity, so this is the same instance the code and
        // pattern screens use.
        val presenter = ViewModelProvider(requireActivity()).get(PinScreenViewModel::class.java)
        val input = view.findViewById<EditText>(R.id.master_password_input)
        view.findViewById<Button>(R.id.master_password_unlock).setOnClickListener {
            // The text is encoded as UTF-8 before it is compared with the stored key.
            if (!presenter.onMasterPasswordEntered(input.text.toString().toByteArray())) {
                input.error = getString(R.string.master_password_wrong)
            }
        }
    }
}
