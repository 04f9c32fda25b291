/*
 * Holds a back-reference to the FirebaseAuthCredentialsProvider whose constructor creates it.
 */
package authtoken;

public final class AuthProviderHolder {
    public final FirebaseAuthCredentialsProvider provider;

    public AuthProviderHolder(FirebaseAuthCredentialsProvider provider) {
        this.provider = provider;
    }
}
