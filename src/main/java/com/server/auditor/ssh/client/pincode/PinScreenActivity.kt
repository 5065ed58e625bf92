/*
 * Hosts the unlock screen: the activity creates its presenter, passes it the launching intent's
 * action plus key and back events, and the presenter answers through PinView calls. Those calls
 * swap which unlock fragment fills pin_container, start the biometric prompt, set a result, send
 * the app home or close the screen. Each of these UI actions is queued with launchWhenStarted, so
 * it runs only while the activity is at least started. The presenter must exist before any such
 * call, which is why it is assigned first in onCreate.
 */
package com.server.auditor.ssh.client.pincode

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.WindowManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.navigation.TransparentStatusBarActivity
import com.server.auditor.ssh.client.pincode.pattern.BiometricHelper
import com.server.auditor.ssh.client.pincode.pattern.LockFragment
import com.server.auditor.ssh.client.pincode.pattern.PatternFragment

class PinScreenActivity : TransparentStatusBarActivity(),
    PinPresenter.PinView {
    /**
     * Set at the start of onCreate. Every view callback and forwarded event uses it, so none may
     * run before that.
     */
    private lateinit var presenter: PinPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fetched through ViewModelProvider as PinScreenViewModel, so the same instance is
        // returned again after a configuration change recreates the activity.
        presenter = ViewModelProvider(this).get(PinScreenViewModel::class.java)

        // Get intent and action
        val intent = intent
        // A null intent or a null action both become an empty string, so the presenter always gets
        // a non-null value.
        val action = if (intent?.action != null) intent.action else ""
        setContentView(R.layout.ssh_pin_code)

        // FLAG_SECURE goes on before the presenter can show any fragment, so the first unlock view
        // is already covered.
        if (App.getInstance().isSecureScreenEnabled()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE)
        }
        presenter.onCreate(this, action)
    }

    override fun onDestroy() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onDestroy()
    }

    /**
     * Finishes this screen and then opens the home launcher in a new task, which sends the user
     * out of the app.
     */
    override fun performRestart() {
        lifecycleScope.launchWhenStarted {
            finish()
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The activity's own key handling is skipped. The presenter's return value alone tells the
        // system whether the key was consumed.
        return presenter.onKeyDown(keyCode, event)
    }

    override fun showPattern() {
        lifecycleScope.launchWhenStarted {
            // Deferring the commit until the activity is started keeps it from being committed
            // after the state has been saved.
            supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.fadein, R.anim.fadeout).replace(R.id.pin_container,
                    PatternFragment()).commit()
        }
    }

    override fun showLock() {
        lifecycleScope.launchWhenStarted {
            supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.fadein, R.anim.fadeout).replace(R.id.pin_container,
                    LockFragment()).commit()
        }
    }

    override fun startBiometricAuthentication() {
        lifecycleScope.launchWhenStarted {
            // Show the biometric prompt on the main thread
            Handler(Looper.getMainLooper()).post {
                // The success callback checks whether the activity is finishing or destroyed. A
                // result that arrives after the screen has closed therefore never reaches the
                // presenter.
                BiometricHelper.authenticate(this@PinScreenActivity,
                        getString(R.string.app_name),
                        ContextCompat.getMainExecutor(this@PinScreenActivity),
                        object : BiometricPrompt.AuthenticationCallback() {
                            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                                super.onAuthenticationSucceeded(result)
                                if (!this@PinScreenActivity.isFinishing && !this@PinScreenActivity.isDestroyed) {
                                    presenter.onSuccessBiometricAuthentication()
                                }
                            }
                        })
            }
        }
    }

    override fun showEnterMasterPassword() {
        lifecycleScope.launchWhenStarted {
            supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.fadein, R.anim.fadeout).replace(R.id.pin_container,
                    MasterPasswordFragment()).commit()
        }
    }

    override fun showAttackShield() {
        lifecycleScope.launchWhenStarted {
            supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.fadein, R.anim.fadeout).replace(R.id.pin_container,
                    AttackShieldFragment()).commit()
        }
    }

    override fun showPin4() {
        lifecycleScope.launchWhenStarted {
            supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.fadein, R.anim.fadeout).replace(R.id.pin_container,
                    PinCodeFragment.newInstance(4)).commit()
        }
    }

    override fun showPin6() {
        lifecycleScope.launchWhenStarted {
            supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.fadein, R.anim.fadeout).replace(R.id.pin_container,
                    PinCodeFragment.newInstance(6)).commit()
        }
    }

    override fun onBackPressed() {
        // Back is handled only by the presenter, and super is never called.
        presenter.onBackPressed()
    }

    override fun finishCanceled() {
        // finishCanceled and finishOk only set the result code. The screen stays open until
        // close() is called.
        setResult(RESULT_CANCELED)
    }

    override fun finishOk() {
        setResult(RESULT_OK)
    }

    override fun close() {
        lifecycleScope.launchWhenStarted { finish() }
    }

    companion object
}
