package com.server.auditor.ssh.client.security

import com.nulabinc.zxcvbn.Strength
import com.nulabinc.zxcvbn.Zxcvbn
import com.server.auditor.ssh.client.crypto.HexCodec
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

/** Scores a new password with zxcvbn and reports the score, the advice and whether it suffices. */
class PasswordStrengthChecker(private val callback: AuthCallback) {
    interface AuthCallback {
        fun onScoreUpdated(strength: Strength)
        fun onWarningUpdated(warning: String)
        fun onSuggestionsUpdated(suggestion: List<String>)
        fun onMatchRequiredScore()
        fun onWeakScore()
    }

    /** password: the hex bytes of the password, as the screens hand it on. */
    fun checkStrength(password: ByteArray) {
        val raw = HexCodec.decode(password)
        val chars = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(raw))
        raw.fill(0)
        val strength = Zxcvbn().measure(chars)
        chars.array().fill(0.toChar())
        callback.onScoreUpdated(strength)
        callback.onWarningUpdated(strength.feedback.warning.orEmpty())
        callback.onSuggestionsUpdated(strength.feedback.suggestions)
        if (strength.score >= REQUIRED_SCORE) callback.onMatchRequiredScore() else callback.onWeakScore()
    }

    companion object {
        const val REQUIRED_SCORE = 3
    }
}
