/*
 * Exception whose message is always "Unauthorized"; it takes no arguments.
 */
package app.errors

class UnauthorizedException : Exception("Unauthorized")
