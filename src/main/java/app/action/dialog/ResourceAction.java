/*
 * Base for dialog actions; it holds the integer resId that each subclass passes in.
 */
package app.action.dialog;

public abstract class ResourceAction {
    public final int resId;

    public ResourceAction(int resId) {
        this.resId = resId;
    }
}
