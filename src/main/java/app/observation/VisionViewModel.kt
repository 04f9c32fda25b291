/*
 * Couples two on-screen sliders, primary and secondary, to four camera settings (gain, exposure
 * time, black point, white point), with each slider's mode choosing its setting. A slider move
 * goes through setPrimaryValue or setSecondaryValue to a setter that stores the target, logs an
 * analytics event and runs an apply job a second later. As a state and frame listener it swaps
 * slider modes when the view enters or leaves enhanced vision, publishes live progress and a
 * stabilized flag, and reloads targets from frame metadata. syncCurrentValues registers the
 * listeners and onCleared removes them.
 */
package app.observation

import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.discovery.AnalyticsTracker
import app.discovery.AppController
import app.discovery.FrameListener
import app.discovery.StateListener
import app.discovery.ViewMode
import app.status.ObsaLinDispatcher
import com.fentavel.unicore.core.ObsaLin
import com.fentavel.unicore.core.ObsaLinFrame
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.log2
import kotlin.math.pow

class VisionViewModel(
    application: Application
) : AndroidViewModel(application), StateListener, FrameListener {
    /**
     * Pipeline mode seen by the last onStateChanged. It starts false, so a first enhanced-vision
     * state swaps the sliders but a first normal state leaves them as they are.
     */
    @JvmField var enhancedVision = false
    /**
     * Bit 12 of the last system-state flags. Outside enhanced vision it is both the stabilized
     * signal and the reload trigger.
     */
    private var stateFlagSet = false
    /**
     * True only when bits 6 and 7 of the last frame's image-processing flags are both set. In
     * enhanced vision it is both the stabilized signal and the reload trigger.
     */
    private var frameFlagsSet = false
    /**
     * Stays false until the first frame, which then loads the targets whatever the flags say.
     */
    private var initialized = false

    /**
     * Target settings: the setters write them from slider positions, and each reload from frame
     * metadata overwrites them.
     */
    @JvmField var gain = 0
    @JvmField var exposureTime : Long = 0L
    @JvmField var whitePoint = 0f
    @JvmField var blackPoint = 0f


    /**
     * Settings reported by the latest frame, published through the progress LiveData.
     */
    private var frameGain = 0
    private var frameExposure : Long = 0L
    private var frameBlackPoint = 0f
    private var frameWhitePoint = 0f

    /**
     * Snapshot read in syncCurrentValues. The progress states, including those refilled after a
     * mode swap, come from this snapshot and not from later frames.
     */
    private var currentGain = 0
    private var currentExposure : Long = 0L
    private var currentBlackPoint = 0f
    private var currentWhitePoint = 0f

    private lateinit var loadJob : Job
    private lateinit var updateJob : Job

    /**
     * Picks the primary slider's setting: SUBTITLE is gain, TITLE is exposure and emptyLabel is
     * black point. Every other label means white point.
     */
    var primaryMode : LabelBase = SubtitleLabel.SUBTITLE
    var secondaryMode : LabelBase = TitleLabel.TITLE

    val enhancedVisionLive = MutableLiveData(false)

    val stabilizedLive = MutableLiveData(false)
    /** Each telescope frame, for the observation store. */
    val videoFrame = kotlinx.coroutines.flow.MutableSharedFlow<ObsaLinFrame>(extraBufferCapacity = 1)

    /**
     * Compose state for the primary slider: progress comes from the synced snapshot, and value is
     * the target's slider position.
     */
    val primaryProgressState = mutableStateOf(0f)
    val primaryValueState = mutableStateOf(0f)
    /**
     * Posted from every frame through postValue, so it may be updated off the main thread.
     */
    val primaryProgressLive = MutableLiveData(0f)
    /**
     * primaryResetDelay posts false to this five seconds after it is called.
     */
    val primaryResetLive = MutableLiveData(false)
    val primaryTitleLive = MutableLiveData("")
    val primaryModeNameLive = MutableLiveData("")

    val secondaryProgressState = mutableStateOf(0f)
    val secondaryValueState = mutableStateOf(0f)
    val secondaryProgressLive = MutableLiveData(0f)
    val secondaryResetLive = MutableLiveData(false)
    val secondaryTitleLive = MutableLiveData("")
    val secondaryModeNameLive = MutableLiveData("")

    /**
     * Posted when onStateChanged swaps modes, while primaryMode itself changes at once.
     */
    val primaryModeLive = MutableLiveData<LabelBase>(SubtitleLabel.SUBTITLE)
    val secondaryModeLive = MutableLiveData<LabelBase>(TitleLabel.TITLE)

    /**
     * Maps exposure onto a log scale: 30 gives 0, 60 gives about 0.0587 and about 4,000,000 gives
     * 1. Values below 30 go negative, and 0 gives negative infinity.
     */
    private fun exposureToSlider(x: Long): Float {
        return (log2(x / 30.0) * 5.873826).toFloat() / 100
    }

    /**
     * Inverse of the setBlackPoint mapping: black point 1 gives 0, 0 gives 0.5 and -1 gives 1.
     */
    private fun blackPointToSlider(x: Float): Float {
        return -x / 2f + 0.5f
    }

    /**
     * Same inverted mapping as blackPointToSlider, applied to white point.
     */
    private fun whitePointToSlider(x: Float): Float {
        return -x / 2f + 0.5f
    }

    /**
     * Maps slider 0..1 to 1..-1, so 0.25 gives 0.5 and the slider runs opposite to the value. It
     * then logs a manual change and schedules the apply job.
     */
    fun setBlackPoint(x: Float) {
        blackPoint = -((x - 0.5f) * 2f)

        val tracker = AnalyticsTracker.INSTANCE_HOLDER.get()
        val bundle = Bundle()
        bundle.putFloat("value", blackPoint)
        bundle.putBoolean("is_auto", false)
        tracker.logEvent(bundle, "blackpoint_update")

        // Each call launches its own coroutine on the default dispatcher, so several quick moves
        // lead to several delayed jobs, not one.
        viewModelScope.launch(Dispatchers.Default) {
            applyBlackPointJob()
        }
    }

    fun setWhitePoint(x: Float) {
        whitePoint = -((x - 0.5f) * 2f)

        val tracker = AnalyticsTracker.INSTANCE_HOLDER.get()
        val bundle = Bundle()
        bundle.putFloat("value", whitePoint)
        bundle.putBoolean("is_auto", false)
        tracker.logEvent(bundle, "whitepoint_update")

        viewModelScope.launch(Dispatchers.Default) {
            applyWhitePointJob()
        }
    }

    /**
     * Inverse of exposureToSlider: slider 0 gives 30, 0.5 gives about 11,000 and 1 gives about
     * 4,000,000, truncated to Long.
     */
    fun setExposureTime(x: Float) {
        exposureTime = (2.0.pow(x * 100 / 5.873826) * 30).toLong()

        val tracker = AnalyticsTracker.INSTANCE_HOLDER.get()
        val bundle = Bundle()
        bundle.putLong("value", exposureTime)
        bundle.putBoolean("is_auto", false)
        tracker.logEvent(bundle, "expo_time_update")

        viewModelScope.launch(Dispatchers.Default) {
            applyExposurePointJob()
        }
    }

    /**
     * Linear mapping with truncation: slider 0.5 gives 250, 0.999 gives 499 and 1 gives 500.
     */
    fun setGain(x: Float) {
        gain = (500f * x).toInt()

        val tracker = AnalyticsTracker.INSTANCE_HOLDER.get()
        val bundle = Bundle()
        bundle.putInt("value", gain)
        bundle.putBoolean("is_auto", false)
        tracker.logEvent(bundle, "gain_update")

        viewModelScope.launch(Dispatchers.Default) {
            applyGainJob()
        }
    }
    /**
     * Stores the slider position for the UI, then routes it to the setter for the primary slider's
     * current setting.
     */
    fun setPrimaryValue(x: Float) {
        primaryValueState.value = x
        when(primaryMode) {
            SubtitleLabel.SUBTITLE -> setGain(x)
            TitleLabel.TITLE -> setExposureTime(x)
            LabelText.emptyLabel -> setBlackPoint(x)
            else /* LabelText.blankLabel */ -> setWhitePoint(x)
        }
    }

    fun setSecondaryValue(x: Float) {
        secondaryValueState.value = x
        when(secondaryMode) {
            SubtitleLabel.SUBTITLE -> setGain(x)
            TitleLabel.TITLE -> setExposureTime(x)
            LabelText.emptyLabel -> setBlackPoint(x)
            else /* LabelText.blankLabel */ -> setWhitePoint(x)
        }
    }

    /**
     * The one-second wait sits before the job and outside the try, so a cancelled view-model scope
     * ends the coroutine there without a log. Exceptions from the job itself are logged and
     * dropped.
     */
    private suspend fun applyBlackPointJob() {
            delay(1000L)

            val controller = AppController.INSTANCE_HOLDER.get()

            try {
                runJob(ApplyBlackpointJob(this, null))
            } catch (e : Exception) {
                Log.e("VisionVM", "Failed to set blackpoint", e)
            }
    }

    private suspend fun applyWhitePointJob() {
        delay(1000L)

        val controller = AppController.INSTANCE_HOLDER.get()

        try {
            runJob(ApplyWhitepointJob(this, null))
        } catch (e : Exception) {
            Log.e("VisionVM", "Failed to set whitepoint", e)
        }
    }

    private suspend fun applyExposurePointJob() {
        delay(1000L)

        val controller = AppController.INSTANCE_HOLDER.get()

        try {
            runJob(ApplyExposureJob(this, null))
        } catch (e : Exception) {
            Log.e("VisionVM", "Failed to set exposure time", e)
        }
    }

    private suspend fun applyGainJob() {
        delay(1000L)

        val controller = AppController.INSTANCE_HOLDER.get()

        try {
            runJob(ApplyGainJob(this, null))
        } catch (e : Exception) {
            Log.e("VisionVM", "Failed to set gain", e)
        }
    }

    /**
     * The new mode is compared with the stored one, so slider modes are swapped only on a
     * transition into or out of enhanced vision.
     */
    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        val aeValue = newState.pipelineMode == ViewMode.ENHANCED_VISION
        if(enhancedVision != aeValue) {
            // Switch both sliders to the modes that fit the new view mode
            if(aeValue) {
                // Enhanced vision puts white point on the primary slider and black point on the
                // secondary. Value states show the targets, and progress states show the synced
                // snapshot.
                primaryMode = LabelText.blankLabel
                primaryModeLive.postValue(primaryMode)
                primaryValueState.value = when(primaryMode) {
                    SubtitleLabel.SUBTITLE -> gain / 500f
                    TitleLabel.TITLE -> exposureToSlider(exposureTime)
                    LabelText.emptyLabel -> blackPointToSlider(blackPoint)
                    else /* LabelText.blankLabel */ -> whitePointToSlider(whitePoint)
                }
                primaryProgressState.value = when(primaryMode) {
                    SubtitleLabel.SUBTITLE -> currentGain / 500f
                    TitleLabel.TITLE -> exposureToSlider(currentExposure)
                    LabelText.emptyLabel -> blackPointToSlider(currentBlackPoint)
                    else /* LabelText.blankLabel */ -> whitePointToSlider(currentWhitePoint)
                }

                secondaryMode = LabelText.emptyLabel
                secondaryModeLive.postValue(secondaryMode)
                secondaryValueState.value = when(secondaryMode) {
                    SubtitleLabel.SUBTITLE -> gain / 500f
                    TitleLabel.TITLE -> exposureToSlider(exposureTime)
                    LabelText.emptyLabel -> blackPointToSlider(blackPoint)
                    else /* LabelText.blankLabel */ -> whitePointToSlider(whitePoint)
                }
                secondaryProgressState.value = when(secondaryMode) {
                    SubtitleLabel.SUBTITLE -> currentGain / 500f
                    TitleLabel.TITLE -> exposureToSlider(currentExposure)
                    LabelText.emptyLabel -> blackPointToSlider(currentBlackPoint)
                    else /* LabelText.blankLabel */ -> whitePointToSlider(currentWhitePoint)
                }
            } else {
                // Leaving enhanced vision puts gain back on the primary slider and exposure on the
                // secondary.
                primaryMode = SubtitleLabel.SUBTITLE
                primaryModeLive.postValue(primaryMode)
                primaryValueState.value = when(primaryMode) {
                    SubtitleLabel.SUBTITLE -> gain / 500f
                    TitleLabel.TITLE -> exposureToSlider(exposureTime)
                    LabelText.emptyLabel -> blackPointToSlider(blackPoint)
                    else /* LabelText.blankLabel */ -> whitePointToSlider(whitePoint)
                }
                primaryProgressState.value = when(primaryMode) {
                    SubtitleLabel.SUBTITLE -> currentGain / 500f
                    TitleLabel.TITLE -> exposureToSlider(currentExposure)
                    LabelText.emptyLabel -> blackPointToSlider(currentBlackPoint)
                    else /* LabelText.blankLabel */ -> whitePointToSlider(currentWhitePoint)
                }

                secondaryMode = TitleLabel.TITLE
                secondaryModeLive.postValue(secondaryMode)
                secondaryValueState.value = when(secondaryMode) {
                    SubtitleLabel.SUBTITLE -> gain / 500f
                    TitleLabel.TITLE -> exposureToSlider(exposureTime)
                    LabelText.emptyLabel -> blackPointToSlider(blackPoint)
                    else /* LabelText.blankLabel */ -> whitePointToSlider(whitePoint)
                }

                secondaryProgressState.value = when(secondaryMode) {
                    SubtitleLabel.SUBTITLE -> currentGain / 500f
                    TitleLabel.TITLE -> exposureToSlider(currentExposure)
                    LabelText.emptyLabel -> blackPointToSlider(currentBlackPoint)
                    else /* LabelText.blankLabel */ -> whitePointToSlider(currentWhitePoint)
                }
            }
        }
        val flags =  newState.systemState.flags
        // Stabilized needs bit 12: flags 4096 gives true and 4095 gives false.
        stateFlagSet = flags != Long.MIN_VALUE && (flags and (1L shl 12)) == (1L shl 12)
        // Stored only after the swap above, so that check compared against the previous mode.
        enhancedVision = aeValue
        enhancedVisionLive.postValue(enhancedVision)
        // Outside enhanced vision, stability comes from the state flag; inside it, from the last
        // frame's flags.
        if(!enhancedVision) {
            stabilizedLive.postValue(stateFlagSet)
        } else {
            stabilizedLive.postValue(frameFlagsSet)
        }
    }

    /**
     * For each frame it forwards the frame, recomputes the frame flags and publishes the reported
     * settings as progress. When the current mode is stable, or on the first frame, it also adopts
     * those settings as targets.
     */
    override fun onFrameUpdated(previousState: ObsaLinFrame, frame: ObsaLinFrame) {
        // tryEmit never suspends. If a subscriber lags and the one extra buffer slot is full, this
        // frame is not delivered.
        videoFrame.tryEmit(frame)
        val flags = frame.imageProcessingState.flags
        // Bits 6 and 7 must both be set: flags 0xC0 gives true, while 0x40 alone gives false.
        frameFlagsSet = flags != Int.MIN_VALUE && (flags and (1 shl 6)) == (1 shl 6) && flags != Int.MIN_VALUE && (flags and (1 shl 7)) == (1 shl 7)

        val metaData = frame.frameInfo.metadata
        frameGain = metaData.gain
        frameExposure = metaData.exposure
        frameBlackPoint = metaData.darkRoom.blackpoint
        frameWhitePoint = metaData.darkRoom.whitepoint


        // Progress follows the slider's current mode, so after a swap it shows the newly chosen
        // setting from the next frame on.
        primaryProgressLive.postValue(when(primaryMode) {
            SubtitleLabel.SUBTITLE -> frameGain / 500f
            TitleLabel.TITLE -> exposureToSlider(frameExposure)
            LabelText.emptyLabel -> blackPointToSlider(frameBlackPoint)
            else /* LabelText.blankLabel */ -> whitePointToSlider(frameWhitePoint)
        })
        primaryModeNameLive.postValue(primaryMode.text)

        secondaryProgressLive.postValue(when(secondaryMode) {
            SubtitleLabel.SUBTITLE -> frameGain / 500f
            TitleLabel.TITLE -> exposureToSlider(frameExposure)
            LabelText.emptyLabel -> blackPointToSlider(frameBlackPoint)
            else /* LabelText.blankLabel */ -> whitePointToSlider(frameWhitePoint)
        })
        secondaryModeNameLive.postValue(secondaryMode.text)

        // Frames refresh stability only in enhanced vision; otherwise only onStateChanged posts
        // stabilizedLive.
        if(enhancedVision) {
            stabilizedLive.postValue(frameFlagsSet)
        }
        // Reloads when the flag for the current mode says stable, or on the very first frame. This
        // replaces the targets the setters stored with the frame's values.
        if((stateFlagSet && !enhancedVision) || (frameFlagsSet && enhancedVision) || !initialized) {
            initialized = true
            gain = metaData.gain
            exposureTime = metaData.exposure
            blackPoint = metaData.darkRoom.blackpoint
            whitePoint = metaData.darkRoom.whitepoint
            // The target fields are set on the calling thread first, and the Compose value states
            // are then written on the main dispatcher.
            viewModelScope.launch(Dispatchers.Main) {
                primaryValueState.value = when(primaryMode) {
                    SubtitleLabel.SUBTITLE -> gain / 500f
                    TitleLabel.TITLE -> exposureToSlider(exposureTime)
                    LabelText.emptyLabel -> blackPointToSlider(blackPoint)
                    else /* LabelText.blankLabel */ -> whitePointToSlider(whitePoint)
                }
                secondaryValueState.value = when(secondaryMode) {
                    SubtitleLabel.SUBTITLE -> gain / 500f
                    TitleLabel.TITLE -> exposureToSlider(exposureTime)
                    LabelText.emptyLabel -> blackPointToSlider(blackPoint)
                    else /* LabelText.blankLabel */ -> whitePointToSlider(whitePoint)
                }
            }

        }
    }

    /**
     * Undoes the listener registration and the link started in syncCurrentValues.
     */
    override fun onCleared() {
        super.onCleared()

        ObsaLinDispatcher.removeListener(this)
        AppController.INSTANCE_HOLDER.get().stopLink(this)
    }

    /** ObservationStoreSetup's name for [syncCurrentValues]. */
    fun refreshState() = syncCurrentValues()

    /**
     * Registers the listeners and loads the settings of the latest frame.
     */
    fun syncCurrentValues() {
        // Registers for state and frame callbacks and starts the link before reading the current
        // frame.
        ObsaLinDispatcher.addListener(this)
        AppController.INSTANCE_HOLDER.get().startLink(this)

        val frame = AppController.INSTANCE_HOLDER.get().linkManager.getCurrentFrame()

        val metaData = frame.frameInfo.metadata
        // Only this method fills the current* snapshot, and frames never refresh it.
        currentGain = metaData.gain
        currentExposure = metaData.exposure
        currentBlackPoint = metaData.darkRoom.blackpoint
        currentWhitePoint = metaData.darkRoom.whitepoint

        // Progress states use the snapshot for whichever modes are active at sync time.
        primaryProgressState.value = when(primaryMode) {
            SubtitleLabel.SUBTITLE -> currentGain / 500f
            TitleLabel.TITLE -> exposureToSlider(currentExposure)
            LabelText.emptyLabel -> blackPointToSlider(currentBlackPoint)
            else /* LabelText.blankLabel */ -> whitePointToSlider(currentWhitePoint)
        }

        secondaryProgressState.value = when(secondaryMode) {
            SubtitleLabel.SUBTITLE -> currentGain / 500f
            TitleLabel.TITLE -> exposureToSlider(currentExposure)
            LabelText.emptyLabel -> blackPointToSlider(currentBlackPoint)
            else /* LabelText.blankLabel */ -> whitePointToSlider(currentWhitePoint)
        }
    }
}
