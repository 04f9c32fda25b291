/*
 * Keeps the signed-in user's Firestore document under users/{uid} in step with this device, and
 * exposes marketing-email consent as a state flow. Each session-state emission starts initSync,
 * which writes the app language and then this device's entry. refreshUserProfile and
 * setMarketingEmailAccepted read or write the nested emails_preferences map and copy its marketing
 * flag into state. Every Firestore method first needs a current FirebaseAuth user and returns
 * without doing anything when there is none. Instances come from getInstance, which goes through a
 * shared holder built on UserAccountManagerFactory.
 */
package app.account

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.preference.PreferenceManager
import app.location2.LocationProviderBase
import app.session2.SessionState
import app.util.JobHolder
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Date
import java.util.HashMap
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class UserAccountManager(
        internal val context: Context
) : JobHolder() {

    /**
     * Starts with the signed-out defaults of User(); this class only ever changes
     * emailMarketingAccepted, through the profile refresh and the consent setter.
     */
    val state = MutableStateFlow(User())

    init {
        // Each session emission launches its own sync coroutine, so network calls never hold up
        // collection, and overlapping emissions can sync at the same time.
        scope.launch {
            SessionState.stateFlow.collect {
                scope.launch { initSync() }
            }
        }
        // Refreshes the session holder once, one second after construction, on the Default
        // dispatcher.
        scope.launch(Dispatchers.Default) {
            delay(1_000)
            SessionState.holder.refresh()
        }

    }

    override fun cancelJobs() {
        super.cancelJobs()
        // Clears the shared holder's value so it no longer points at this cancelled instance.
        instanceHolder.value = null
    }

    suspend fun refreshUserProfile() {
        val firebaseUser = FirebaseAuth.getInstance().currentUser ?: return
        firebaseUser.uid.let { uid ->
            val docRef = FirebaseFirestore.getInstance()
                    .collection(USERS)
                    .document(uid)

            val getTask = docRef.get()
            // Waits for the read, then checks the task's success flag and result directly.
            getTask.await()
            getTask.run {
                if (isSuccessful) {
                    val snapshot = result
                    if (snapshot != null) {
                        val emailPreferencesFld = "emails_preferences"
                        snapshot.data?.let {
                            // A missing emails_preferences field falls back to an empty map, so
                            // its absent marketing key reads as false, and a field holding
                            // anything other than a HashMap also gives false. For example,
                            // {marketing: true} sets emailMarketingAccepted to true. When the
                            // document has no data, state is left unchanged.
                            it.getOrDefault(emailPreferencesFld, hashMapOf<String, Any>())
                                    ?.let { notifications ->
                                        state.value = if (notifications is HashMap<*, *>) {
                                            @Suppress("UNCHECKED_CAST")
                                            val marketingEnabled = (notifications as Map<String, Any>).getOrDefault("marketing", false)
                                            state.value.copy(emailMarketingAccepted = marketingEnabled as Boolean)
                                        } else {
                                            state.value.copy(emailMarketingAccepted = false)
                                        }
                                    }
                        }
                    } else {
                        state.value = state.value.copy(emailMarketingAccepted = false)
                    }
                } else {
                    Log.d(TAG, "get failed with ", exception ?: Exception("Error"))
                }
            }
        }
    }


    suspend fun setAppLanguageCode(languageCode: String) {
        val firebaseUser = FirebaseAuth.getInstance().currentUser ?: return
        firebaseUser.uid.let { uid ->
            val docRef: DocumentReference = FirebaseFirestore.getInstance()
                    .collection(USERS)
                    .document(uid)

            // A failed read is treated like a missing document, so the write below falls back to a
            // merging set.
            val docSnapshot: DocumentSnapshot? = try {
                docRef.get().await()
            } catch (e: Exception) {
                null
            }
            val languageData = hashMapOf("app_language_code" to languageCode)
            // an existing document is updated, otherwise the data is merged into a new one
            val updateResultTask: Task<Void?> = if (docSnapshot != null && docSnapshot.exists()) {
                docRef.update(languageData.toMap())
            } else {
                docRef.set(languageData, SetOptions.merge())
            }

            // A failed write ends the method quietly, and callers see no error.
            try {
                updateResultTask.await()
            } catch (e: Exception) {
                return
            }
            if (updateResultTask.isSuccessful) {
                Log.d(TAG, "DocumentSnapshot updated with ID: ${updateResultTask.result}")
            } else {
                Log.w(TAG, "Error adding document", updateResultTask.exception ?: Exception("Error"))
            }
        }
    }


    suspend fun setMarketingEmailAccepted(accepted: Boolean) {
        val firebaseUser = FirebaseAuth.getInstance().currentUser ?: return
        firebaseUser.uid.let { uid ->
            val db = FirebaseFirestore.getInstance()
            val marketingPreference = hashMapOf("marketing" to accepted)
            val notificationsPreference =
                    hashMapOf("emails_preferences" to marketingPreference)
            val docRef: DocumentReference = db.collection(USERS)
                    .document(uid)

            val stepDocSnapshot: DocumentSnapshot? = try {
                docRef.get().await()
            } catch (e: Exception) {
                null
            }
            // An update with the dotted path replaces only that nested key, so other keys in the
            // map survive. It needs both the document and the map to exist, so every other case
            // (no map, no document or a failed read) does a merging set of the whole nested map.
            // For example, accepted=true on {marketing: false, x: 1} gives {marketing: true, x:
            // 1}.
            val updateResultTask: Task<Void?> = stepDocSnapshot
                    ?.run {
                        val exists = exists()
                        if (exists) {
                            val emailPreferencesData = data?.get("emails_preferences")
                            if (emailPreferencesData != null) {
                                docRef.update(mapOf("emails_preferences.marketing" to accepted))
                            } else {
                                docRef.set(notificationsPreference, SetOptions.merge())
                            }
                        } else {
                            docRef.set(notificationsPreference, SetOptions.merge())
                        }
                    } ?: docRef.set(notificationsPreference, SetOptions.merge())

            // If the write fails, the flag is forced to false and the exception is rethrown to the
            // caller; only a successful write copies accepted into state.
            try {
                updateResultTask.await()
            } catch (e: Exception) {
                state.value = state.value.copy(emailMarketingAccepted = false)
                throw e
            }
            if (updateResultTask.isSuccessful) {
                state.value = state.value.copy(emailMarketingAccepted = accepted)
            } else {
                Log.w(TAG, "Error adding document", updateResultTask.exception ?: Exception("Error"))
            }
        }
    }


    suspend fun registerDevice(context: Context) {
        val firebaseUser = FirebaseAuth.getInstance().currentUser ?: return
        firebaseUser.uid.let { uid ->
            val db = FirebaseFirestore.getInstance()
            val currentDeviceIdStr = "CURRENT_DEVICE_ID"
            // If the messaging token fetch throws or is unsuccessful, the method returns early and
            // nothing is written.
            val token = FirebaseMessaging.getInstance().token
                    .run {
                        try {
                            await()
                        } catch (e: Exception) {
                            return
                        }
                        if (!isSuccessful) {
                            return
                        }
                        result
                    }
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // The device ID is generated once and kept in the default shared preferences, so later
            // syncs overwrite the same entry under devices instead of adding new ones. The outer
            // apply() queues that preference write asynchronously.
            val id = preferences.getString(currentDeviceIdStr, null) ?: UUID.randomUUID().toString().also { newId ->
                preferences.edit()
                        .apply {
                            putString(currentDeviceIdStr, newId)
                        }.apply()
            }

            val deviceData = hashMapOf(
                    "notification_token" to token,
                    "model" to Build.MODEL,
                    "os" to "Android",
                    "os_version" to Build.VERSION.RELEASE,
                    "last_login" to Date(),
                    "app_version" to "5.1.0",
                    "app_version_code" to 730
            )
            val userData = hashMapOf(
                    id to deviceData
            )

            val docRef: DocumentReference = db.collection(USERS)
                    .document(uid)

            // A merging set deep-merges the devices map, so entries under other device IDs stay
            // and this device's fields, including a fresh last_login, are replaced.
            val updateResultTask: Task<Void?> = docRef.set(hashMapOf("devices" to userData), SetOptions.merge())
            try {
                updateResultTask.await()
            } catch (e: Exception) {
                // Write failures end here without rethrowing, so a rejected write cannot escape
                // the handlerless coroutine that runs initSync.
                return
            }
        }
    }

    companion object {

        private const val TAG = "UserAccountManager"

        private const val USERS = "users"

        /**
         * Holds the shared instance, which is created through UserAccountManagerFactory;
         * getInstance casts whatever the holder returns.
         */
        private val instanceHolder = LocationProviderBase(UserAccountManagerFactory)

        fun getInstance(context: Context): UserAccountManager {
            return instanceHolder.getWithContext(context) as UserAccountManager
        }

        /**
         * Shared by all instances on the Default dispatcher and not tied to the lifetime of any
         * one of them.
         */
        private val scope = CoroutineScope(Dispatchers.Default)
    }
}
