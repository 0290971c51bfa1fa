package app.events

/**
 * Asks the dashboard to reload. Open so that more specific events reach RefreshEvent subscribers
 * too (greenrobot delivers events to the handlers of their supertypes).
 */
open class RefreshEvent
