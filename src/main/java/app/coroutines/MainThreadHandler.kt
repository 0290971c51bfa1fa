/*
 * Builds Handlers whose messages are asynchronous, choosing by API level between
 * Handler.createAsync, a reflected three-argument constructor, or a plain Handler. At load it also
 * tries to build a main-looper dispatcher, and any failure is ignored.
 */
package app.coroutines

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        runCatching { createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher() }
    }

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        // A synchronous handler was requested, or the API is too old for async handlers.
        if (!async || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return Handler(looper)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Handler.createAsync is used starting from API 28.
            val method = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            )
            // createAsync is static, so invoke takes a null receiver.
            return method.invoke(null, looper) as Handler
        }
        return try {
            // Reflects the constructor that takes a Looper, a Callback and an async flag, and
            // passes no callback.
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            ).newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            // Constructor absent. Fall back to the non-async constructor.
            Handler(looper)
        }
    }
}
