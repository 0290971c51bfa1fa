/*
 * Sealed MainCoroutineDispatcher base; only subclasses allowed by sealing rules can extend it.
 */
package app.coroutines

import kotlinx.coroutines.MainCoroutineDispatcher

sealed class PrivateConstructorBase : MainCoroutineDispatcher()
