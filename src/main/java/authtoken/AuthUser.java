/*
 * Identifies a user by uid, with ANONYMOUS holding a null uid. Equality and hashing compare uid
 * alone and handle null, so any two null-uid users are equal.
 */
package authtoken;

public final class AuthUser {
    public static final AuthUser ANONYMOUS = new AuthUser(null);
    public final String uid;

    public AuthUser(String uid) {
        this.uid = uid;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match is required, so any other type, or null, is unequal.
        if (obj == null || AuthUser.class != obj.getClass()) {
            return false;
        }
        String otherUid = ((AuthUser) obj).uid;
        return uid != null ? uid.equals(otherUid) : otherUid == null;
    }

    @Override
    public final int hashCode() {
        String str = this.uid;
        return str != null ? str.hashCode() : 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("User(uid:");
        sb.append(this.uid);
        sb.append(")");
        return sb.toString();
    }
}
