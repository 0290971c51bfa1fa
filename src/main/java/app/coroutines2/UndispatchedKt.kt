package app.coroutines2

import e7.g_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.internal.s_2
import kotlinx.coroutines.internal.t_2
import kotlinx.coroutines.internal.y_2
import t7.k0_2
import t7.n1_2
import t7.v_2

/**
 * Runs the block on the calling thread until its first suspension, with no dispatch. When the
 * block returns a value, delegate is resumed directly.
 */
fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    val delegate = g_2.a(completion)
    val result = try {
        val context = completion.context
        val oldValue = y_2.c(context, null)
        // The finally hands oldValue back to y_2.a even when the block throws.
        try {
            startCoroutineUninterceptedOrReturn(receiver, delegate)
        } finally {
            y_2.a(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw while starting becomes a failure on delegate, never an exception to the caller.
        delegate.resumeWith(Result.failure(e))
        return
    }

    // COROUTINE_SUSPENDED means the block resumes delegate itself later.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        delegate.resumeWith(Result.success(result as T))
    }
}

internal fun <T, R> s_2<T>.undispatchedResult(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        v_2(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = S(result)
    if (state === n1_2.b) return COROUTINE_SUSPENDED
    // A v_2 state is thrown here instead of returned.
    if (state is v_2) {
        val continuation = o
        val exceptionValue = if (k0_2.d() && continuation is e7.d_2) t_2.a(state.a, continuation) else state.a
        throw exceptionValue
    }
    return n1_2.h(state)
}
