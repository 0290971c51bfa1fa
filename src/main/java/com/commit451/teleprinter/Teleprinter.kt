/*
 * Detects the soft keyboard opening and closing by comparing the content view's root height with
 * its visible window frame on every global layout, and offers helpers to show or hide it. With
 * autoAttach, the constructor registers it as layout listener and lifecycle observer, and
 * onDestroy removes the layout listener and drops all callbacks. keyboardVisible records the last
 * state, so callbacks fire only on a change, not on each layout.
 */
package com.commit451.teleprinter

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

/**
 * Teleprinter... like a keyboard...printer?
 */
class Teleprinter(
    activity: AppCompatActivity,
    private val autoAttach: Boolean = false
) : DefaultLifecycleObserver, ViewTreeObserver.OnGlobalLayoutListener {

    companion object {

    }

    /**
     * Held weakly so this object does not keep a destroyed activity alive.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    private val viewRef = WeakReference(activity.findViewById<View>(android.R.id.content))
    private val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    private var keyboardVisible = false
    private val shownListeners = ArrayList<(height: Int) -> Unit>()
    private val hiddenListeners = ArrayList<() -> Unit>()

    private val keyboardThreshold = activity.resources.getDimensionPixelSize(R.dimen.keyboard_threshold)

    init {
        if (autoAttach) {
            viewRef.get()?.viewTreeObserver?.addOnGlobalLayoutListener(this);
            activity.lifecycle.addObserver(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        viewRef.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(this);
        shownListeners.clear()
        hiddenListeners.clear()
    }

    /**
     * Returns false when the activity is gone or nothing has focus, since the window token comes
     * from the focused view.
     */
    fun hideKeyboard(flags: Int = 0): Boolean {
        val currentFocus = activityRef.get()?.currentFocus
        return if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow((currentFocus).windowToken, flags)
        } else {
            false
        }
    }

    fun showKeyboard(view: View, flags: Int = InputMethodManager.SHOW_IMPLICIT): Boolean {
        return inputMethodManager.showSoftInput(view, flags)
    }

    /**
     *  Something has changed with regards to the current state of the app layout
     */
    override fun onGlobalLayout() {
        val r = Rect()
        val view = viewRef.get() ?: return

        // r will be populated with the coordinates of your view that area still visible.
        view.getWindowVisibleDisplayFrame(r);

        // Height hidden below the visible frame; for example, a 2000 px root and a 1200 px frame
        // give 800, which is passed to shown listeners if it exceeds keyboard_threshold.
        val heightDiff = view.rootView.height - (r.bottom - r.top)
        if (!keyboardVisible && heightDiff > keyboardThreshold) {
            keyboardVisible = true
            shownListeners.forEach {
                it(heightDiff)
            }
        } else if (keyboardVisible && heightDiff < keyboardThreshold) {
            keyboardVisible = false
            hiddenListeners.forEach {
                it()
            }
        }
    }
}
