package app.logging

import android.util.Log
import java.util.Locale

object ErrorLogger {
    private const val TAG = "ErrorLogger"

    /**
     * A failure the screen recovers from or reports itself.
     */
    fun log(throwable: Throwable) {
        Log.w(TAG, throwable.toString(), throwable)
    }

    /**
     * A note; with arguments, message is a String.format pattern.
     */
    fun log(message: String, vararg args: Any?) {
        Log.i(TAG, if (args.isEmpty()) message else String.format(Locale.US, message, *args))
    }

    fun logError(throwable: Throwable) {
        Log.e(TAG, throwable.toString(), throwable)
    }
}
