/*
 * Declares a keyed lookup through the get operator, plus an exposed entry.
 */
package map

interface KeyedValues<T, V: Any?> {
    operator fun get(key: T): V

    interface Entry<T, V: Any?>

    val entry: Entry<T, V>
}
