/*
 * Turns one picture's stored metadata into display text and pushes it into the gallery info view
 * model. observe() looks up the picture synchronously. Then, on the main dispatcher, it sets the
 * date and time, device model, GPS position, object position, resolution and size, and a list of
 * capture settings. Any value whose source is missing, zero or NaN becomes null, empty text or an
 * omitted list entry.
 */
package app.gallery3

import app.media.PictureStore
import kotlin.math.roundToInt
import app.media.util.AppUtils
import app.ui.scaffold.EvUtils
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectionObserver(
    private val scope: CoroutineScope,
    private val viewModel: GalleryImageInfoViewModel
) {
    fun observe() {
        val store = PictureStore.getInstance()
        // Without picture info nothing is launched, and every view model value stays as it was.
        val photo = store.getPictureInfo(viewModel.pictureId) ?: return
        scope.launch(Dispatchers.Main) {
            val instant = photo.timestamp
            viewModel.dateLocation.setValue(
                if (instant > 0) {
                    val date = java.text.DateFormat.getDateInstance().format(instant)
                    val time = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT).format(instant)
                    DateLocation(date, time)
                } else null
            )
            viewModel.deviceModel.setValue(photo.deviceModel)
            viewModel.gpsState.setValue(
                photo.gpsInfo?.let {
                    // Latitude and longitude are shown to three decimals, so 48.8566, 2.3522
                    // becomes "48.857, 2.352" in a locale that uses a dot.
                    TextValue(String.format("%.3f, %.3f", it.latitude, it.longitude))
                }
            )
            viewModel.dradaBex.setValue(
                photo.objectInfo?.let {
                    // Both angles must be numbers and the altitude must be non-negative, so an
                    // object below the horizon gives null; altitude is rounded to a whole number,
                    // so 12.6 shows as "13".
                    if (!it.objectAlt.isNaN() && !it.objectAz.isNaN() && it.objectAlt >= 0.0) {
                        DradaBex(
                            alt = String.format("%d", it.objectAlt.roundToInt()),
                            az = EvUtils.getCompassDirection(it.objectAz, viewModel.getApplication())
                        )
                    } else null
                }
            )
            val fileInfo = photo.fileInfo
            val imageInfo = photo.imageInfo
            val resolution =
                if (imageInfo.resolutionHorizontal != 0L && imageInfo.resolutionVertical != 0L)
                    String.format("%dx%d px", imageInfo.resolutionHorizontal, imageInfo.resolutionVertical)
                else ""
            val weight =
                if (fileInfo.size > 1048576) {
                    String.format(
                        "%.2f " + ValreVikApplication.getContext().getString(R.string.gallery_image_info_weight_mo),
                        fileInfo.size / 1048576.0f
                    )
                } else if (fileInfo.size > 1024) String.format("%.2f ko", fileInfo.size / 1024.0f)
                else String.format("%d o", fileInfo.size)
            viewModel.details.setValue(Details(resolution, weight))

            val captures = ArrayList<CaptureInfo>()
            if (!imageInfo.gain.isNaN()) {
                // Gain is divided by ten and rounded, so 123 shows as 12.
                val value = String.format("%d ", (imageInfo.gain / 10.0f).roundToInt()) +
                        ValreVikApplication.getContext().getString(R.string.device_info_gain)
                captures.add(CaptureInfo(R.string.gallery_image_info_gain_label, value, R.drawable.ic_photo_info_gain))
            }
            if (!imageInfo.exposureTime.isNaN()) {
                val e = imageInfo.exposureTime
                // Branches run from long to short: 300 gives "5" minutes, and 130 gives "2"
                // minutes because the rounded seconds are integer-divided by 60. 4.6 gives "5"
                // seconds, 2.5 gives "2.500" seconds and 0.004 gives "4" milliseconds.
                val exp = when {
                    e >= 120 -> String.format("%d ", e.roundToInt() / 60) +
                        ValreVikApplication.getContext().getString(R.string.device_info_exp_min)
                    e >= 4 -> String.format("%d ", e.roundToInt()) +
                        ValreVikApplication.getContext().getString(R.string.device_info_exp_sec)
                    e.toDouble() >= 1 -> String.format("%.3f ", e) +
                        ValreVikApplication.getContext().getString(R.string.device_info_exp_sec)
                    else -> String.format("%.0f ", e * 1000) +
                        ValreVikApplication.getContext().getString(R.string.device_info_exp_msec)
                }
                captures.add(CaptureInfo(R.string.gallery_image_info_exp_label, exp, R.drawable.ic_photo_info_exp))
            }
            // Black and white points each appear only when not NaN, shown to two decimals.
            if (!imageInfo.blackPoint.isNaN()) {
                captures.add(CaptureInfo(R.string.gallery_image_info_black_point_label,
                    String.format("%.2f", imageInfo.blackPoint), R.drawable.ic_photo_info_black))
            }
            if (!imageInfo.whitePoint.isNaN()) {
                captures.add(CaptureInfo(R.string.gallery_image_info_white_point_label,
                    String.format("%.2f", imageInfo.whitePoint), R.drawable.ic_photo_info_white))
            }
            // The list keeps the order gain, exposure, black, white and may be empty.
            viewModel.captureInfos.setValue(captures)
        }
    }
}
