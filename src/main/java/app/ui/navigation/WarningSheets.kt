/*
 * Builds a system warning sheet by passing modifier, message, onOk and 2 to
 * EvUtils.ConfigurationReader.
 */
package app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.branelix.FirmwareStatusLambda
import app.ui.scaffold.EvUtils

@Composable
fun SystemWarningSheet(modifier: Modifier, message: String, onOk: () -> Unit) =
    EvUtils.ConfigurationReader (FirmwareStatusLambda(modifier, message, onOk, 2))
