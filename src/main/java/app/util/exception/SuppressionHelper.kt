/*
 * Attaches one throwable to another as suppressed by looking up Throwable's addSuppressed method
 * through reflection. The lookup runs once, when the holder object is first used. If no matching
 * public method is found, the reference is null and addSuppressed does nothing.
 */
package app.util.exception

import java.lang.reflect.Method

open class SuppressionHelper {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }
    private object SuppressedMethodHolder {

        val addSuppressedMethod = findThrowableMethod("addSuppressed", Throwable::class.java)

        init {
            // looked up, but the result is not kept
            findThrowableMethod("getSuppressed")
        }

        /**
         * A method matches only on its name plus the exact list of parameter types.
         */
        private fun findThrowableMethod(methodName: String, vararg argumentTypes: Class<*>): Method? {
            for (method in Throwable::class.java.methods) {
                if (method.name == methodName && method.parameterTypes.contentEquals(argumentTypes)) {
                    return method
                }
            }
            return null
        }

    }
}
