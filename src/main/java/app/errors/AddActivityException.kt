package app.errors

/**
 * The server refused to add an activity; carries the server's first message.
 */
class AddActivityException(message: String?) : ApiException(message)
