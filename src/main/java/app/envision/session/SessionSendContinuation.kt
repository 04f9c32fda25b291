/*
 * Records the value it is resumed with in result, then returns what the classifier's sendWithRetry
 * gives when called with null and zero arguments.
 */
package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionClassifier

class SessionSendContinuation(
    private val classifier: EnvisionSessionClassifier,
) {

    var result: Any? = null;

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        return classifier.sendWithRetry(null, null, 0, 0, 0L)
    }
}
