/*
 * Presents a fixed value array as a map keyed by Annotatable parameters. Slots holding
 * Monitors.lock count as absent.
 */
package app.json.binding

import app.reflect.IndexedKey
import java.util.AbstractMap
import reflect.Annotatable

class ParameterMap(
    private val parameterKeys: List<Annotatable>,
    private val values: Array<Any?>
) : AbstractMutableMap<Annotatable, Any?>() {

    /**
     * Lookups read the slot at the key's IndexedKey index, so each Annotatable key must also be an
     * IndexedKey. Other keys give false or null.
     */
    override fun containsKey(key: Any?): Boolean =
        key is Annotatable && values[(key as IndexedKey).index] !== Monitors.lock

    override fun get(key: Any?): Any? =
        if (key is Annotatable) {
            values[(key as IndexedKey).index].takeUnless { it === Monitors.lock }
        } else null

    /**
     * Pairs each key with the value at its list position and drops Monitors.lock slots, building a
     * new set on every read.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<Annotatable, Any?>>
        get() = parameterKeys.mapIndexed { index, key ->
            AbstractMap.SimpleEntry(key, values[index]) as MutableMap.MutableEntry<Annotatable, Any?>
        }.filterTo(mutableSetOf()) { it.value !== Monitors.lock }

    override fun put(key: Annotatable, value: Any?): Any? = null
}
