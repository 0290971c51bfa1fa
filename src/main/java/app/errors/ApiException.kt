package app.errors

/**
 * A failure the server explained; the message is shown to the user as is.
 */
open class ApiException(message: String?) : Exception(message)
