/*
 * Adds small helpers to activities for the toolbar back button, snackbars, toasts and status bar
 * color animation. Snackbars attach to the activity's content root view. The color animator is
 * returned unstarted, so the caller must call start.
 */
package app.extensions

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.app.Activity
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.google.android.material.snackbar.Snackbar
import org.torrolia.certification.R

/**
 * One evaluator instance is shared by every status bar animator this file creates.
 */
private val argbEvaluator = ArgbEvaluator()

fun Activity.addBackButton(toolbar: Toolbar) {
    // Tapping the icon runs the activity's normal back handling through onBackPressed.
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
    toolbar.setNavigationOnClickListener { onBackPressed() }
}

fun Activity.showSnackbarRes(messageRes: Int, duration: Int = Snackbar.LENGTH_SHORT) {
    Snackbar.make(findViewById(android.R.id.content), messageRes, duration).show()
}

fun Activity.showSnackbar(text: String, duration: Int = Snackbar.LENGTH_SHORT) {
    Snackbar.make(findViewById(android.R.id.content), text, duration).show()
}

/**
 * Creates an animator that changes the status bar color from [startColor]
 * (the current color by default) to [endColor].
 */
fun Activity.animateStatusBarColor(
    endColor: Int,
    startColor: Int = window.statusBarColor
): ObjectAnimator {
    // ObjectAnimator changes the window's statusBarColor property through its setter, and the
    // shared evaluator blends the colors, for example halfway between red and blue.
    return ObjectAnimator.ofObject(window, "statusBarColor", argbEvaluator, startColor, endColor)
}


fun Activity.showToast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}
