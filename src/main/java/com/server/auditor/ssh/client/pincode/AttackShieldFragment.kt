/*
 * Counts down the attack shield from the activity's PinScreenViewModel. A main-thread runnable
 * reads the time left once a second and rewrites the message with it. When no time is left, it
 * asks the view model to show the code check again.
 */
package com.server.auditor.ssh.client.pincode

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.server.auditor.ssh.client.R

/** Shown after too many wrong codes: counts down the time left, then lets the user try again. */
class AttackShieldFragment : Fragment() {

    private val handler = Handler(Looper.getMainLooper())
    private lateinit var presenter: PinScreenViewModel
    private lateinit var message: TextView

    private val tick = object : Runnable {
        override fun run() {
            // Rounds up to whole seconds. 1 ms left shows 1 and 1001 ms shows 2, while 0 or a
            // negative remainder ends the shield.
            val seconds = (presenter.shieldRemainingMillis() + 999) / 1000
            if (seconds <= 0) {
                presenter.onAttackShieldFinished()
            } else {
                message.text = getString(R.string.attack_shield_message, seconds)
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.attack_shield_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter = ViewModelProvider(requireActivity()).get(PinScreenViewModel::class.java)
        message = view.findViewById(R.id.attack_shield_message)
        // Runs the first tick at once; the handler posts every later one.
        tick.run()
    }

    override fun onDestroyView() {
        // Drops the pending tick so that none writes to the message after the view is gone.
        handler.removeCallbacks(tick)
        super.onDestroyView()
    }
}
