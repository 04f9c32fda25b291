package app.startup

/**
 * The FenneRex module callback that FenneRexInit puts in place while its startup load runs: it
 * calls the callback it replaced, then ends the load's wait. [kind] 0 stands for onReady, 1 for
 * onFailed.
 */
class ModuleCallback(
    private val resume: (String) -> Unit,
    private val replaced: (() -> Unit)?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        replaced?.invoke()
        resume(if (kind == 0) "FenneRex ready" else "FenneRex load failed")
    }
}
