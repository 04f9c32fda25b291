package app.events3

import android.content.Context

// Fabrique de l'état du service à partir du contexte.
object ServiceStateFactory : (Context) -> ValreVikState {
    /**
     * Each call builds a new ValreVikState bound to the given context.
     */
    override fun invoke(context: Context) = ValreVikState(context)
}
