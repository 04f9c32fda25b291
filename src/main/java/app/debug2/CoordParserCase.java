/*
 * Holds one coordinate-parser test case as an immutable value, with equality, hashing and toString
 * all built from its four fields.
 */
package app.debug2;

import androidx.compose.foundation.text.contextmenu.internal.k_2;

public final class CoordParserCase {
    public final int id;
    public final String input;
    public final boolean expectedValid;
    public final String description;

    /**
     * The parameter order (input, description, expectedValid, id) differs from the field order, so
     * positional calls must follow this signature.
     */
    public CoordParserCase(String input, String description, boolean expectedValid, int id) {
        this.id = id;
        this.input = input;
        this.expectedValid = expectedValid;
        this.description = description;
    }

    @Override
    public final boolean equals(Object other) {
        // The same instance returns true at once. A null or non-CoordParserCase argument returns
        // false. Because input and description are compared by calling equals on this object's
        // values, a null in either field throws.
        if (this != other) {
            if (other instanceof CoordParserCase) {
                CoordParserCase coordParserCase = (CoordParserCase) other;
                int otherId = coordParserCase.id;
                if (this.id == otherId && this.input.equals(coordParserCase.input) && this.expectedValid == coordParserCase.expectedValid && this.description.equals(coordParserCase.description)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash starts from id's hash times 31, passes through helper calls with input and
        // expectedValid, and finally adds description's hash. It covers the same fields as equals,
        // so equal cases hash equally.
        int hash = androidx.collection.a_2.g(k_2.c(Integer.hashCode(this.id) * 31, 31, this.input), 31, this.expectedValid);
        return this.description.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // The text up to "description=" is built here, and the description and closing parenthesis
        // are passed to a helper.
        return androidx.room.util.a_2.l(new StringBuilder("CoordParserCase(id=").append(this.id).append(", input=").append(this.input)
                .append(", expectedValid=").append(this.expectedValid).append(", description="), this.description, ")");
    }
}
