// The datatransport runtime's component builder (DaggerTransportRuntimeComponent.Builder.build),
// which the decompiler had merged into SettingsStore; moved here as it stands. Its classes are that
// library's obfuscated internals (package-private there) and nothing calls it, so it stays out of the build.
package app.settings2

import A.b
import Y1.o_2
import f3.g_2
import i1.x
import jb.l
import q0.k_2
import q0.m
import r0.e
import android.content.Context

class TransportComponentBuilder(var context: Context?) {
    /**
     * Builds a new k_2 on each call and throws IllegalStateException if context is null. Fields
     * are set in this order because later stages read a, b, c, d and e back from the component.
     */
    fun buildComponent(): k_2 {
        val appContext = context
            ?: throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        val component = k_2()
        component.a = s0.a_2.a(m.a)
        val contextFactory = o_2(appContext, 26)
        component.b = contextFactory
        val firstStage = e(contextFactory, 0)
        component.c = s0.a_2.a(l(6, contextFactory, firstStage))
        val contextProvider = component.b
        component.d = e(contextProvider, 1)
        val derivedProvider = s0.a_2.a(o_2(contextProvider, 29))
        val secondStage = component.d
        val storeProvider = s0.a_2.a(l(12, secondStage, derivedProvider))
        component.e = storeProvider
        val standaloneFactory = x(28)
        val sharedContext = component.b
        val combinedFactory = g_2(sharedContext, storeProvider, standaloneFactory, 9)
        val executorProvider = component.a
        val registryProvider = component.c
        val thirdStage = b(executorProvider, registryProvider, combinedFactory, storeProvider, storeProvider, 14)
        val fourthStage = m2.c(
            sharedContext,
            registryProvider,
            storeProvider,
            combinedFactory,
            executorProvider,
            storeProvider,
            storeProvider,
        )
        val fifthStage = Y2.x(executorProvider, storeProvider, combinedFactory, storeProvider, 28)
        component.f = s0.a_2.a(g_2(thirdStage, fourthStage, fifthStage, 6))
        return component
    }

}
