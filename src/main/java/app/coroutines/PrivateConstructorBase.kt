package app.coroutines

import t7.p1_2

/**
 * Sealed, so every subclass must be declared in this package and module.
 */
sealed class PrivateConstructorBase : p1_2()
