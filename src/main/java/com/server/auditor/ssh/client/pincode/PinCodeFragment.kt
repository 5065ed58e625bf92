/*
 * Takes a PIN whose length comes from newInstance. A length filter caps the field. A text watcher
 * hands the code to the activity's PinScreenViewModel as soon as it reaches that length, then
 * clears it. The prompt follows the view model's state or shows a wrong-code message. The forgot
 * button appears only when a master-password reset is allowed.
 */
package com.server.auditor.ssh.client.pincode

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.utils.SimpleTextWatcher

/** Takes a PIN of the given length (4 or 6 digits) and hands it to the lock once it is complete. */
class PinCodeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.pin_code_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val presenter = ViewModelProvider(requireActivity()).get(PinScreenViewModel::class.java)
        // getInt gives 0 when the key is missing, so the fragment must be made through
        // newInstance.
        val length = requireArguments().getInt(LENGTH_KEY)
        val prompt = view.findViewById<TextView>(R.id.pin_prompt)
        val input = view.findViewById<EditText>(R.id.pin_input)
        prompt.setText(presenter.promptRes())
        input.filters = arrayOf(InputFilter.LengthFilter(length))
        input.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                if (s.length != length) return
                val accepted = presenter.onCodeEntered(s.toString())
                // Handling the code may have finished the screen, so the view is only touched
                // while the fragment is still attached.
                if (!isAdded) return
                prompt.setText(if (accepted) presenter.promptRes() else R.string.pin_wrong)
                // Clearing fires the watcher again, but the empty text is shorter than the length,
                // so it returns at once.
                s.clear()
            }
        })
        val forgot = view.findViewById<Button>(R.id.pin_forgot)
        forgot.visibility = if (presenter.canResetWithMasterPassword()) View.VISIBLE else View.GONE
        forgot.setOnClickListener { presenter.onForgotCode() }
    }

    companion object {
        private const val LENGTH_KEY = "pin_length"

        fun newInstance(length: Int) = PinCodeFragment().apply {
            arguments = Bundle().apply { putInt(LENGTH_KEY, length) }
        }
    }
}
