package app.events

/**
 * Posted after a PDC activity was added; as a [RefreshEvent] it makes the dashboard reload.
 */
class ActivityAddedEvent : RefreshEvent()
