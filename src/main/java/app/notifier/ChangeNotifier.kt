package app.notifier

import android.app.Activity
import app.events.EventBus
import app.events.RefreshEvent

/**
 * Tells the screens that show PDC totals that the member's PDCs changed: the dashboard reloads on
 * a [RefreshEvent].
 */
class ChangeNotifier(private val activity: Activity) {

    fun notifyChanged() {
        // The subscribers touch their views, so the event is delivered on the main thread (at
        // once when already there).
        activity.runOnUiThread { EventBus.post(RefreshEvent()) }
    }
}
