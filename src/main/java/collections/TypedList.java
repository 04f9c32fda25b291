/*
 * An ArrayList whose searches and removal by object return false or -1 at once, without scanning,
 * for any argument that is not a Token.
 */
package collections;

import java.util.ArrayList;

import tokens.Token;

public final class TypedList extends ArrayList implements Flagged {

    @Override
    public boolean contains(Object element) {
        // Because null fails instanceof, contains(null) is false even after a null was added; the
        // other three overrides behave the same way.
        if (!(element instanceof Token)) {
            return false;
        }
        return super.contains((Token) element);
    }

    @Override
    public int indexOf(Object element) {
        if (!(element instanceof Token)) {
            return -1;
        }
        return super.indexOf((Token) element);
    }

    @Override
    public int lastIndexOf(Object element) {
        if (!(element instanceof Token)) {
            return -1;
        }
        return super.lastIndexOf((Token) element);
    }

    @Override
    public boolean remove(Object element) {
        if (!(element instanceof Token)) {
            return false;
        }
        return super.remove((Token) element);
    }

    public TypedList(int initialCapacity) {
        super(initialCapacity);
    }
}
