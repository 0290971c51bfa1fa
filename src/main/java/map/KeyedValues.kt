package map

import base.Named
import lookup.Lookup

/**
 * Maps keys of T to values of V, where V may be a nullable type.
 */
interface KeyedValues<T, V: Any?> : Values<V>, Lookup<T, V> {
    operator fun get(key: T): V

    interface Entry<T, V: Any?> : Keyed, Named, Lookup<T, V>

    val entry: Entry<T, V>
}
