/*
 * Label whose shared SUBTITLE instance holds a string resource fetched once when the class is
 * first initialized. The text stays fixed after that.
 */
package app.observation;

import app.ui.modifiers.ModifierExtensions;

import com.fentavel.valrevik.ValreVikApplication;

public final class SubtitleLabel extends LabelBase {

    public static final SubtitleLabel SUBTITLE;

    public SubtitleLabel(String str) {
        super(str);
    }

    static {
        ValreVikApplication valreVikApplication = ValreVikApplication.instance;
        String string = ModifierExtensions.getString(2131888368, "getString(...)");

        SUBTITLE = new SubtitleLabel(string);
    }
}
