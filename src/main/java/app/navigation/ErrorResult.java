/*
 * A result variant that wraps an exception and compares by that exception. equals and hashCode
 * call into error, so a null error makes both throw NullPointerException. An Exception without its
 * own equals compares by identity, so two results are equal only when they wrap the same object.
 */
package app.navigation;

public final class ErrorResult extends ArticleDimens {
    public final Exception error;

    public ErrorResult(Exception exceptionValue) {
        this.error = exceptionValue;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ErrorResult)) {
            return false;
        }
        ErrorResult errorResult = (ErrorResult) o;
        return this.error.equals(errorResult.error);
    }

    @Override
    public final int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public final String toString() {
        return "Error(error=" + this.error + ")";
    }
}
