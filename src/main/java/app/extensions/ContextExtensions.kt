package app.extensions

import android.content.Context
import app.ui.ScreenLockChecker

/**
 * Returns true if device is online
 */
fun Context.hasActiveNetwork(): Boolean = ScreenLockChecker.activeNetwork(this) != null
