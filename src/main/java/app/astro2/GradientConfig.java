/*
 * Immutable holder for a gradient map whose equality, hash and text form all come straight from
 * that map, so two configs match exactly when their maps do.
 */
package app.astro2;

import java.util.Map;

public final class GradientConfig {
    public final Object gradients;

    public GradientConfig(Map map) {
        this.gradients = map;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof GradientConfig)
                    && gradients.equals(((GradientConfig) other).gradients);
        }
        return true;
    }

    public final int hashCode() {
        return gradients.hashCode();
    }

    public final String toString() {
        return "GradientConfig(gradients=" + gradients + ")";
    }
}
