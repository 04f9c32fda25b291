/*
 * Defines a visibility kind for protected static members that counts as public API and normalizes
 * to the plain protected visibility.
 */
package access.modifiers;

import visibility.ProtectedVisibility;
import visibility.VisibilityKind;

public final class ProtectedStaticModifier extends VisibilityKind {
    public static final ProtectedStaticModifier PROTECTED_STATIC = new ProtectedStaticModifier("protected_static", true);

    public ProtectedStaticModifier(String name, boolean isPublicApi) {
        super(name, isPublicApi);
    }

    @Override
    public final VisibilityKind normalize() {
        return ProtectedVisibility.INSTANCE;
    }

    @Override
    public final String displayName() {
        // The display text is plain protected, with the static part kept only as an inline
        // comment.
        return "protected/*protected static*/";
    }
}
