/*
 * Runs one filtering pass by handing the raw result, its timestamp and the parameters to
 * SolarUtils.fetchFiltered.
 */
package app.explore

class ComputeTask(private val rawResult : WITSRawResult, private val witsParams: WITSParameters) {
  suspend fun run() : WITSInterpretedResult {
    val solarUtils = SolarUtils
    val timestamp = rawResult.timestamp
    return solarUtils.fetchFiltered(rawResult, timestamp, witsParams)
  }
}
