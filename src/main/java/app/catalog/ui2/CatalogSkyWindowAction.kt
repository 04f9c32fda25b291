/*
 * Runs one no-argument action chosen by an integer kind. Each instance holds a target and a kind,
 * and invoke casts the target to the type that kind expects, then returns Unit or the action's
 * value. Kind 0 is the sky window's reset handler and restores the observation and explore
 * filters. Kind 2 computes a nonzero unsigned 32-bit hash of a playlist definition. Other kinds
 * finish an activity, dismiss a snackbar, read scroll state or launch view-model coroutines. A
 * target of the wrong type for its kind fails with ClassCastException only when invoke runs, not
 * when the instance is built.
 */
package app.catalog.ui2

import android.app.Activity
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.material.SnackbarHostState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.platform.style.ShaderBrushSpan
import androidx.compose.ui.tooling.animation.PreviewAnimationClock
import androidx.compose.ui.tooling.animation.clock.Utils_androidKt
import androidx.lifecycle.viewModelScope
import app.account2.RegistrationViewModel
import app.encoding.FixedString
import app.explore.ExploreViewModel
import app.explore.VisibilityFilter
import app.viewmodel.AzRange
import app.viewmodel.FilterRange
import app.observation.ObservationViewModel
import app.evrero.QuaratorViewModel
import app.evrero.RescueModeResetCoroutine
import pf.protocol.PacketEncoder
import app.protocol.PlaylistEntryComparator
import app.stackinfo.StreamAnimation
import com.google.android.gms.maps.model.LatLng
import device.protocol.PlaylistDefinition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.jvm.internal.Ref.IntRef

/**
 * Implements () -> Any? so a single remembered instance can fill a zero-argument lambda slot.
 * Callers such as the sky window cast it to the exact function type they need, and must pair each
 * kind with the matching target type.
 */
class CatalogSkyWindowAction(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Posts the same altitude and azimuth defaults that the sky window view shows
                // before its LiveData emits, and selects the first VisibilityFilter constant.
                val m = target as ObservationViewModel
                m.filterRange.postValue(FilterRange(20f, 85f))
                m.azRange.postValue(AzRange(0f, 360f))
                m.visibilityFilter.postValue(VisibilityFilter.values()[0])
                // Put the explore screen back on its default filter parameters
                val explore = ExploreViewModel.instance.get()
                val defaults = ExploreViewModel.defaultParameters()
                // Assigns and refreshes only when the explore parameters differ from the defaults,
                // so a reset on an already-default screen causes no extra refresh.
                if (defaults != explore.filterParameters) {
                    explore.filterParameters = defaults
                    explore.refreshResults()
                }
                m.updateFilters()
                // Kind 0 returns Unit, which fits the onReset slot it is passed into.
                Unit
            }
            1 -> ShaderBrushSpan.a(target as ShaderBrushSpan)
            2 -> {
                val p = target as PlaylistDefinition
                // FNV-1a style hash over the playlist header, chapters and sorted entries
                val entryHash = IntRef().let { hashRef ->
                    hashRef.element = -2128831035
                    // The header is eight little-endian bytes: the entry count and startIndex as
                    // 16-bit values, then four zero bytes. The count is truncated by toShort. The
                    // header is followed by the name in a 64-length FixedString field and an empty
                    // 255-length field.
                    PacketEncoder.updateFnvHash(
                        hashRef,
                        ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                            .putShort(p.entries.size.toShort())
                            .putShort(p.startIndex)
                            .putInt(0)
                            .array() + FixedString.toBytes(64, p.name) + FixedString.toBytes(255, "")
                    )
                    // Chapters are hashed in list order, each as its id byte followed by its name.
                    p.chapters.forEach { c ->
                        PacketEncoder.updateFnvHash(
                            hashRef,
                            byteArrayOf(c.id) + FixedString.toBytes(64, c.name)
                        )
                    }
                    // Entries are sorted with PlaylistEntryComparator before hashing, so their
                    // order in the list does not change the hash as long as the comparator tells
                    // them apart. Each entry adds its night-mode packet, and also a descriptor
                    // packet when desc is non-null.
                    p.entries.sortedWith(PlaylistEntryComparator()).forEach { e ->
                        PacketEncoder.updateFnvHash(hashRef, PacketEncoder.buildNightModePacket(e.item))
                        e.desc?.let { PacketEncoder.updateFnvHash(hashRef, PacketEncoder.buildDescriptorPacket(it)) }
                    }
                    // A hash of 0 is mapped to 1 so the result is never zero, and every other
                    // value passes through unchanged.
                    hashRef.element.takeIf { it != 0 } ?: 1
                }
                // Reinterprets the signed bits as unsigned: -1 becomes 4294967295u and 1 stays 1u.
                entryHash.toUInt()
            }
            3 -> PreviewAnimationClock.f(target as PreviewAnimationClock)
            // Launches RescueModeResetCoroutine in the view model's scope on Default, so it is
            // cancelled when the view model is cleared. Invoke returns Unit without waiting.
            4 -> {
                (target as QuaratorViewModel).viewModelScope.launch(
                    Dispatchers.Default,
                    block = RescueModeResetCoroutine(2, null),
                )
                Unit
            }
            5 -> Utils_androidKt.b(target as AnimationSpec<*>)
            // Posts the error text when isSending is false and null when it is true, and returns
            // postValue's Unit.
            6 -> (target as RegistrationViewModel).let { vm ->
                with(vm) {
                    emailInput.postValue(if (!isSending) "Invalid email" else null)
                }
            }
            // The safe call makes this a no-op when no snackbar is showing.
            7 -> {
                (target as SnackbarHostState).currentSnackbarData
                    ?.dismiss()
                Unit
            }
            8 -> (target as Activity).finish()
            // Returns the Boolean itself rather than Unit, so the caller reads it as a value.
            9 -> (target as ScrollableState).canScrollBackward
            10 -> z3.m0_2(target as LatLng)
            11 -> {
                (target as z3.v).a()
                Unit
            }
            12 -> {
                (target as app.forms.SubmitController).submitIfReady()
                Unit
            }
            // value must be a Number of any subtype; an Int 3 gives 3.0f. Every kind not listed,
            // including negatives, falls to the final branch and clears focus.
            13 -> ((target as StreamAnimation).value as Number).toFloat()
            else -> (target as FocusManager).clearFocus()
        }
    }
}
