package app.objectstore

/** The state of the observe button: [AccountOkRecomposeScope] when enabled, else a [DisabledAction] with its reason. */
abstract class Extreme

/** The enabled observe button. */
object AccountOkRecomposeScope : Extreme() {
    override fun toString(): String = "Enabled"
}
