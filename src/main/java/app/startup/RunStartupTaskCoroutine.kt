/*
 * Runs one startup task by suspending on the manager's runJob for it.
 */
package app.startup

import app.result.SessionSpec

suspend fun runStartupTaskCoroutine(owner: UniStartupManager, task: SessionSpec): Unit =
        owner.runJob(task)
