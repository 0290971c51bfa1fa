/*
 * Shows and returns an indeterminate progress dialog with a loading message, not cancelable by
 * default; the caller must dismiss it.
 */
package app.ui

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import org.torrolia.certification.R

object ProgressDialogs {

    fun showProgressDialog(context: Context, string: String = context.getString(R.string.loading_dot_dot_dot), cancelable: Boolean = false): MaterialDialog {
        return MaterialDialog.Builder(context).content(string).progress(true, -1).cancelable(cancelable).show()
    }
}
