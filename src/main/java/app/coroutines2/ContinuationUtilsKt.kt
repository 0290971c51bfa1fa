package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.e_2

fun Continuation<*>.resumeWithException(exception: Throwable): Unit = resumeWithCaughtException(exception)
private fun Continuation<*>.resumeWithCaughtException(exception: Throwable): Unit {
    resumeWith(Result.failure(exception))
    // The failure reaches the continuation and is still thrown to the caller.
    throw exception
}

/**
 * If starting throws, completion receives the failure and the exception is rethrown from here.
 */
fun Continuation<Unit>.startCoroutineCancellable(completion: Continuation<*>) =
        try {
            e_2.b(intercepted(), Result.success(Unit), null)
        } catch (e: Throwable) {
            completion.resumeWithException(e)
        }

fun <R, T> (suspend R.() -> T).startCoroutineCancellableWith(
        receiver: R, completion: Continuation<T>,
        onCancellation: ((Throwable) -> Unit)? = null
) =
        try {
            // onCancellation is passed through unchanged and is null by default.
            e_2.b(createCoroutineUnintercepted(receiver, completion).intercepted(), Result.success(Unit), onCancellation)
        } catch (e: Throwable) {
            completion.resumeWithException(e)
        }
