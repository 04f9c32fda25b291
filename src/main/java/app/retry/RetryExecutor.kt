/*
 * Runs a suspending block under a RetryPolicy, maps each failure to a UniFirestoreError and
 * retries only transient kinds after an exponentially growing delay with random jitter. toUniError
 * is the single mapping point: UniFirestoreError passes through, known Firestore codes map to
 * matching cases, and anything else becomes Unknown. Cancellation is rethrown untouched, and
 * Internal errors get at most one retry whatever the policy allows.
 */
package app.retry

import app.filelog.LogCategory
import app.logging.MapHelpers
import com.google.firebase.firestore.FirebaseFirestoreException
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.UniFirestoreError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlin.math.min
import kotlin.math.pow
import kotlin.random.Random

/**
 * Exponential backoff: delay = min(factor^attempt * minTimeout, maxTimeout) * jitter.
 * Only retries on transient Firestore errors. Never retries permission/validation errors.
 * Internal errors get at most 1 retry.
 */
object RetryExecutor {

    /**
     * Runs block up to policy.retries + 1 times. Any Exception it throws, other than cancellation,
     * reaches the caller as a UniFirestoreError.
     */
    suspend fun <T> executeWithRetry(
        policy: RetryPolicy,
        context: String? = null,
        block: suspend () -> T,
    ): T {
        // Counts failures so far; with retries = 3 the block runs at most four times.
        var attempt = 0

        while (attempt <= policy.retries) {
            try {
                return block()
            } catch (e: CancellationException) {
                // Must precede the Exception catch, or cancellation would be wrapped as Unknown
                // and thrown as a non-retryable error, breaking structured cancellation.
                throw e
            } catch (e: Exception) {
                val error = toUniError(e)
                val retryable = when (error) {
                    is UniFirestoreError.Unavailable,
                    is UniFirestoreError.DeadlineExceeded,
                    is UniFirestoreError.Aborted,
                    is UniFirestoreError.ResourceExhausted,
                    is UniFirestoreError.Internal -> true
                    else -> false
                }

                // PermissionDenied, NotFound, Unknown and the other non-transient kinds leave on
                // the first failure, with no log and no delay.
                if (!retryable) throw error

                val effectiveMaxRetries = if (error is UniFirestoreError.Internal)
                    1
                else
                    policy.retries

                // Example with retries = 3 and Unavailable every time: attempts 0 to 2 wait and
                // retry, attempt 3 hits this check and throws after four calls.
                if (attempt >= effectiveMaxRetries) {
                    val op = context ?: "operation"
                    MapHelpers.logError(
                        "[UniRetryExecutor] $op failed after ${attempt + 1} attempts: ${error.message}",
                        LogCategory.Network,
                    )
                    throw error
                }

                // Reached only for Internal with retries = 0: attempt 0 passes the check above (0
                // < 1) but equals the policy's retry count, so it throws without retrying.
                if (attempt == policy.retries) {
                    val op = context ?: "operation"
                    MapHelpers.logError(
                        "[UniRetryExecutor] $op exhausted all ${policy.retries} retries: ${error.message}",
                        LogCategory.Network,
                    )
                    throw error
                }

                // Exponential backoff with jitter
                val baseDelay = min(
                    policy.minTimeoutMs * policy.factor.pow(attempt),
                    policy.maxTimeoutMs.toDouble(),
                )
                // Jitter is applied after the cap, so the wait can approach twice maxTimeoutMs;
                // with minTimeoutMs 1000, factor 2 and attempt 2 the base is 4000 and the wait
                // falls between 4000 and 7999 ms.
                val jitterFactor = Random.Default.nextDouble(1.0, 2.0)
                val delayMs = (baseDelay * jitterFactor).toLong()
                val op = context ?: "operation"
                MapHelpers.logDebug(
                    "[UniRetryExecutor] $op attempt ${attempt + 1} failed (${error.message}), retrying in ${delayMs}ms...",
                    LogCategory.Network,
                )

                // delay is cancellable; a CancellationException thrown here leaves this catch
                // block and escapes the loop.
                delay(delayMs)
                attempt++
            }
        }

        // Should not be reached
        throw UniFirestoreError.Unknown("Retry loop ended unexpectedly")
    }

    private fun toUniError(e: Exception): UniFirestoreError {
        if (e is UniFirestoreError) return e
        if (e is FirebaseFirestoreException) {
            return when (e.code) {
                FirebaseFirestoreException.Code.CANCELLED -> UniFirestoreError.Cancelled
                // A null message becomes an empty string, because these cases carry a message.
                FirebaseFirestoreException.Code.INVALID_ARGUMENT -> UniFirestoreError.InvalidArgument(e.message ?: "")
                FirebaseFirestoreException.Code.DEADLINE_EXCEEDED -> UniFirestoreError.DeadlineExceeded
                FirebaseFirestoreException.Code.NOT_FOUND -> UniFirestoreError.NotFound
                FirebaseFirestoreException.Code.ALREADY_EXISTS -> UniFirestoreError.AlreadyExists
                FirebaseFirestoreException.Code.PERMISSION_DENIED -> UniFirestoreError.PermissionDenied
                FirebaseFirestoreException.Code.RESOURCE_EXHAUSTED -> UniFirestoreError.ResourceExhausted
                FirebaseFirestoreException.Code.FAILED_PRECONDITION -> UniFirestoreError.FailedPrecondition(e.message ?: "")
                FirebaseFirestoreException.Code.ABORTED -> UniFirestoreError.Aborted
                FirebaseFirestoreException.Code.OUT_OF_RANGE -> UniFirestoreError.OutOfRange
                FirebaseFirestoreException.Code.INTERNAL -> UniFirestoreError.Internal
                FirebaseFirestoreException.Code.UNAVAILABLE -> UniFirestoreError.Unavailable
                FirebaseFirestoreException.Code.UNAUTHENTICATED -> UniFirestoreError.Unauthenticated
                else -> UniFirestoreError.Unknown(e.message ?: "Unknown Firestore error")
            }
        }
        // Plain exceptions such as IOException become Unknown, which is not retryable, so they
        // fail on the first attempt.
        return UniFirestoreError.Unknown(e.message ?: e.toString())
    }
}
