package app.events

/**
 * Posted after PDCs were deleted from the history.
 */
class DeleteEvent
