package app.menu

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.appcompat.widget.Toolbar
import app.android.context.getResourceName2
import cab.ActionModeCab
import cab.ToolbarCab

fun attachToolbar(activity: Activity, id: Int, exec: (ActionModeCab) -> Unit): ActionModeCab {
    // Only used in the error message.
    val resourceName = activity.getResourceName2(id)

    // Set when the toolbar takes the place of the view with the given id
    var inPlace = false

    // Is a toolbar view already attached?
    val view = activity.findViewById<View>(id)
    // An existing Toolbar is reused, and a ViewStub is replaced by a toolbar keeping the same id
    // (both in place); any other ViewGroup gets a new toolbar appended as a child.
    val toolbar = when (view) {
        // Yes, use it
        is Toolbar -> {
            inPlace = true
            view
        }
        is ViewStub -> {
            // No, we need to inflate our layout with a toolbar to it
            view.inflatedId = id
            // Must be set before inflate(), which reads it.
            view.layoutResource = R.layout.toolbar
            inPlace = true
            view.inflate() as Toolbar
        }
        is ViewGroup -> {
            // No, we need to inflate our layout with a toolbar to it
            (LayoutInflater.from(view.context)
                    .inflate(R.layout.toolbar, view, false) as Toolbar).apply {
                        // Inflated against the parent for layout params, then added explicitly.
                        view.addView(this)
                    }
        }
        else -> throw IllegalStateException("Unable to attach to $resourceName, it's not a ViewStub or ViewGroup.")
    }

    val internalToolbar = ToolbarCab(activity, toolbar, inPlace)
    // The caller configures the cab before setup() runs.
    exec(internalToolbar)
    internalToolbar.setup()
    return internalToolbar
}
