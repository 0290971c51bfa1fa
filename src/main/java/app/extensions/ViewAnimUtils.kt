/*
 * Two extension functions animate a view's layout height: expand grows it toward fullHeight and
 * collapse shrinks it from its measured height toward collapsedHeight, each resetting
 * layoutParams.height and requesting layout every frame.
 */
package app.extensions

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import kotlin.math.max

fun View.expand(fullHeight: Int, startHeight: Int) {
    val view = this
    view.layoutParams.height = startHeight
    view.visibility = View.VISIBLE

    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // Height is floored at startHeight, so with fullHeight 400 and startHeight 100 it
            // stays 100 until progress passes 0.25.
            view.layoutParams.height = max((fullHeight * interpolatedTime).toInt(), startHeight)
            view.requestLayout()
        }

        // Tells the animation system that the view's bounds change during the animation.
        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    // 1dp/ms
    animation.duration = (fullHeight / view.resources.displayMetrics.density).toLong()
    view.startAnimation(animation)
}

fun View.collapse(collapsedHeight: Int) {
    val view = this
    // Relies on measuredHeight, so the view must already be measured.
    val initialHeight = view.measuredHeight

    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // With initialHeight 300 and progress 0.5 this gives 150, never below collapsedHeight.
            view.layoutParams.height = max(initialHeight - (initialHeight * interpolatedTime).toInt(), collapsedHeight)
            view.requestLayout()
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    // 1dp/ms
    animation.duration = (initialHeight / view.resources.displayMetrics.density).toLong()
    view.startAnimation(animation)
}
