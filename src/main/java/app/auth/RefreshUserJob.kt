/*
 * Reloads the repository's user; any exception is discarded, so a failed reload ends quietly.
 */
package app.auth

class RefreshUserJob(private val repository: AccountRepository){
    suspend fun run() {
            try {
                repository.reloadUser()
            } catch (e: Exception) {
                // Reload failures are ignored
            }
        }
    }
