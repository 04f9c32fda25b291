/*
 * Turns executors held in a container into coroutine dispatchers, with one enum constant for each
 * kind. Each constant builds a BleDevice key from its own qualifier class plus
 * Executor::class.java, looks the key up with container.get, casts the result to Executor and
 * wraps it with asCoroutineDispatcher. The container must already hold an Executor under that key,
 * or the cast throws.
 */
package dispatch.executors

import qualifiers.AnalyticsLogger
import qualifiers.BearingResult
import qualifiers.BootloaderMigrationStep
import qualifiers.PendingCommand
import components.BleDevice
import components.CipherProvider
import app.quarator.catalog.ComposeCallback
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Creates a [CoroutineDispatcher] from the [Executor] that the container holds under a qualifier.
 */
enum class ExecutorProvider : CipherProvider {

    IO {
        override fun provide(container: ComposeCallback): CoroutineDispatcher {
            // Every call wraps the executor in a new dispatcher, so callers that want a single
            // dispatcher should keep the result.
            val executor = container.get(BleDevice(PendingCommand::class.java, Executor::class.java)) as Executor
            return executor.asCoroutineDispatcher()
        }
    },

    DEFAULT {
        override fun provide(container: ComposeCallback): CoroutineDispatcher {
            val executor = container.get(BleDevice(BearingResult::class.java, Executor::class.java)) as Executor
            return executor.asCoroutineDispatcher()
        }
    },

    MAIN {
        override fun provide(container: ComposeCallback): CoroutineDispatcher {
            val executor = container.get(BleDevice(BootloaderMigrationStep::class.java, Executor::class.java)) as Executor
            return executor.asCoroutineDispatcher()
        }
    },

    LIGHTWEIGHT {
        override fun provide(container: ComposeCallback): CoroutineDispatcher {
            val executor = container.get(BleDevice(AnalyticsLogger::class.java, Executor::class.java)) as Executor
            return executor.asCoroutineDispatcher()
        }
    };

    /**
     * Each constant must supply provide, so adding a constant means choosing its qualifier key.
     */
    abstract override fun provide(container: ComposeCallback): CoroutineDispatcher

}
