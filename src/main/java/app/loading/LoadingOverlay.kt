/*
 * Covers the activity's content view with a translucent layer that holds a centred spinner, and
 * removes it again. The one field remembers the added layer, so start and stop pair up and either
 * may be called repeatedly.
 */
package app.loading

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A progress spinner over the whole content of [activity], which also swallows touches until
 * [stop] removes it.
 */
class LoadingOverlay(private val activity: Activity) {

    /**
     * Non-null exactly while a layer added by start is attached; stop clears it so a later start
     * builds a fresh one.
     */
    private var overlay: View? = null

    fun start() {
        // Starting twice keeps the one overlay.
        if (overlay != null) return
        // With no content view, start does nothing and overlay stays null, so a following stop is
        // a no-op.
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val frame = FrameLayout(activity).apply {
            setBackgroundColor(Color.argb(96, 255, 255, 255))
            // Being clickable makes the frame consume touches, so views underneath never receive
            // them.
            isClickable = true
            addView(
                ProgressBar(activity),
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )
        }
        content.addView(frame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        overlay = frame
    }

    fun stop() {
        val frame = overlay ?: return
        (frame.parent as? ViewGroup)?.removeView(frame)
        overlay = null
    }
}
