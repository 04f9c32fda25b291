/*
 * Base for labels that carry one text string, fixed at construction.
 */
package app.observation;

public abstract class LabelBase {

    public final String text;

    public LabelBase(String str) {
        this.text = str;
    }
}
