/*
 * Implements a bound function reference whose callType picks which member of the receiver is
 * called. Types 0 to 5 forward a map marker event to DeviceRepository; only type 0 returns the
 * handler's result, and the others return Unit. From type 6 on, the argument is the caller's
 * continuation and a suspend member of an article repository or store is started directly on it.
 */
package app.compose.callbacks

import app.article.loader.ArticleRepository
import app.article.loader.NewsArticlesStore
import app.map.listeners.DeviceRepository
import app.map.model.MapMarker
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Bound function reference; [callType] selects the member called on the receiver. */
class BridgeFunction(
    arity: Int,
    receiver: Any?,
    declaringClass: Class<*>,
    targetMethod: String,
    methodSig: String,
    constructorFlag: Int,
    val callType: Int,
) : kotlin.jvm.internal.q(arity, constructorFlag, declaringClass, receiver, targetMethod, methodSig), (Any?) -> Any? {

    /**
     * Any callType above 8 falls into the else branch. The receiver is the object passed to the
     * superclass constructor, and a receiver of the wrong type throws at its cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(a: Any?): Any? = when (callType) {
        0 -> {
            val marker = a as MapMarker
            (receiver as DeviceRepository).onMarkerClick(marker)
        }

        1 -> {
            val it = a as MapMarker
            (receiver as DeviceRepository).onInfoWindowClick(it)
            Unit
        }

        2 -> {
            val it = a as MapMarker
            (receiver as DeviceRepository).onMarkerDragStart(it)
            Unit
        }

        3 -> {
            val it = a as MapMarker
            (receiver as DeviceRepository).onMarkerDrag(it)
            Unit
        }

        4 -> {
            val it = a as MapMarker
            (receiver as DeviceRepository).onMarkerDragEnd(it)
            Unit
        }

        5 -> {
            val it = a as MapMarker
            (receiver as DeviceRepository).onMarkerLongClick(it)
            Unit
        }

        // The argument is the caller's continuation; the suspend member runs on it
        6 -> {
            // startCoroutineUninterceptedOrReturn runs the block on the current thread. It returns
            // COROUTINE_SUSPENDED if the block suspends, and the continuation is resumed later;
            // otherwise it returns the block's value directly.
            val continuation = a as Continuation<Any?>
            val repository = receiver as ArticleRepository
            (suspend { repository.showCachedArticles() }).startCoroutineUninterceptedOrReturn(continuation)
        }

        7 -> {
            val continuation = a as Continuation<Any?>
            val repository = receiver as ArticleRepository
            (suspend { repository.getArticles() }).startCoroutineUninterceptedOrReturn(continuation)
        }

        8 -> {
            val continuation = a as Continuation<Any?>
            val store = receiver as NewsArticlesStore
            (suspend { store.readCachedIndex() }).startCoroutineUninterceptedOrReturn(continuation)
        }

        else -> {
            val continuation = a as Continuation<Any?>
            val store = receiver as NewsArticlesStore
            (suspend { store.fetchServerIndex() }).startCoroutineUninterceptedOrReturn(continuation)
        }
    }
}
