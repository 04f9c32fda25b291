/*
 * An abstract Binder base implementing Extreme, with a transaction-code constant of zero.
 */
package app.links;

import android.os.Binder;

public abstract class BinderStub extends Binder implements Extreme {
    public static final int TRANSACTION_CODE = 0;
}
