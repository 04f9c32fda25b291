package app.install

import analytics.CrashEventReceiver
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import auth.ActionSettings
import auth.PasskeyInfo
import auth.PhoneFactorInfo
import auth.TokenResult
import auth.TotpFactorInfo
import authimpl.CallbackAdapter
import authimpl.MetadataImpl
import authimpl.UserImpl
import authimpl.UserInfoImpl
import availability.AvailabilityChecker
import coding.CodedWriter
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzag
import com.google.android.gms.internal.firebase_auth_api.zzagl
import com.google.android.gms.internal.firebase_auth_api.zzagm
import com.google.android.gms.internal.firebase_auth_api.zzx
import com.google.android.gms.internal.firebase_auth_api.zzzh
import com.google.android.gms.internal.measurement.zzdp
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.zzbw
import contracts.WorkContract
import core.AppInstance
import crash.CrashReporter
import deserialization.ClassData
import deserialization.ClassDataFinder
import enhance.EnhancementTable
import enums.IntEnums
import errors.ErrorCodes
import events.EventReceiver
import finder.ClassLookup
import ids.ReflectIds
import imageformat.TlvEntry
import imageformat.TlvInfo
import imageformat.TlvTrailer
import installations.PersistedEntry
import io.runtime.mcumgr.exception.McuMgrErrorException
import io.runtime.mcumgr.exception.McuMgrException
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.LinkedList
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicInteger
import jvmsig.ClassDataSource
import jvmsig.MemberSignature
import lite.ExtendableLite
import lite.ExtensionField
import lite.FieldMap
import lite.LiteMessage
import lite.WireFieldType
import loading.ReflectClassFinder
import logging.TaggedLogger
import mcumgr.core.McuResponseCallback
import measurement.DelayedTask
import measurement.Flags
import measurement.MeasurementHost
import measurement.MeasurementLog
import measurement.ResultCallback
import measurement.TriggerRecord
import measurement.TriggerScheduler
import metadata.QualifiedName
import metadata.QualifiedNameTable
import metadata.StringTable
import names.ClassId
import names.Name
import org.json.JSONException
import org.json.JSONObject
import recaptcha.RecaptchaConfigHolder
import replies.StatusResponse
import resolve.NameResolver
import responses.BaseResponse
import settings.SettingsBuilder
import steps.ResetStep
import storage.FileStore
import storage.ReportPersistence
import app.firmware.suit.ImageSource
import tokens.TokenProvider
import typeinfo.FunctionBuilder
import typeinfo.FunctionInfo
import typeinfo.TypeQualifiers
import update.UpdateController
import update.UpdateRunnable
import util.Utils
import versions.JvmVersion
import visit.MemberVisitor

// Multi-purpose worker: `id` selects which role an instance plays and how `first` and `second` are read.
class StateWorker : McuResponseCallback, ImageSource, Continuation<Any?, Any?>, ClassDataFinder,
    NameResolver, SuccessContinuation<Any?, Any?>, ResultCallback, WorkContract {

    /**
     * Chosen once at construction and never changed. It decides which role the instance plays and
     * how first and second must be cast. For example, then(Task) takes its token branch only for
     * 11, toString formats pairs only for 18, and parseImage and acquireLock build instances with
     * 9 and 0.
     */
    @JvmField
    val id: Int

    /**
     * Untyped slot whose meaning depends on id. Examples: the file channel for 0, the image hash
     * for 9, the resources for 19, the name list for 18, and the extension iterator for 25. Every
     * reader casts it, so a mismatched id fails with a ClassCastException.
     */
    @JvmField
    var first: Any? = null

    /**
     * Untyped partner slot to first, also read by cast. Examples: the file lock for 0, the whole
     * image for 9, the qualified-name table for 21, and the current extension entry for 25.
     */
    @JvmField
    var second: Any? = null

    /**
     * Stores both values exactly as given. acquireLock uses this form with (0, channel, lock) and
     * parseImage with (9, hash, bytes).
     */
    constructor(kind: Int, firstValue: Any?, secondValue: Any?) {
        id = kind
        first = firstValue
        second = secondValue
    }

    /**
     * Note the argument order: the value for second comes before the value for first, so swapping
     * them silently changes the role data.
     */
    constructor(kind: Int, secondValue: Any?, flag: Boolean, firstValue: Any?) {
        id = kind
        first = firstValue
        second = secondValue
    }

    /**
     * Leaves both slots null; only methods that do not read first or second are usable on such an
     * instance.
     */
    constructor(kind: Int, flag: Boolean) {
        id = kind
    }

    /**
     * Sets only second; first stays null until a method such as getPersistenceFile fills it
     * lazily.
     */
    constructor(secondValue: Any?, kind: Int) {
        id = kind
        second = secondValue
    }

    /**
     * The resources go in first and the package name of a fixed resource id goes in second.
     * getResourceString therefore resolves names inside the package that owns that resource.
     */
    constructor(context: Context) {
        id = 19
        Preconditions.checkNotNull(context)
        val resources = context.resources
        first = resources
        second = resources.getResourcePackageName(2131886548)
    }

    /**
     * id 18 starts with an empty list in first that add fills and toString prints. second holds
     * the object whose simple class name prefixes the output.
     */
    constructor(target: Any?) {
        id = 18
        Preconditions.checkNotNull(target)
        second = target
        first = ArrayList<String>()
    }

    /**
     * Kind 24 gets two fresh counters. Every other kind gets an empty SparseIntArray in first and
     * the default availability checker in second.
     */
    constructor(kind: Int) {
        id = kind
        when (kind) {
            24 -> {
                first = AtomicInteger()
                second = AtomicInteger()
            }
            else -> {
                val checker = AvailabilityChecker.DEFAULT
                first = SparseIntArray()
                second = checker
            }
        }
    }

    /**
     * id 21 serves as a name resolver. getString, getQualifiedClassName and traverseIds all index
     * into these two tables, so the indexes they receive must be valid for them.
     */
    constructor(strings: StringTable, qualifiedNames: QualifiedNameTable) {
        id = 21
        first = strings
        second = qualifiedNames
    }

    /**
     * Keeps the executor in first and the scheduler in second; the provider is only checked for
     * null.
     */
    constructor(provider: TokenProvider?, executor: Executor, scheduler: ScheduledExecutorService) {
        id = 8
        Preconditions.checkNotNull(provider)
        first = executor
        second = scheduler
    }

    /**
     * Keeps the config holder in first and the task map in second, under id 15.
     */
    constructor(holder: RecaptchaConfigHolder, tasks: HashMap<*, *>, extra: HashMap<*, *>) {
        id = 15
        first = holder
        second = tasks
    }

    /**
     * id 14: addFunction reads first as the internal class name that prefixes every key, and
     * second as the table that receives the entries.
     */
    constructor(table: EnhancementTable, className: String) {
        id = 14
        second = table
        first = className
    }

    /**
     * id 25 walks extension fields in the map's iteration order. second always holds the entry not
     * yet written; it stays null when the map is empty, and writeUntil then returns at once.
     */
    constructor(message: ExtendableLite) {
        id = 25
        val extensions = message.extensions
        val iterator = extensions.fields.entries.iterator()
        first = iterator
        if (iterator.hasNext()) {
            second = iterator.next()
        }
    }

    /**
     * Runs as a continuation. id 11 turns a finished token task into a call on the auth instance.
     * Every other id turns a finished site-key config task into a Recaptcha client task and caches
     * that client task.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (id) {
            11 -> {
                // task.result is read without checking success, so a failed token task makes this
                // throw instead of continuing.
                val result = task.result as TokenResult
                val instance = FirebaseAuth.getInstance(AppInstance.getInstance((second as UserImpl).appName))
                val token = result.token
                Preconditions.checkNotNull(token)
                Preconditions.checkNotEmpty(token)
                val argument = first as String
                Preconditions.checkNotEmpty(argument)
                val settings = ActionSettings(SettingsBuilder(14))
                // The language code is copied into the settings only when the auth instance has
                // one; otherwise the settings keep what SettingsBuilder(14) gave them.
                val languageCode = instance.h
                if (languageCode != null) {
                    settings.languageCode = languageCode
                }
                instance.e.zza(token, argument, settings)
            }
            else -> {
                val clientTask: Task<RecaptchaTasksClient>
                // A failed config task is not rethrown. Its message is rewrapped in a new
                // exception so the returned task fails with that text. A null exception or message
                // fails the precondition check instead.
                if (!task.isSuccessful) {
                    val exception = task.exception
                    Preconditions.checkNotNull(exception)
                    val message = exception!!.message
                    Preconditions.checkNotNull(message)
                    clientTask = Tasks.forException(zzbw(message!!))
                } else {
                    val config = task.result as zzagm
                    val siteKeyPath = config.zza()
                    // When zzag.zzc accepts the path, the task fails with a missing-siteKey error
                    // that names the tenant key held in first.
                    if (zzag.zzc(siteKeyPath)) {
                        clientTask = Tasks.forException(
                            zzbw("No Recaptcha Enterprise siteKey configured for tenant/project " + (first as String?))
                        )
                    } else {
                        // The path is broken at '/' and only a four-part result is accepted,
                        // taking the last part as the key. For example, a/b/c/KEY gives KEY, while
                        // a three-part path gives null and leads to the invalid-format error.
                        val parts = zzx.zza('/').zza(siteKeyPath as CharSequence)
                        val siteKey: String? = if (parts.size != 4) null else parts[3]
                        if (TextUtils.isEmpty(siteKey)) {
                            clientTask = Tasks.forException(Exception("Invalid siteKey format " + siteKeyPath))
                        } else {
                            val holder = second as RecaptchaConfigHolder
                            val app = holder.app as AppInstance
                            // The app must still be live before its context is used to build the
                            // client.
                            app.checkNotDeleted()
                            val application = app.applicationContext as Application
                            clientTask = Recaptcha.getTasksClient(application, siteKey!!)
                            val lockedHolder = second as RecaptchaConfigHolder
                            val tenantKey = first as String
                            // The config and the cached client task are written under the holder's
                            // lock, so other code taking the same lock sees both updates together.
                            // The cache is keyed by the tenant string in first.
                            synchronized(lockedHolder.lock) {
                                lockedHolder.config = config
                                (lockedHolder.clientTasks as HashMap<String, Task<RecaptchaTasksClient>>).put(tenantKey, clientTask)
                            }
                        }
                    }
                }
                // Either a failed task or the client task from Recaptcha.getTasksClient; the
                // client task is also the one placed in the holder's map.
                clientTask
            }
        }
    }

    /**
     * Decides what happens to stored crash reports once the data-collection answer arrives. false
     * deletes every stored report file and resolves at once. true approves collection and chains
     * the task in first with a CallbackAdapter of kind 11 on the common executor.
     */
    override fun then(result: Any?): Task<Any?> {
        val enabled = result as Boolean
        val controller = second as CrashReporter
        if (!enabled) {
            // Only files in the storage directory that pass REPORT_FILTER are removed here; the
            // three report directories below are cleared in full.
            for (file in FileStore.safeList((controller.storage.directory as File).listFiles(CrashReporter.REPORT_FILTER))) {
                file.delete()
            }
            val store = (controller.reportStore.persistence as ReportPersistence).store
            ReportPersistence.deleteFiles(FileStore.safeList((store.reportsDir as File).listFiles()))
            ReportPersistence.deleteFiles(FileStore.safeList((store.priorityReportsDir as File).listFiles()))
            ReportPersistence.deleteFiles(FileStore.safeList((store.nativeReportsDir as File).listFiles()))
            // trySetResult leaves an already completed task unchanged, so repeated calls cannot
            // throw. Any code waiting on unsentReportsHandled proceeds after the deletion.
            controller.unsentReportsHandled.trySetResult(null)
            return Tasks.forResult(null)
        }
        val arbiter = controller.dataCollection
        if (!enabled) {
            throw IllegalStateException("An invalid data collection token was used.")
        }
        // Completing approvalTask releases whatever waits on data-collection approval, before the
        // follow-up work in first is chained.
        arbiter.approvalTask.trySetResult(null)
        val executor = controller.executors.common
        return (first as Task<Any?>).onSuccessTask(executor, CallbackAdapter(this, 11))
    }

    companion object {
        /**
         * Takes an exclusive lock on generatefid.lock in the app's files directory, blocking until
         * it is free. On success it returns an id 0 worker holding the channel in first and the
         * lock in second, and the caller must pair it with releaseLock. Any IOException, Error or
         * OverlappingFileLockException gives null after cleanup.
         */
        @JvmStatic
        fun acquireLock(context: Context): StateWorker? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            try {
                val file = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(file, "rw").channel
                // OverlappingFileLockException is thrown when this same process already holds a
                // lock on the file.
                lock = channel.lock()
                return StateWorker(0, channel, lock)
            } catch (e: IOException) {
            } catch (e: Error) {
            } catch (e: OverlappingFileLockException) {
            }
            // Releases whichever of the lock and the channel was obtained before the failure,
            // ignoring errors, so nothing stays held when null is returned.
            if (lock != null) {
                try {
                    lock.release()
                } catch (e: IOException) {
                }
            }
            if (channel != null) {
                try {
                    channel.close()
                } catch (e: IOException) {
                }
            }
            return null
        }

        /**
         * Reads the image header and returns an id 9 worker whose getHash is the hash from the TLV
         * trailer and whose getData is the whole input. Inputs shorter than 32 bytes, an unknown
         * magic value, or a trailer without a hash entry throw McuMgrException.
         */
        @JvmStatic
        @Throws(McuMgrException::class)
        fun parseImage(bytes: ByteArray): StateWorker {
            if (bytes.size < 32) {
                throw McuMgrException("The byte array is too short read McuMgr header")
            }
            // Accepted image header magic values
            val magic = Utils.readInt(0, 1, 4, bytes)
            if (magic != -1762412483 && magic != -1762412484) {
                throw McuMgrException(
                    String.format(
                        "Wrong magic number (found 0x%08X, expected 0x%08X or 0x%08X)",
                        magic, -1762412483, -1762412484
                    )
                )
            }
            Utils.readInt(4, 1, 4, bytes)
            // Header size is a 2-byte field and image size a 4-byte field; together they locate
            // the trailer.
            val headerSize = Utils.readInt(8, 1, 2, bytes).toShort()
            val imageSize = Utils.readInt(12, 1, 4, bytes)
            Utils.readInt(16, 1, 4, bytes)
            if (bytes.size - 20 < 8) {
                throw McuMgrException("The byte array is too short to be a McuMgrImageVersion")
            }
            Utils.readInt(22, 1, 2, bytes)
            Utils.readInt(24, 1, 4, bytes)
            // The trailer starts right after header and image. For example, a header size of 32
            // and an image size of 1000 put it at offset 1032.
            val trailerOffset = headerSize + imageSize
            // Whether the second accepted magic value was found is passed on to the trailer
            // parser.
            var trailer = TlvTrailer.parse(bytes, trailerOffset, magic == -1762412484)
            if (!trailer.isProtected) {
                // A protected TLV area is followed by the regular one
                val info = trailer.info as TlvInfo?
                if (info != null && info.magic == 26888) {
                    // The second parse begins at trailerOffset plus the first area's length. For
                    // example, 1032 plus 40 gives 1072, and its result replaces the first trailer.
                    trailer = TlvTrailer.parse(bytes, trailerOffset + trailer.length, magic == -1762412484)
                }
            }
            var hash: ByteArray? = null
            // The first matching entry wins. Types 18 and 17 match in any area, type 1 only in a
            // protected area and type 16 only in a regular one.
            for (item in trailer.entries as ArrayList<*>) {
                val entry = item as TlvEntry
                val type = entry.type.toInt()
                if (type == 18 || type == 17 ||
                    (trailer.isProtected && type == 1) || (!trailer.isProtected && type == 16)
                ) {
                    hash = entry.value
                    break
                }
            }
            if (hash == null) {
                throw McuMgrException("Image TLV trailer does not contain an image hash")
            }
            // The input array itself is kept as data, so the caller's later changes to it show
            // through getData.
            return StateWorker(9, hash, bytes)
        }
    }

    /**
     * Rebuilds a user from its JSON form. cachedTokenState, applicationName, anonymous, version
     * and userInfos are read with get calls, which throw JSONException when absent, so a missing
     * key yields null. The listed exceptions are logged under the tag of the TaggedLogger in
     * second.
     */
    fun userFromJson(json: JSONObject): UserImpl? {
        try {
            val tokenState = json.getString("cachedTokenState")
            val appName = json.getString("applicationName")
            val anonymous = json.getBoolean("anonymous")
            var version = "2"
            val storedVersion = json.getString("version")
            if (storedVersion != null) {
                version = storedVersion
            }
            val userInfos = json.getJSONArray("userInfos")
            val length = userInfos.length()
            // An empty userInfos array skips every step below and falls through to return null,
            // with nothing logged.
            if (length != 0) {
                val infos = ArrayList<Any?>(length)
                for (i in 0 until length) {
                    infos.add(UserInfoImpl.fromJsonString(userInfos.getString(i)))
                }
                val user = UserImpl(AppInstance.getInstance(appName), infos)
                // An empty token state leaves the user's token state as UserImpl created it.
                if (!TextUtils.isEmpty(tokenState)) {
                    val state = zzagl.zzb(tokenState)
                    Preconditions.checkNotNull(state)
                    user.tokenState = state
                }
                // Only a false flag is written; true leaves whatever anonymous value UserImpl
                // starts with.
                if (!anonymous) {
                    user.anonymous = false
                }
                user.version = version
                if (json.has("userMetadata")) {
                    val metadata = MetadataImpl.fromJson(json.getJSONObject("userMetadata"))
                    if (metadata != null) {
                        user.metadata = metadata
                    }
                }
                if (json.has("userMultiFactorInfo")) {
                    val factorArray = json.getJSONArray("userMultiFactorInfo")
                    if (factorArray != null) {
                        val factors = ArrayList<Any?>()
                        for (i in 0 until factorArray.length()) {
                            val factorString = factorArray.getString(i)
                            val factorJson = JSONObject(factorString)
                            // A factor kind other than phone or totp adds null, so the list keeps
                            // one slot per array element.
                            val factorIdKey = factorJson.optString("factorIdKey")
                            factors.add(
                                if ("phone" == factorIdKey) PhoneFactorInfo.fromJson(factorJson)
                                else if (Objects.equals(factorIdKey, "totp")) TotpFactorInfo.fromJson(factorJson)
                                else null
                            )
                        }
                        user.setMultiFactorInfo(factors)
                    }
                }
                // Passkeys, like metadata and factors, are optional; each element is itself a JSON
                // string that is parsed again.
                if (json.has("passkeyInfo")) {
                    val passkeyArray = json.getJSONArray("passkeyInfo")
                    if (passkeyArray != null) {
                        val passkeys = ArrayList<Any?>()
                        for (i in 0 until passkeyArray.length()) {
                            val passkeyString = passkeyArray.getString(i)
                            passkeys.add(PasskeyInfo.fromJson(JSONObject(passkeyString)))
                        }
                        user.passkeys = passkeys
                    }
                }
                return user
            }
        } catch (e: JSONException) {
            Log.wtf((second as TaggedLogger).tag, e)
        } catch (e: ArrayIndexOutOfBoundsException) {
            Log.wtf((second as TaggedLogger).tag, e)
        } catch (e: IllegalArgumentException) {
            Log.wtf((second as TaggedLogger).tag, e)
        } catch (e: zzzh) {
            Log.wtf((second as TaggedLogger).tag, e)
        }
        return null
    }

    /**
     * True when any link in the chain from index to the root has the local kind, as traverseIds
     * reports.
     */
    override fun isLocalClassName(index: Int): Boolean {
        return traverseIds(index).third
    }

    override fun onError(error: McuMgrException) {
    }

    override fun getHash(): ByteArray? {
        return first as ByteArray?
    }

    override fun isEncrypted(): Boolean {
        return true
    }

    /**
     * For a reset request, a failed status fails the step through the controller in first, with an
     * error built from the response's rc. Success only records the request time and waits for the
     * device to drop the connection.
     */
    override fun onSuccess2(response: BaseResponse) {
        val result = response as StatusResponse
        val success = result.isSuccess()
        val step = second as ResetStep
        if (!success) {
            val error = McuMgrErrorException(ErrorCodes.fromRc(result.rc))
            (first as UpdateController).fail(step, error)
            return
        }
        // elapsedRealtime is monotonic, so later waits measured from this value are not affected
        // by wall-clock changes.
        step.resetRequestedAt = SystemClock.elapsedRealtime()
        ResetStep.LOG.info("Reset request success. Waiting for disconnect...")
    }

    override fun getData(): ByteArray? {
        return second as ByteArray?
    }

    /**
     * Index into the string table held in first; an out-of-range index throws from the list
     * lookup.
     */
    override fun getString(index: Int): String {
        return (first as StringTable).strings.get(index) as String
    }

    /**
     * Package parts are joined with '/', and class parts with '.'. For example, [kotlin,
     * collections] and [Map, Entry] give kotlin/collections/Map.Entry, while an empty package
     * gives just Map.Entry.
     */
    override fun getQualifiedClassName(index: Int): String {
        val ids = traverseIds(index)
        val packageParts = ids.first
        val className = ids.second.joinToString(".")
        if (packageParts.isEmpty()) {
            return className
        }
        return packageParts.joinToString("/") + "/" + className
    }

    /**
     * Finds the Kotlin class through the finder in first for the current JVM version and loads its
     * data from the source in second; no class found gives null.
     */
    override fun findClassData(classId: ClassId): ClassData? {
        val source = second as ClassDataSource
        val kotlinClass = ClassLookup.findKotlinClass(first as ReflectClassFinder, classId, JvmVersion.CURRENT)
            ?: return null
        ReflectIds.classIdOf(kotlinClass.klass).equals(classId)
        return source.loadClassData(kotlinClass)
    }

    /**
     * Records one name=value pair for the id 18 toString; value.toString() is called here, so a
     * later change to value does not show.
     */
    fun add(value: Any?, name: String) {
        (first as ArrayList<String>).add(name + "=" + value.toString())
    }

    /**
     * Runs block on a fresh FunctionBuilder and stores the resulting qualifiers under a JVM-style
     * key. For example, class java/lang/String, function foo, parameters java/lang/Object and I,
     * and return V give java/lang/String.foo(Ljava/lang/Object;I)V.
     */
    fun addFunction(name: String, block: (FunctionBuilder) -> Unit) {
        val signatures = (second as EnhancementTable).signatures
        val builder = FunctionBuilder(this, name)
        // The builder's parameters and return type are read only after block returns, so every
        // call made inside block is included.
        block(builder)
        val parameters = builder.parameters
        val parameterTypes = parameters.map { it.first as String }
        val returnType = builder.returnType.first as String
        val functionName = builder.functionName
        // One-character type names are kept as they are, as primitive descriptors; longer names
        // are wrapped as L…;.
        val descriptor = StringBuilder()
            .append(functionName)
            .append('(')
            .append(parameterTypes.joinToString("") { if (it.length > 1) "L$it;" else it })
            .append(')')
            .append(if (returnType.length > 1) "L$returnType;" else returnType)
            .toString()
        val internalName = first as String
        val key = "$internalName.$descriptor"
        val returnQualifiers = builder.returnType.second as TypeQualifiers
        val parameterQualifiers = parameters.map { it.second as TypeQualifiers }
        // A second call with the same key replaces the earlier FunctionInfo.
        signatures.put(key, FunctionInfo(returnQualifiers, parameterQualifiers))
    }

    /**
     * Builds the path once, on first use, from the app's files directory and persistence key. The
     * second null check inside the lock keeps two racing callers from each building the file.
     */
    fun getPersistenceFile(): File {
        if ((first as File?) == null) {
            synchronized(this) {
                if ((first as File?) == null) {
                    val app = second as AppInstance
                    app.checkNotDeleted()
                    val filesDir = app.applicationContext.filesDir
                    val fileName = "PersistedInstallation." + (second as AppInstance).persistenceKey() + ".json"
                    first = File(filesDir, fileName)
                }
            }
        }
        return first as File
    }

    /**
     * Handles a failed trigger registration. With trigger tracking off it only moves on to the
     * next trigger and logs. Otherwise the error is classed as 1 (retry soon), 2 (retry with
     * backoff) or 3 (drop), and the record in first is re-queued or retired to match.
     */
    override fun onFailure(error: Throwable) {
        val scheduler = second as TriggerScheduler
        // Clearing registering lets processNextTrigger start another registration.
        scheduler.checkOnWorkerThread()
        scheduler.registering = false
        val host = scheduler.host as MeasurementHost
        if (!host.config.isEnabled(null, Flags.TRIGGER_TRACKING)) {
            scheduler.processNextTrigger()
            scheduler.zzj().error.log("registerTriggerAsync failed with throwable", error)
            return
        }
        // 1 = retry soon, 2 = retry with backoff, 3 = drop the trigger
        val code: Int
        if (host.config.isEnabled(null, Flags.TRIGGER_ERROR_TYPES)) {
            val message = error.message
            // The background flag is reset on every classification and set again only for a
            // retry-soon error whose message contains Background.
            scheduler.backgroundRestricted = false
            if (message != null) {
                if (error is IllegalStateException ||
                    message.contains("garbage collected") ||
                    error.javaClass.simpleName == "ServiceUnavailableException"
                ) {
                    if (message.contains("Background")) {
                        scheduler.backgroundRestricted = true
                    }
                    code = 1
                } else if (error is SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                    code = 3
                } else {
                    code = 2
                }
            } else {
                code = 2
            }
        } else {
            code = 2
        }
        val record = first as TriggerRecord
        // Subtracting one maps codes 1, 2 and 3 onto branches 0, 1 and 2.
        when (code - 1) {
            0 -> {
                scheduler.zzj().warn.log(
                    "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable",
                    MeasurementLog.wrap(host.identity().appId()),
                    MeasurementLog.wrap(error.toString())
                )
                // Retry soon re-queues the record and resets the backoff without scheduling a
                // timer here.
                scheduler.retryDelaySeconds = 1
                scheduler.pendingTriggers().add(record)
            }
            1 -> {
                scheduler.pendingTriggers().add(record)
                // The delay doubles after each scheduled retry: 1, 2, 4, 8, 16, 32 seconds. The
                // failure that schedules at 32 leaves 64, so the next failure resets to 1 and
                // returns without scheduling, although its record is still queued.
                if (scheduler.retryDelaySeconds > 32) {
                    scheduler.retryDelaySeconds = 1
                    scheduler.zzj().warn.log(
                        "registerTriggerAsync failed. May try later. App ID, throwable",
                        MeasurementLog.wrap(host.identity().appId()),
                        MeasurementLog.wrap(error.toString())
                    )
                    return
                }
                scheduler.zzj().warn.log(
                    "registerTriggerAsync failed. App ID, delay in seconds, throwable",
                    MeasurementLog.wrap(host.identity().appId()),
                    MeasurementLog.wrap(scheduler.retryDelaySeconds.toString()),
                    MeasurementLog.wrap(error.toString())
                )
                val delaySeconds = scheduler.retryDelaySeconds
                if (scheduler.retryTask == null) {
                    // The retry task is created once and reused for every later backoff.
                    scheduler.retryTask = DelayedTask(scheduler, host, 0)
                }
                // Seconds are converted to milliseconds, so a delay of 8 schedules at 8000.
                scheduler.retryTask.schedule((delaySeconds * 1000).toLong())
                scheduler.retryDelaySeconds = scheduler.retryDelaySeconds shl 1
            }
            2 -> {
                scheduler.zzj().error.log(
                    "registerTriggerAsync failed. Dropping URI. App ID, Throwable",
                    MeasurementLog.wrap(host.identity().appId()),
                    error
                )
                // A dropped trigger has its timestamp stored under its source, as on success,
                // before the queue moves on.
                val timestamps = scheduler.preferences().triggerTimestamps()
                timestamps.put(record.source, record.timestamp)
                scheduler.preferences().saveTriggerTimestamps(timestamps)
                scheduler.retryDelaySeconds = 1
                scheduler.processNextTrigger()
            }
        }
    }

    /**
     * Records the trigger's timestamp and resets the backoff only when trigger tracking is on.
     * Both paths clear registering and continue with the next trigger.
     */
    override fun onSuccess(result: Any?) {
        val scheduler = second as TriggerScheduler
        scheduler.checkOnWorkerThread()
        val enabled = (scheduler.host as MeasurementHost).config.isEnabled(null, Flags.TRIGGER_TRACKING)
        val record = first as TriggerRecord
        val uri = record.uri
        if (enabled) {
            val timestamps = scheduler.preferences().triggerTimestamps()
            timestamps.put(record.source, record.timestamp)
            scheduler.preferences().saveTriggerTimestamps(timestamps)
            scheduler.registering = false
            scheduler.retryDelaySeconds = 1
            scheduler.zzj().verbose.log("Successfully registered trigger URI", uri)
            scheduler.processNextTrigger()
            return
        }
        scheduler.registering = false
        scheduler.processNextTrigger()
        scheduler.zzj().verbose.log("registerTriggerAsync ran. uri", uri)
    }

    /**
     * getIdentifier returns 0 for an unknown name, which is mapped to null instead of letting
     * getString throw.
     */
    fun getResourceString(name: String): String? {
        val packageName = second as String
        val resources = first as Resources
        val identifier = resources.getIdentifier(name, "string", packageName)
        if (identifier == 0) {
            return null
        }
        return resources.getString(identifier)
    }

    /**
     * Writes the entry as JSON to a temp file in the files directory, then renames it onto the
     * persistence file, so the target is only replaced once the full text is written. JSON, write
     * and rename failures are all swallowed, leaving the previous file in place.
     */
    fun writePersistedInstallation(entry: PersistedEntry) {
        try {
            val json = JSONObject()
            json.put("Fid", entry.fid)
            // Status is stored as its ordinal and read back through IntEnums.values(5).
            json.put("Status", IntEnums.ordinal(entry.status))
            json.put("AuthToken", entry.authToken)
            json.put("RefreshToken", entry.refreshToken)
            json.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs)
            json.put("ExpiresInSecs", entry.expiresInSecs)
            json.put("FisError", entry.fisError)
            val app = second as AppInstance
            app.checkNotDeleted()
            val file = File.createTempFile("PersistedInstallation", "tmp", app.applicationContext.filesDir)
            val fileOutputStream = FileOutputStream(file)
            try {
                // use closes the stream. A write error deletes the temp file and is rethrown to
                // the outer catch, which drops it.
                fileOutputStream.use { it.write(json.toString().toByteArray(Charsets.UTF_8)) }
            } catch (e: IOException) {
                file.delete()
                throw e
            }
            if (!file.renameTo(getPersistenceFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (e: JSONException) {
        } catch (e: IOException) {
        }
    }

    /**
     * Passes the event to the interceptor in first. A RemoteException is logged as a warning
     * through the service's host log when a host exists, and is otherwise dropped.
     */
    fun forwardEvent(origin: String, name: String, bundle: Bundle, timestamp: Long) {
        try {
            (first as zzdp).zza(origin, name, bundle, timestamp)
        } catch (remoteException: RemoteException) {
            val host = (second as AppMeasurementDynamiteService).a
            if (host != null) {
                val log = host.log
                MeasurementHost.checkInitialized(log)
                log.warn.log("Event interceptor threw exception", remoteException)
            }
        }
    }

    /**
     * Routes a bundle carrying a name to one receiver. An _o parameter of clx picks the crash
     * receiver in first; anything else picks the adapter in second. Missing params become an empty
     * bundle, and a null receiver drops the event.
     */
    fun handleMeasurementBundle(eventId: Int, bundle: Bundle) {
        val locale = Locale.US
        bundle.toString()
        val name = bundle.getString("name")
        if (name != null) {
            var params: Bundle? = bundle.getBundle("params")
            if (params == null) {
                params = Bundle()
            }
            val receiver: EventReceiver? = if ("clx" == params.getString("_o")) {
                first as CrashEventReceiver?
            } else {
                second as CallbackAdapter?
            }
            if (receiver != null) {
                receiver.onEvent(params, name)
            }
        }
    }

    /**
     * For id 18 the output looks like Foo{a=1, b=2}, with pairs in insertion order. Every other id
     * uses the default Object text.
     */
    override fun toString(): String {
        when (id) {
            18 -> {
                val stringBuilder = StringBuilder(100)
                stringBuilder.append(second!!.javaClass.simpleName)
                stringBuilder.append('{')
                val list = first as ArrayList<String?>
                val size = list.size
                var i = 0
                while (i < size) {
                    stringBuilder.append(list.get(i))
                    if (i < size - 1) {
                        stringBuilder.append(", ")
                    }
                    i++
                }
                return stringBuilder.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Reads the persistence file in 16 KiB chunks into one buffer and parses it. A missing or
     * unreadable file, or bad JSON, gives an empty object, so every field falls back to its
     * default below.
     */
    fun readPersistedInstallation(): PersistedEntry {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val buffer = ByteArray(16384)
        val json: JSONObject = try {
            FileInputStream(getPersistenceFile()).use { input ->
                while (true) {
                    val read = input.read(buffer, 0, 16384)
                    if (read < 0) {
                        break
                    }
                    byteArrayOutputStream.write(buffer, 0, read)
                }
                JSONObject(byteArrayOutputStream.toString())
            }
        } catch (e: IOException) {
            JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }
        // A missing key gives the null fallback, not an empty string; missing numbers give 0.
        val fid: String? = json.optString("Fid", null)
        val statusIndex = json.optInt("Status", 0)
        val authToken: String? = json.optString("AuthToken", null)
        val refreshToken: String? = json.optString("RefreshToken", null)
        val tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L)
        val expiresInSecs = json.optLong("ExpiresInSecs", 0L)
        val fisError: String? = json.optString("FisError", null)
        val status = IntEnums.values(5)[statusIndex]
        if (status == 0) {
            throw NullPointerException("Null registrationStatus")
        }
        val missing = if (status == 0) " registrationStatus" else ""
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        // PersistedEntry takes expiresInSecs before tokenCreationEpochInSecs, the reverse of the
        // order they are read in.
        return PersistedEntry(fid, status, authToken, refreshToken, expiresInSecs, tokenCreationEpochInSecs, fisError)
    }

    /**
     * Releases the lock before closing its channel, undoing acquireLock. An IOException from
     * either step is ignored, and the channel is not closed when release throws.
     */
    fun releaseLock() {
        try {
            (second as FileLock).release()
            (first as FileChannel).close()
        } catch (e: IOException) {
        }
    }

    /**
     * Walks from index up the parent links until -1, prepending each short name so the outermost
     * part comes first. Kind ordinal 0 is a class part, 1 a package part, and 2 a class part that
     * marks the result local. For example, Entry, then Map, then collections and kotlin give
     * [kotlin, collections], [Map, Entry] and false.
     */
    fun traverseIds(index: Int): Triple<List<String>, List<String>, Boolean> {
        var current = index
        val packageParts = LinkedList<String>()
        val classParts = LinkedList<String>()
        var local = false
        while (current != -1) {
            val proto = (second as QualifiedNameTable).names.get(current) as QualifiedName
            val shortName = (first as StringTable).strings.get(proto.shortNameIndex) as String
            val kind = proto.kind!!
            when (kind.ordinal) {
                0 -> classParts.addFirst(shortName)
                1 -> packageParts.addFirst(shortName)
                2 -> {
                    classParts.addFirst(shortName)
                    local = true
                }
            }
            current = proto.parentIndex
        }
        return Triple(packageParts, classParts, local)
    }

    /**
     * The signature is the plain concatenation of name and descriptor, so foo with (I)V becomes
     * foo(I)V.
     */
    fun methodVisitor(name: Name, desc: String): MemberVisitor {
        val nameString = name.asString()
        val signature = MemberSignature(nameString + desc)
        return MemberVisitor(this, signature)
    }

    /**
     * Writes extension fields in iteration order while their number is below end, then stops with
     * the first unwritten entry still in second. Successive calls therefore interleave with normal
     * fields. For example, fields 100, 150 and 200 with end 160 write 100 and 150 and keep 200.
     */
    fun writeUntil(end: Int, output: CodedWriter) {
        while (true) {
            val next = second as Map.Entry<*, *>?
            if (next == null || (next.key as ExtensionField).number >= end) {
                return
            }
            val descriptor = (second as Map.Entry<*, *>).key as ExtensionField
            val value = (second as Map.Entry<*, *>).value
            val type = descriptor.type
            val repeated = descriptor.isRepeated
            val number = descriptor.number
            if (repeated) {
                for (element in value as List<*>) {
                    // Groups are framed by wire types 3 and 4 (start and end group) around the
                    // message, not a length prefix.
                    if (type == WireFieldType.GROUP) {
                        val message = element as LiteMessage
                        output.writeTag(number, 3)
                        message.writeTo(output)
                        output.writeTag(number, 4)
                        continue
                    }
                    // Each repeated element gets its own tag, so lists are written unpacked.
                    output.writeTag(number, type.wireType)
                    FieldMap.writeElement(output, type, element)
                }
            } else if (type == WireFieldType.GROUP) {
                val message = value as LiteMessage
                output.writeTag(number, 3)
                message.writeTo(output)
                output.writeTag(number, 4)
            } else {
                output.writeTag(number, type.wireType)
                FieldMap.writeElement(output, type, value)
            }
            // Advancing is the only way out of an entry; once the iterator is exhausted, second
            // becomes null and every later call returns at once.
            val iterator = first as Iterator<*>
            if (iterator.hasNext()) {
                second = iterator.next() as Map.Entry<*, *>
                continue
            }
            second = null
        }
    }
}
