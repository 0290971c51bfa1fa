/*
 * Drives the real activities under Robolectric in one test method: it starts at LaunchActivity,
 * follows each started intent with next, and prints the visible text of every screen through show.
 * Without the run.user property it stops after the login screen. Otherwise it fills in the form,
 * waits for the button to enable, declines the AlertDialog if one appears, and prints the
 * dashboard once its progress text is filled in.
 */
package org.torrolia.certification

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.torrolia.certification.feature.launch.LaunchActivity

/**
 * The start command (run.sh, not part of the test run): launches the app from its launcher
 * activity against the API stand-in and prints each screen; with -Drun.user and -Drun.password it
 * logs in and shows the dashboard.
 */
class AppRun : StandInTest() {

    @Test
    fun run() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val login = next(launch)
        show(login)
        val user = System.getProperty("run.user") ?: return
        login.findViewById<TextInputLayout>(R.id.textEmail).editText!!.setText(user)
        login.findViewById<TextInputLayout>(R.id.textPassword).editText!!.setText(System.getProperty("run.password"))
        val button = login.findViewById<Button>(R.id.buttonLogin)
        // The button enables only once both fields pass validation, so clicking it earlier would
        // do nothing.
        waitUntil { button.isEnabled }
        button.performClick()
        // Either a dialog or a started activity may come first; the negative button is pressed
        // only when there is a dialog, and the run then waits for the next activity.
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog || shadowOf(login).peekNextStartedActivity() != null }
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(DialogInterface.BUTTON_NEGATIVE)?.performClick()
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        val home = next(login)
        // The dashboard loads asynchronously, and printing before the progress text arrives would
        // show an empty screen.
        waitUntil { home.findViewById<TextView?>(R.id.textProgress)?.text?.isNotEmpty() == true }
        show(home)
    }

    private fun show(activity: Activity) {
        // Runs the pending main-looper tasks so that posted UI updates are applied before
        // printing.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        println("==== ${activity.javaClass.simpleName}")
        print(activity.window.decorView, "")
    }

    private fun print(view: View, indent: String) {
        // A hidden view is skipped together with all of its children.
        if (view.visibility != View.VISIBLE) return
        when {
            // EditText is tested first because it is also a TextView; an empty input prints its
            // hint in brackets, or empty brackets when it has no hint.
            view is EditText -> println("$indent[${view.text.ifEmpty { view.hint ?: "" }}]")
            view is TextView && view.text.isNotBlank() -> println("$indent${view.text}")
        }
        // Each level of children is indented two more spaces.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
