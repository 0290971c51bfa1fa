/*
 * Queues the runnable on the main looper, so it never runs inline.
 */
package app.ui

import android.os.Handler
import android.os.Looper

object MainThreadRunner {

    fun runOnMainThread(runnable: Runnable) {
        Handler(Looper.getMainLooper()).post(runnable)
    }
}
