package astronomy

import java.text.NumberFormat

/**
 * Shared [NumberFormat] instances for detail rows.
 *
 * Uses [ThreadLocal] so each thread gets its own instance (NumberFormat is not
 * thread-safe).
 */
internal object NumberFormats {
  val decimalFormatter =
    ThreadLocal.withInitial {
      // Uses the default locale when the first get happens on each thread.
      NumberFormat.getNumberInstance()
    }
  val wholeNumberFormatter =
    ThreadLocal.withInitial {
      NumberFormat.getIntegerInstance()
    }

  /**
   * Formats [value] with at most [maxFractionDigits] decimal places.
   * Trailing zeros are omitted (e.g. 6.0 → "6", 0.6 → "0.6").
   */
  internal fun formatDecimal(value: Double, maxFractionDigits: Int): String {
    val f = decimalFormatter.get()!!
    // The instance is reused per thread, so both digit limits are set on every call. Otherwise the
    // previous call's settings would stay.
    f.maximumFractionDigits = maxFractionDigits
    f.minimumFractionDigits = 0
    return f.format(value)
  }
}
