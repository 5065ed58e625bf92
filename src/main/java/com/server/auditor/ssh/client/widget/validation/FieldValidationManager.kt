package com.server.auditor.ssh.client.widget.validation

import android.widget.EditText
import androidx.annotation.StringRes

/** Checks a field's text and shows the given error on the field when the check fails. */
class FieldValidationManager(private val field: EditText) {
    fun validate(@StringRes errorRes: Int, isValid: (String?) -> Boolean): Boolean {
        val valid = isValid(field.text?.toString())
        field.error = if (valid) null else field.context.getString(errorRes)
        return valid
    }
}
