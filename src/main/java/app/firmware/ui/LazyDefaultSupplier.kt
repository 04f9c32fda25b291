/*
 * Produces a value chosen by kind on each call. The result may be null, Unit, a fresh object
 * (markdown list markers, annotators, typography, a serializer, state holders) or the result of a
 * side effect. Nothing is cached, so a caller that needs one shared instance must keep the result
 * itself. Kinds 6 and 8 to 13 throw IllegalStateException, each naming a missing local. Any kind
 * above 28 launches a RefreshTask on GlobalScope and returns its Job.
 */
package app.firmware.ui

import androidx.compose.runtime.mutableStateOf
import app.common.Builders
import app.filelog.AppLogger
import app.focus.FocusRefreshTask
import app.focus.FocusResetTask
import app.focus.ui.OverlayMode
import app.filelog.LogCategory
import app.json.ParserFactory
import app.json.types.AnnotationSets
import app.markdown.ListMarker
import app.markdown.spans.ExtendedSpanStyle
import app.markdown.spans.InlineAnnotator
import app.markdown.theme.defaultMarkdownTypography
import app.queue.PendingQueue
import app.sync.RefreshTask
import app.tasks.TaskTracker
import com.fentavel.valrevik.network.IxraNixVersionOTA
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.ProduceKt
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

// Shared default-value provider; kind selects which value is produced.
class LazyDefaultSupplier(@JvmField val kind: Int) : () -> Any? {

	@OptIn(DelicateCoroutinesApi::class)
	override fun invoke(): Any? {
		return when (kind) {
			0 -> null
			1 -> {
				val factory = ParserFactory(0)
				// The same factory is passed twice; the result is the adapter built for
				// IxraNixVersionOTA with an empty annotation set.
				Builders.parser(factory, factory).adapter(IxraNixVersionOTA::class.java, AnnotationSets.EMPTY, null)
			}
			// Kinds 2 and 7 both build a ListMarker, with arguments 0 and 1 respectively.
			2 -> ListMarker(0)
			3 -> InlineAnnotator()
			4 -> ExtendedSpanStyle()
			5 -> defaultMarkdownTypography()
			6 -> throw IllegalStateException("No local MarkdownAnimations")
			7 -> ListMarker(1)
			8 -> throw IllegalStateException("CompositionLocal ReferenceLinkHandler not present")
			9 -> throw IllegalStateException("No local MarkdownColors")
			10 -> throw IllegalStateException("No local MarkdownTypography")
			11 -> throw IllegalStateException("No local Padding")
			12 -> throw IllegalStateException("No local MarkdownDimens")
			13 -> throw IllegalStateException("No local ImageTransformer")
			// Serializer for Map<String, List<String>>.
			14 -> MapSerializer(String.serializer(), ListSerializer(String.serializer()))
			15 -> Unit
			16 -> false
			// Each call returns a new float state starting at 1.0; kind 20 does the same starting
			// at 0.8.
			17 -> mutableStateOf(1.0f)
			18 -> {
				// The launched Job is discarded and Unit is returned, so this work is not tied to
				// the caller's lifetime.
				GlobalScope.launch(Dispatchers.Default, block = FocusRefreshTask())
				Unit
			}
			19 -> Unit
			20 -> mutableStateOf(0.8f)
			21 -> {
				GlobalScope.launch(Dispatchers.Default, block = FocusResetTask())
				Unit
			}
			22 -> mutableStateOf(OverlayMode.None)
			23 -> mutableStateOf("")
			24 -> {
				AppLogger.log("[GallerySelectionStore] Delete exception (permission dialog shown)", LogCategory.AppGallery)
				Unit
			}
			25 -> {
				// The job is cancelled before its reference is cleared, so a running job is
				// stopped first. A null job is skipped, and the running flag and results are reset
				// in every case.
				TaskTracker.job?.cancel()
				TaskTracker.job = null
				TaskTracker.running.value = false
				TaskTracker.results.value = emptyList()
				Unit
			}
			26 -> ProduceKt.a()
			// Returns the current count of PendingQueue entries as an Int.
			27 -> PendingQueue.entries.size
			28 -> PendingQueue.entries.size
			else -> GlobalScope.launch(Dispatchers.Default, block = RefreshTask())
		}
	}
}
