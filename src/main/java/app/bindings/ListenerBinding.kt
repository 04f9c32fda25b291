/*
 * Installs a listener on a map delegate through a setter: attach passes the listener, while detach
 * and clear both pass null.
 */
package app.bindings

import mivelor.MapDelegate

class ListenerBinding(
    val map: MapDelegate,
    val setter: Function2<Any?, Any?, Any?>,
    val listener: Any
) : ContextState {

    override fun attach() {
        
        setter.invoke(map, listener)
    }

    override fun detach() {
        
        setter.invoke(map, null)
    }

    override fun clear() {
        
        setter.invoke(map, null)
    }
}
