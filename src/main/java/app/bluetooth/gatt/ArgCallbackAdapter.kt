/*
 * Adapts one four-argument function type to several unrelated call sites: the constructor's kind
 * picks which body runs, and captured supplies the value that body closes over. Kind 0 starts a
 * characteristic write on the client's coroutine scope. Kinds 1 and 4 render a pager page or a
 * lazy-list card, and kinds 2 and 3 forward their arguments to static helpers. Any other kind
 * passes only the third argument to a captured one-argument function. Each body casts its
 * arguments, so an argument of the wrong type throws ClassCastException.
 */
package app.bluetooth.gatt

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.platform.AndroidParagraphIntrinsics
import androidx.compose.ui.unit.dp
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import app.hub.components.ScienceCard
import app.science.UniScienceStore
import app.ui.hub.eventTypes
import com.fentavel.valrevik.v5.R
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient
import kotlinx.coroutines.launch
import galbetec.ui.components.WikipediaFullImageView
import galbetec.ui.components.WikipediaImageData

/** Four-argument callback that runs one of several bodies, chosen by [kind], over a captured value. */
class ArgCallbackAdapter(val captured: Any, val kind: Int) : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Every kind other than 0 to 4, negative ones included, takes the else body; kinds 2 and 3
     * return what their helper returns, and the rest return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = when (kind) {
        // The write runs as a launched coroutine, so invoke returns before it finishes and any
        // failure in it is not thrown to the caller.
        0 -> { val c = captured as UniBluetoothClient; c.scope.launch { WriteCharacteristicTask(c, p1 as BluetoothGatt, p2 as BluetoothGattCharacteristic, p3 as ByteArray, p4 as Int) }; Unit }
        1 -> {
            val items = captured as List<WikipediaImageData>
            // The page index indexes items directly, so an index outside the list throws.
            val page: @Composable PagerScope.(Int) -> Unit = { index -> WikipediaFullImageView(items[index]) }
            // The composer and its change flags arrive as the last two arguments
            (page as (PagerScope, Int, Composer, Int) -> Unit)(p1 as PagerScope, p2 as Int, p3 as Composer, p4 as Int)
        }
        // The captured intrinsics object goes first, followed by the four font arguments in the
        // order received; only the family may be null.
        2 -> { val family = p1 as FontFamily?; val weight = p2 as FontWeight; val style = p3 as FontStyle; val synth = p4 as FontSynthesis; AndroidParagraphIntrinsics.a(captured as AndroidParagraphIntrinsics, family, weight, style, synth) }
        // The captured query is passed first, ahead of the database, driver, SQL text and query
        // received as arguments.
        3 -> { val s = p1 as SQLiteDatabase; val d = p2 as SQLiteCursorDriver; val query = p3 as String; val args = p4 as SQLiteQuery; FrameworkSQLiteDatabase.v(captured as SupportSQLiteQuery, s, d, query, args) }
        4 -> {
            val store = captured as UniScienceStore
            // Each card looks up its event by list index in eventTypes, and its info button calls
            // showEventInfo on the captured store with that event.
            val card: @Composable LazyItemScope.(Int) -> Unit = { index ->
                val event = eventTypes[index]
                val iconRes = when (event.ordinal) {
                    // Ordinal 4 has no branch, so it and any ordinal above 5 get the gamma icon.
                    0 -> R.drawable.ic_event_occultation
                    1 -> R.drawable.ic_event_conjunction
                    2 -> R.drawable.ic_event_merc_gramax
                    3 -> R.drawable.ic_event_merc_grmin
                    5 -> R.drawable.ic_event_venus_grmin
                    else -> R.drawable.ic_event_gamma
                }
                val title = stringResource(event.labelRes)
                ScienceCard(iconRes = iconRes, title = title, onInfoClick = { store.showEventInfo(event) }, modifier = Modifier.width(280.dp).height(240.dp))
            }
            // The composer and its change flags arrive as the last two arguments
            (card as (LazyItemScope, Int, Composer, Int) -> Unit)(p1 as LazyItemScope, p2 as Int, p3 as Composer, p4 as Int)
        }
        else -> { p1 as Offset; p2 as Offset; p3 as Float; (captured as Function1<Any?, Any?>).invoke(p3); Unit }
    }
}
