/*
 * Function object that builds a new CircleIconButton for each Context it is called with.
 */
package app.bodies.query

import android.content.Context

object WrapperConstructor : (Context) -> CircleIconButton {
    override fun invoke(context: Context) : CircleIconButton {
        return CircleIconButton(context)
    }
}
