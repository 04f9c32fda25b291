package app.assistance

import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry
import app.firestore.config.BackendType
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import kotlin.jvm.internal.Intrinsics

object SupportUtils {
    /** Unboxes [value] after checking that [scope] and [entry] are not null. */
    fun unboxChecked(
        value: Int?,
        scope: AnimatedContentScope?,
        scopeName: String,
        entry: NavBackStackEntry?,
        entryName: String,
    ): Int {
        // The cast runs before the null checks, so a null value throws here before scope or entry
        // is checked.
        val intValue = value as Int
        // Throws with scopeName in the message if scope is null; the next line does the same for
        // entry.
        Intrinsics.checkNotNullParameter(scope, scopeName)
        Intrinsics.checkNotNullParameter(entry, entryName)
        return intValue
    }

    /** Runs the Firestore fetch via the `DocumentReference#get(...)` call. */
    fun fetchTask(
        backendType: BackendType,
        ref: DocumentReference,
        expression: String,
    ): Task<DocumentSnapshot> {
        val task = ref.get(backendType.toSource())
        // Throws with expression in the message if get returned null.
        Intrinsics.checkNotNullExpressionValue(task, expression)
        return task
    }

    /** Appends boolean scalars to a `StringBuilder`. */
    @JvmStatic
    fun appendBooleans(sb: StringBuilder, a: Boolean, separator: String, b: Boolean, terminator: String) {
        // Booleans append as "true" or "false": true, ",", false, ";" gives "true,false;".
        sb.append(a).append(separator).append(b).append(terminator)
    }

    /** Returns the name of a JSON token kind numbered from 1, or `"null"`. */
    fun tokenTypeName(type: Int): String = when (type) {
        1 -> "BEGIN_ARRAY"
        2 -> "END_ARRAY"
        3 -> "BEGIN_OBJECT"
        4 -> "END_OBJECT"
        5 -> "NAME"
        6 -> "STRING"
        7 -> "NUMBER"
        8 -> "BOOLEAN"
        9 -> "NULL"
        10 -> "END_DOCUMENT"
        else -> "null"
    }

    /** Returns the name of a Kotlin variance kind numbered from 1, or `"null"`. */
    fun varianceLabel(kind: Int): String = when (kind) {
        1 -> "INVARIANT"
        2 -> "IN_VARIANCE"
        3 -> "OUT_VARIANCE"
        else -> "null"
    }

}
