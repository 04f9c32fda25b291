/*
 * Wraps the TelescopeConnectionManager constructor as a one-argument function: invoke casts its
 * argument to Context and builds a new manager from it.
 */
package app.discovery

import android.content.Context
import kotlin.jvm.internal.FunctionReferenceImpl

object ContextFactory : FunctionReferenceImpl(
    1,
    TelescopeConnectionManager::class.java,
    "<init>",
    "<init>(Landroid/content/Context;)V",
    0
), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val p1 = p1 as Context
        return TelescopeConnectionManager(p1)
    }
}
