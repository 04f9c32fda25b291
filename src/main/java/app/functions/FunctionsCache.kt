/*
 * Keeps the factory it is given alongside an empty map of instances that accepts any key and
 * value.
 */
package app.functions

class FunctionsCache constructor(
    private val functionsFactory: FunctionsFactory,
) {
    private val instances: MutableMap<Any?, Any?> =
        HashMap<Any?, Any?>()
}
