package app.extensions

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Throws when the layout has no EditText.
 */
fun TextInputLayout.requireEditText(): EditText =
        editText!!

/**
 * Returns true and shows text as the error when the field is missing or holds no characters.
 * Otherwise it clears the error and returns false.
 */
fun TextInputLayout.setErrorIfBlank(text: String): Boolean {
    if (!editText?.text?.toString().isNullOrEmpty()) {
        error = null
        return false
    }
    error = text
    return true
}
