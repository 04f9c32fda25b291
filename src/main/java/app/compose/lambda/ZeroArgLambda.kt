/*
 * Runs one of several zero-argument bodies chosen by kind, each casting the captured callback and
 * source to the types it needs. Kinds 0, 1, 4 and 5 pass the source, or its item, to the callback.
 * Kind 2 returns the result of createSimpleType for the class's type constructor, and kind 3
 * returns a list of substituted members. Every other kind connects the Wi-Fi view model to the
 * captured network.
 */
package app.compose.lambda

import app.uni.models.UniRelatedArticle
import app.uni.models.UniTourStop
import app.catalog3.CatalogItem
import app.bluetooth.NetworkConfig
import app.serial.UniHubCollectionEntry
import app.bluetooth.WifiViewModel
import app.collections.CompactList
import app.types.TypeAttributes
import app.types.TypeFactory
import app.types.TypeSubstitutor
import app.types.declarations.CameraPositionStateInit
import app.types.declarations.ClassTypeDeclaration
import app.types.declarations.SupertypeDeclaration
import app.types.declarations.TypeDeclaration
import app.types.scopes.LazyMemberScope
import app.types.storage.LockingStorageManager
import kotlin.jvm.functions.Function0

/**
 * Shared implementation of several zero-argument lambdas; [kind] selects which body runs
 * on the captured [callback] and [source].
 */
class ZeroArgLambda(
    @JvmField val kind: Int,
    @JvmField val callback: Any?,
    @JvmField val source: Any?,
) : Function0<Any?> {

    /**
     * Lets callers pass the source first; the arguments are then reordered into the primary
     * fields.
     */
    constructor(source: TypeDeclaration?, callback: Any?, kind: Int) : this(kind, callback, source)

    override fun invoke(): Any? = when (kind) {
        0 -> { (callback as Function1<Any?, Any?>).invoke((source as UniTourStop).item); Unit }
        1 -> { (callback as Function1<Any?, Any?>).invoke(source as UniRelatedArticle); Unit }
        2 -> {
            val attributes = TypeAttributes.empty
            val typeConstructor = (source as ClassTypeDeclaration).typeConstructor()
            val arguments = java.util.Collections.EMPTY_LIST
            val scopeInit = CameraPositionStateInit(this, 0)
            val storageManager = LockingStorageManager.NO_LOCKS
            TypeFactory.createSimpleType(arguments, LazyMemberScope(storageManager, scopeInit), attributes, typeConstructor, false)
        }
        // Substitutes each supertype member with the captured substitutor in member order, giving
        // one entry per member.
        3 -> CompactList().apply { for (member in (source as SupertypeDeclaration).members()) { add(member.substitute(callback as TypeSubstitutor)) } }
        // The callback may be null here, in which case nothing is called and Unit is returned.
        4 -> { (callback as Function1<Any?, Any?>?)?.invoke(source as CatalogItem); Unit }
        5 -> { (callback as Function1<Any?, Any?>).invoke(source as UniHubCollectionEntry); Unit }
        else -> {
            val viewModel = callback as WifiViewModel
            val network = source as NetworkConfig
            // The network is recorded and posted before connect is called, so the selection is
            // already set when connecting starts.
            viewModel.selectedNetwork = network
            viewModel.connected.postValue(network)
            viewModel.connect("")
            Unit
        }
    }
}
