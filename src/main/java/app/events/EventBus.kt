package app.events

import org.greenrobot.eventbus.EventBus as GreenRobotEventBus

/**
 * The app's one bus: greenrobot's default instance. Subscribers mark their handlers @Subscribe.
 */
object EventBus {
    private val bus: GreenRobotEventBus
        get() = GreenRobotEventBus.getDefault()

    /**
     * Registering an already registered subscriber does nothing (greenrobot would throw).
     */
    fun register(subscriber: Any) {
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        bus.unregister(subscriber)
    }

    fun post(event: Any) {
        bus.post(event)
    }
}
