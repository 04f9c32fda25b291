/*
 * Supplies the neighbors of a tree node for graph traversal, with the node type chosen by an
 * integer kind fixed at construction.
 */
package app.tree;

import declarations.ParameterDeclaration;

import graph.Neighbors;

import descriptors.DeclarationDescriptor;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ChildSelector implements Neighbors {
    /**
     * Shared instance of kind 0, the mapping from a declaration's children to their nodes.
     */
    public static final ChildSelector treeChildren = new ChildSelector(0);
    public final int kind;

    public ChildSelector(int i) {
        this.kind = i;
    }

    // Kind 0 maps a declaration's children to their nodes; any other kind returns a descriptor's children
    @Override
    public final Iterable getNeighbors(Object obj) {
        Iterable iterable = null;
        switch (this.kind) {
            case 0:
                // Kind 0 requires a ParameterDeclaration; any other object fails this cast.
                ParameterDeclaration parameterDeclaration = (ParameterDeclaration) obj;
                Collection children = parameterDeclaration.getChildren();
                // Presizes the list to the number of children; the default of 10 applies only when
                // the input is not a Collection.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(children, 10));
                Iterator it = children.iterator();
                while (it.hasNext()) {
                    arrayList.add(((ParameterDeclaration) it.next()).getNode());
                }
                return arrayList;
            default:
                DeclarationDescriptor declarationDescriptor = (DeclarationDescriptor) obj;
                if (declarationDescriptor != null) {
                    iterable = declarationDescriptor.getChildren();
                }
                // A null descriptor and a descriptor without children both yield the empty list,
                // so callers never receive null.
                if (iterable == null) {
                    return EmptyList.INSTANCE;
                }
                return iterable;
        }
    }
}
