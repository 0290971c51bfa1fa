package app.ui

import android.content.Context
import org.torrolia.certification.R

object ProgressDialogs {

    /**
     * Shows the loading_dot_dot_dot string and is not cancelable by default.
     */
    fun showProgressDialog(context: Context, string: String = context.getString(R.string.loading_dot_dot_dot), cancelable: Boolean = false): g1.f_2 {
        return g1.f_2.d_2(context).f(string).s(true, -1).b(cancelable).t()
    }
}
