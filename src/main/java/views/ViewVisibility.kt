package views

import android.view.View

/**
 * Hides the view without keeping its space in the layout.
 */
fun View.hideView() {
    visibility = View.GONE
}

fun View.showView() {
    visibility = View.VISIBLE
}
