/*
 * Fans a single CAB or menu event out to a list of callbacks, invoking them in list order.
 */
package app.menu

import android.view.Menu
import android.view.MenuItem
import com.afollestad.materialcab.attached.AttachedCab

fun dispatchCabMenu(callbacks: List<(AttachedCab, Menu) -> Unit>,
                    cab: AttachedCab, menu: Menu) {
    callbacks.forEach { callback -> callback.invoke(cab, menu) }
}

/**
 * all stops at the first callback returning false, so later ones are not invoked; an empty list
 * yields false.
 */
fun dispatchMenuItem(callbacks: List<(MenuItem) -> Boolean>, menuItem: MenuItem): Boolean = when {
    callbacks.isEmpty() -> false
    else -> callbacks.all { callback -> callback.invoke(menuItem) }
}

/**
 * Unlike dispatchMenuItem, an empty list allows destruction and returns true.
 */
fun canDestroyCab(callbacks: List<(AttachedCab) -> Boolean>, cab: AttachedCab): Boolean = when {
    callbacks.isEmpty() -> true
    else -> callbacks.all { callback -> callback.invoke(cab) }
}
