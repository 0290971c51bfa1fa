package app.android.context

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

fun Context.getColorCompat(@ColorRes id: Int): Int {
    return ContextCompat.getColor(this, id)
}

fun Context.getColorAttr(@AttrRes attr: Int, default: Int): Int {
    // The TypedArray is recycled in finally, so it is released even if getColor throws.
    val array = theme.obtainStyledAttributes(intArrayOf(attr))
    val color = try {
        array.getColor(0, default)
    } finally {
        array.recycle()
    }
    return color
}

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable {
    // Throws NullPointerException if the id resolves to no drawable.
    return ContextCompat.getDrawable(this, id)!!
}

fun Context.getResourceName2(id: Int): String {
    return resources.getResourceName(id)
}

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

/**
 * Retrieves a color integer value, either from a literal color value or resource, prioritized in that order. The usage of this method implies that the
 * caller wants to support both usages. Therefore, it asserts that either one of the input parameters will always be present.
 */
fun Context.getIntOrResource(literal: Int?, @ColorRes resource: Int?) : Int {
    // A literal wins even when a resource is also given. If neither is given, error throws
    // IllegalStateException.
    return when {
        literal != null -> literal
        resource != null -> getColorCompat(resource)
        else -> error("You must provide either a literal or resource value.")
    }
}

/**
 * Retrieves a string value, either from a literal string or resource, prioritized in that order. The usage of this method implies that the
 * caller wants to support both usages. Therefore, it asserts that either one of the input parameters will always be present.
 */
fun Context.getStringOrResource(literal: String?, @StringRes resource: Int?, vararg args: Any) : String {
    return when {
        literal != null -> literal
        resource != null -> getString2(resource, *args)
        else -> error("You must provide either a literal or resource value.")
    }
}

fun Context.getString2(id: Int, vararg args: Any): String {
    return resources.getString(id, *args)
}

fun Drawable.tintDrawable(@ColorInt color: Int): Drawable {
    // The tint is set on the drawable that wrap returns, so callers must use the return value
    // rather than the receiver.
    val tintedDrawable = DrawableCompat.wrap(this)
    DrawableCompat.setTint(tintedDrawable, color)
    return tintedDrawable
}
