/*
 * Holds a menu row's position, title and already-loaded optional icon.
 */
package app.menu2

import android.graphics.drawable.Drawable

class MenuItem2(
    val position: Int,
    val title: CharSequence,
    val icon: Drawable?
)
