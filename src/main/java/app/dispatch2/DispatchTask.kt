/*
 * One Runnable carries many unrelated deferred actions. Each instance holds three untyped slots
 * and an integer kind, and run() casts the slots to whatever that kind expects before it acts. The
 * kinds cover delivering a listener event, writing mutations locally and registering their
 * completion source, allocating a listen target, and logging BLE firmware update transitions and
 * failures. Others handle an intent, call a JavaScript function in a web view, replace an EGL
 * output surface, forward to media callbacks, or store a key-value attribute. A caller must pair
 * each kind with slot values of matching types, because a mismatch only throws ClassCastException
 * when run() executes, not when the task is built.
 */
package app.dispatch2

import android.content.Intent
import android.media.AudioTrack
import android.opengl.EGL14
import android.os.Handler
import android.view.Surface
import androidx.media3.common.Format
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.KeyRequestInfo
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestoreException
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.BLEFirmwareUpdateError
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.UpdateContinuationPair
import io.runtime.mcumgr.exception.McuMgrException
import app.common.Timestamp
import app.dfucallback.ContinuationHolder
import app.dfustate.UpdateState
import app.util2.BitmapBinder
import app.util2.EvUtilsHost
import app.util2.ProjectionDelegateProxy
import app.logging.MapHelpers
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.intents.IntentHandler
import app.keyvalue.KeyValueStore
import app.localstore.LocalStore
import app.localstore.TargetData
import app.localstore.TargetPurpose
import app.localstore.WriteResult
import app.mutation.Mutation
import app.observation3.SurfaceOutput
import app.observation3.VideoSurfaceRenderer
import app.projection.ProjectionHost
import app.webview.AppWebView
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.HashSet

/**
 * The fields are read only inside run(). The kind is never checked against a range, so any value
 * outside 0..13 reaches the key-value branch.
 */
class DispatchTask(
    val target: Any?,
    val arg: Any?,
    val extra: Any?,
    val kind: Int
) : Runnable {
    /**
     * run() takes no locks of its own, so any shared state a branch touches relies on the thread
     * the task is posted to.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val bearingResult = target as BearingResult
                val seconds = arg
                val firebaseFirestoreException = extra as FirebaseFirestoreException
                // The muted flag is checked when the task runs, not when it is built, so an event
                // queued before muting is still dropped.
                if (!bearingResult.muted) {
                    bearingResult.listener.onEvent(seconds, firebaseFirestoreException)
                }
            }
            1 -> {
                val store = (target as Dimens).syncEngine
                store.assertCallback("writeMutations")
                val txnManager = store.localStore
                val today = Date()
                val timestamp = Timestamp(today)
                // The set keeps each distinct document key once. The list still holds every
                // mutation, in order, for the transaction.
                val set = HashSet<Any?>()
                val list = arg as List<Mutation>
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    set.add((iterator.next()).key)
                }
                val articleAudioController = ArticleAudioController(txnManager, set, list, timestamp)
                // The batch is written locally in one transaction. The batch id it returns becomes
                // the key under which the completion source is stored.
                val qVar = txnManager.persistence.runTransaction("Locally write mutations", articleAudioController)
                val num = qVar.batchId
                // Callbacks are grouped per current user. A user's map is created the first time
                // that user writes.
                var map = store.pendingWriteCallbacks[store.currentUser]
                if (map == null) {
                    map = HashMap()
                    store.pendingWriteCallbacks[store.currentUser] = map
                }
                // The source is stored before applyChanges and flushWrites are called, so it is
                // already in the map when those calls run.
                map[num] = extra as TaskCompletionSource<Void?>
                store.applyChanges(qVar.changes, null)
                store.remote.flushWrites()
            }
            2 -> {
                val localStore = target as LocalStore
                val gVar = localStore.targetIdGenerator
                val i = gVar.nextId
                // Ids advance by two, so a generator only hands out ids with the parity of its
                // starting value. For example, nextId 4 yields 4 and leaves 6 for the next target.
                gVar.nextId = i + 2
                val dVar = arg as WriteResult
                dVar.targetId = i
                // The persistence layer's current sequence number goes into the new TargetData
                // together with the allocated id and the LISTEN purpose.
                val lastLimboFreeSnapshotVersion = localStore.persistence.sequenceProvider().currentSequenceNumber()
                val qVar2 = TargetPurpose.LISTEN
                val h4 = extra as ErrorNotifyLaunch
                val j = TargetData(h4, i, lastLimboFreeSnapshotVersion, qVar2)
                dVar.targetData = j
                val e3VarD = localStore.targetCache
                e3VarD.addTargetData(j)
                // These high-water marks only rise. A target id of 6 raises a highest id of 4 to
                // 6, while an id of 2 leaves it at 4.
                if (j.targetId > e3VarD.highestTargetId) {
                    e3VarD.highestTargetId = j.targetId
                }
                if (j.sequenceNumber > e3VarD.highestSequenceNumber) {
                    e3VarD.highestSequenceNumber = j.sequenceNumber
                }
                // The count and metadata are updated after the cache entry is added, so the saved
                // metadata already reflects this target.
                e3VarD.targetCount++
                e3VarD.saveMetadata()
            }
            3 -> {
                // With no continuation pair held, the state change is ignored and nothing is
                // logged.
                val pair = (target as ContinuationHolder).arg as UpdateContinuationPair?
                if (pair != null) {
                    val from = arg as UpdateState
                    val to = extra as UpdateState
                    MapHelpers.logInfo(AppLogger.instance, "[BLE DFU] state: $from \u2192 $to", LogCategory.AppEnvisionUpdate)
                }
            }
            4 -> {
                val pair = (target as ContinuationHolder).arg as UpdateContinuationPair?
                if (pair != null) {
                    val state = arg as UpdateState
                    val mcuMgrException = extra as McuMgrException
                    val message = mcuMgrException.message
                    MapHelpers.logError("[BLE DFU] \u2717 upgradeDidFail in state $state: $message", LogCategory.AppEnvisionUpdate)
                    val safeC = pair.continuation
                    // Only an active continuation is resumed, so a continuation that is already
                    // completed or cancelled is not resumed a second time.
                    if (safeC.isActive) {
                        safeC.resumeWith(Result.failure(BLEFirmwareUpdateError.UploadFailed("BLE DFU failed in $state: ${mcuMgrException.message}")))
                    }
                }
            }
            5 -> {
                val intent = arg as Intent
                val taskCompletionSource = extra as TaskCompletionSource<Void?>
                val intentHandler = target as IntentHandler
                // The finally block completes the source even when handleIntent throws, so anyone
                // waiting on it is released. The exception still propagates out of run().
                try {
                    intentHandler.handleIntent(intent)
                } finally {
                    taskCompletionSource.setResult(null)
                }
            }
            6 -> {
                val webView = target as AppWebView
                val str = arg as String
                val arrayList = extra as ArrayList<*>
                // List elements are joined by toString() with commas. For example, str "f" with
                // the list [1, 2] loads javascript:f(1,2).
                webView.loadUrl("javascript:" + str + '(' + arrayList.joinToString(",") + ')')
            }
            7 -> { // VideoSurfaceRenderer: replace the EGL output surface for an id
                val renderer = target as VideoSurfaceRenderer
                val id = arg as String
                val androidSurface = extra as Surface
                // Make the renderer's EGL context current
                EGL14.eglMakeCurrent(
                    renderer.eglDisplay, renderer.defaultSurface, renderer.defaultSurface, renderer.eglContext
                )
                // Destroy an orphaned EGL surface still registered for this id
                renderer.orphanSurfaces.remove(id)?.let {
                    EGL14.eglDestroySurface(renderer.eglDisplay, it)
                    MapHelpers.logInfo(AppLogger.instance, "[VideoSurfaceRenderer] Destroyed orphaned EGL surface for '$id'", LogCategory.AppObservation)
                }
                // Outputs already registered for this id get their EGL surfaces destroyed first,
                // so after this branch the id has at most one output.
                val existing = renderer.outputs.filter { it.id == id }
                for (old in existing) {
                    EGL14.eglDestroySurface(renderer.eglDisplay, old.eglSurface)
                    MapHelpers.logInfo(AppLogger.instance, "[VideoSurfaceRenderer] Destroyed old EGL surface for '$id'", LogCategory.AppObservation)
                }
                // Removal comes after the destroy loop because filter made a separate list.
                // Removing first would not change that list, but the loop must run while the
                // surfaces are still known.
                renderer.outputs.removeAll { it.id == id }
                val eglSurface = EGL14.eglCreateWindowSurface(
                    renderer.eglDisplay, renderer.eglConfig,
                    androidSurface as Any,
                    intArrayOf(EGL14.EGL_NONE),
                    0
                )
                // When creation fails, the old surface has already been destroyed and nothing is
                // added, so the id is left with no output.
                if (eglSurface == EGL14.EGL_NO_SURFACE) {
                    val err = EGL14.eglGetError()
                    MapHelpers.logWarning(
                        "[VideoSurfaceRenderer] Failed to create EGL surface for '$id', " +
                        "error=$err",
                        LogCategory.AppObservation
                    )
                } else {
                    renderer.outputs.add(SurfaceOutput(id, androidSurface, eglSurface))
                    MapHelpers.logInfo(AppLogger.instance, "[VideoSurfaceRenderer] +output '$id' " +
                        "(total: ${renderer.outputs.size})", LogCategory.AppObservation)
                }
            }
            8 -> {
                val host = target as EvUtilsHost
                val binder = arg as BitmapBinder
                val outerView = extra as ProjectionDelegateProxy
                // The slots are passed on in target, arg, extra order.
                Util.c(host, binder, outerView)
            }
            9 -> {
                val view = target as BitmapBinder
                val r = extra as Runnable
                val token = arg
                // Here the order is target, extra, arg, so the runnable comes before the token.
                Util.a(view, r, token)
            }
            10 -> {
                val dispatcher = target as AudioRendererEventListener.EventDispatcher
                val format = arg as Format
                val evaluation = extra as DecoderReuseEvaluation
                AudioRendererEventListener.EventDispatcher.i(dispatcher, format, evaluation)
            }
            11 -> {
                // The listener set comes from extra, while target and arg supply the audio track
                // and the handler.
                val listeners = extra as ListenerSet<AudioRendererEventListener?>
                AudioTrackAudioOutput.a(target as AudioTrack, arg as Handler, listeners)
            }
            12 -> {
                val dispatcher = target as DrmSessionEventListener.EventDispatcher
                val listener = arg as DrmSessionEventListener
                val exception = extra as Exception
                // Kinds 12 and 13 share the dispatcher and listener slots and differ only in
                // extra: an exception for 12 and key request info for 13.
                DrmSessionEventListener.EventDispatcher.d(dispatcher, listener, exception)
            }
            13 -> {
                val dispatcher = target as DrmSessionEventListener.EventDispatcher
                val listener = arg as DrmSessionEventListener
                val keyRequestInfo = extra as KeyRequestInfo
                DrmSessionEventListener.EventDispatcher.f(dispatcher, listener, keyRequestInfo)
            }
            else -> {
                // Every kind not matched above, including negative values, ends up here as a
                // key-value write.
                val host3 = target as ProjectionHost
                val string = arg as String
                val string2 = extra as String
                val crashlytics = host3.delegate
                try {
                    (crashlytics.attributes.store as KeyValueStore).put(string, string2)
                } catch (e1: IllegalArgumentException) {
                    // When the context is null, or the build is not debuggable, the rejected key
                    // or value is dropped and run() returns normally.
                    val context = crashlytics.context
                    // Rethrow only when the app is debuggable
                    if (context != null && (context.applicationInfo.flags and 2) != 0) {
                        throw e1
                    }
                }
            }
        }
    }

    /**
     * This constructor builds a kind-9 task. Its parameter order (target, extra, arg) matches the
     * argument order of the kind-9 call, not the order of the primary constructor.
     */
    constructor(target: BitmapBinder, extra: Runnable, arg: Any?) : this(target, arg, extra, 9)
}
