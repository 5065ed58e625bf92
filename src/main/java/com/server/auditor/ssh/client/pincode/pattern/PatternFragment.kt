/*
 * Adds nine numbered buttons to a grid. Each click appends the button's number to a shared builder
 * and disables it, so every dot counts once. The done button refuses patterns under four dots and
 * hands the others to the activity's PinScreenViewModel. It then shows the next prompt or a
 * wrong-code message, clears the builder and enables all dots again.
 */
package com.server.auditor.ssh.client.pincode.pattern

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.pincode.PinScreenViewModel

/**
 * A pattern of at least four of nine dots, touched in order, to set (this screen) or to unlock
 * (LockFragment); the dots' numbers in that order are the code.
 */
open class PatternFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.pattern_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val presenter = ViewModelProvider(requireActivity()).get(PinScreenViewModel::class.java)
        val prompt = view.findViewById<TextView>(R.id.pattern_prompt)
        val grid = view.findViewById<GridLayout>(R.id.pattern_grid)
        val pattern = StringBuilder()
        prompt.setText(presenter.promptRes())
        for (dot in 1..9) {
            grid.addView(Button(requireContext()).apply {
                text = dot.toString()
                setOnClickListener {
                    // Disabling right after appending keeps a dot from entering the code twice.
                    if (isEnabled) pattern.append(dot)
                    isEnabled = false
                }
            })
        }
        view.findViewById<Button>(R.id.pattern_done).setOnClickListener {
            // Example: dots 1, 5 and 9 give "159", which has length 3 and is too short. Short
            // patterns never reach the view model.
            if (pattern.length < 4) {
                prompt.setText(R.string.pattern_too_short)
            } else {
                val accepted = presenter.onCodeEntered(pattern.toString())
                // Accepting the code may have finished the screen, so the prompt is only set while
                // the fragment is attached.
                if (isAdded) prompt.setText(if (accepted) presenter.promptRes() else R.string.pin_wrong)
            }
            // Resets for the next try whatever the outcome: too short, accepted or refused.
            pattern.setLength(0)
            for (i in 0 until grid.childCount) grid.getChildAt(i).isEnabled = true
        }
    }
}
