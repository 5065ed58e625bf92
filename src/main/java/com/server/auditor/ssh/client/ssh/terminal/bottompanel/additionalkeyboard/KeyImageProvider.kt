package com.server.auditor.ssh.client.ssh.terminal.bottompanel.additionalkeyboard

import android.content.SharedPreferences
import com.server.auditor.ssh.client.R

/** The key images for a notice that names keys ("Ctrl+Alt"); none when a part is no key or images are off. */
object KeyImageProvider {
    private val keyImages = mapOf("Ctrl" to R.drawable.key_ctrl, "Alt" to R.drawable.key_alt)

    @JvmStatic
    fun getImages(settings: SharedPreferences, notice: String, inverse: Boolean): List<Int> {
        if (!settings.getBoolean("terminal_key_images", true)) return emptyList()
        val images = notice.split("+").mapNotNull { keyImages[it.trim()] }
        return if (images.size == notice.split("+").size) images else emptyList()
    }
}
