/*
 * Plain label whose text is supplied by the caller; two shared instances are created when the
 * class loads.
 */
package app.observation;

public final class LabelText extends LabelBase {

    public static final LabelText emptyLabel = new LabelText("");

    public static final LabelText blankLabel = new LabelText("");

    public LabelText(String string) {
        super(string);
    }
}
