/*
 * Sets up each image decode to return a mutable bitmap in the sRGB color space.
 */
package app.discovery

import android.graphics.ColorSpace
import android.graphics.ImageDecoder

class HeaderDecodedListener : ImageDecoder.OnHeaderDecodedListener {

  override fun onHeaderDecoded(decoder: ImageDecoder,
                               info: ImageDecoder.ImageInfo,
                               source: ImageDecoder.Source) {
    decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB))
    // A mutable bitmap lets callers edit the decoded result.
    decoder.isMutableRequired = true
  }
}
