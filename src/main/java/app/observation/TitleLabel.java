/*
 * Label whose shared TITLE instance takes its text from a string resource, looked up once during
 * class initialization and then fixed.
 */
package app.observation;

import app.ui.modifiers.ModifierExtensions;

import com.fentavel.valrevik.ValreVikApplication;

public final class TitleLabel extends LabelBase {

    public static final TitleLabel TITLE;

    public TitleLabel(String str) {
        super(str);
    }

    static {
        ValreVikApplication valreVikApplication = ValreVikApplication.instance;
        String string = ModifierExtensions.getString(2131888384, "getString(...)");

        TITLE = new TitleLabel(string);
    }
}
