package app.compose.lambda

/**
 * The progress handler that EnvisionTransferSender.deliver hands the share of the terrain transfer
 * done (0..1) to, as BinocularClient.transfer reports it.
 */
typealias ComposeLambda = (Double) -> Unit
