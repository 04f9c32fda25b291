/*
 * Four class modality kinds, each carrying the protobuf number that getNumber returns, FINAL 0
 * through SEALED 3.
 */
package protobuf.metadata;

import kotlin.reflect.jvm.internal.impl.protobuf.Internal;

public enum Modality implements Internal.EnumLite {
    FINAL(0),
    OPEN(1),
    ABSTRACT(2),
    SEALED(3);

    public final int value;

    @Override public final int getNumber() { return value; }

    Modality(int value) {
        this.value = value;
    }
}
