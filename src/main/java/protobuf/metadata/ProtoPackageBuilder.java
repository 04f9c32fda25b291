/*
 * Collects the fields of a ProtoPackage and builds it: a package type table, a type alias table, a
 * ProtoClass held as classTable, and a repeated extensions list. Bits 0x1, 0x2 and 0x4 of
 * bitField0_ mark the three single fields as set and carry over unchanged to the message. Bit 0x8
 * means the builder owns a mutable extensions list, with the same copy-on-write scheme as
 * ProtoClassBuilder.
 */
package protobuf.metadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.LazyStringArrayList;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class ProtoPackageBuilder extends GeneratedMessageLite.ExtendableBuilder {

    public int bitField0_;
    public PackageTypeTable typeTable_ =
            PackageTypeTable.DEFAULT_INSTANCE;
    public PackageTypeAliasTable typeAliasTable =
            PackageTypeAliasTable.DEFAULT_INSTANCE;
    /**
     * Starts as the shared empty ProtoClass; mergeFrom either replaces it or merges into it.
     */
    public ProtoClass classTable = ProtoClass.DEFAULT_INSTANCE;
    public List extensions =
            Collections.emptyList();

    /** Create a new builder. */
    public static ProtoPackageBuilder create() {
        return new ProtoPackageBuilder();
    }

    @Override
    public final Object clone() {
        // Copies by building a partial message and merging it into a fresh builder.
        ProtoPackageBuilder builder = create();
        builder.mergeFrom(buildPartial());
        return builder;
    }

    @Override
    public final MessageLite build() {
        // Same as buildPartial, but throws when the message fails its isInitialized check.
        ProtoPackage result = buildPartial();
        if (!result.isInitialized()) {
            throw new UninitializedMessageException();
        }
        return result;
    }

    /**
     * Presence bits pass through one to one; only the extensions list is frozen and its ownership
     * bit cleared, so a later add copies it. Example: bitField0_ 0xD yields message bits 0x5 and
     * leaves the builder at 0x5.
     */
    public final ProtoPackage buildPartial() {
        ProtoPackage result = new ProtoPackage(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
        }
        result.typeTable = typeTable_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
            to_bitField0_ |= 0x00000002;
        }
        result.typeAliasTable = typeAliasTable;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
            to_bitField0_ |= 0x00000004;
        }
        result.classTable = classTable;
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            extensions =
                    Collections.unmodifiableList(extensions);
            bitField0_ = (bitField0_ & ~0x00000008);
        }
        result.extensions = extensions;
        result.bitField0_ = to_bitField0_;
        return result;
    }

    @Override
    public final MessageLite.Builder mergeFrom(GeneratedMessageLite other) {
        mergeFrom((ProtoPackage) other);
        return this;
    }

    public final void mergeFrom(ProtoPackage other) {
        // The shared default instance adds nothing, so merging it is skipped.
        if (other == ProtoPackage.DEFAULT_INSTANCE) return;
        if (((other.bitField0_ & 0x00000001) == 0x00000001)) {
            // Merge into an already-set, non-default table; otherwise take the other one.
            if (((bitField0_ & 0x00000001) == 0x00000001) &&
                    typeTable_ != PackageTypeTable.DEFAULT_INSTANCE) {
                // Both tables are fed through one TableBuilder, this builder's first and other's
                // second, and the result replaces typeTable_.
                TableBuilder tableBuilder = new TableBuilder(3);
                tableBuilder.entries = LazyStringArrayList.EMPTY;
                tableBuilder.mergePackageTypeTable(typeTable_);
                tableBuilder.mergePackageTypeTable(other.typeTable);
                typeTable_ = tableBuilder.buildPackageTypeTable();
            } else {
                typeTable_ = other.typeTable;
            }
            bitField0_ |= 0x00000001;
        }
        if (((other.bitField0_ & 0x00000002) == 0x00000002)) {
            // Merge into an already-set, non-default table; otherwise take the other one.
            if (((bitField0_ & 0x00000002) == 0x00000002) &&
                    typeAliasTable != PackageTypeAliasTable.DEFAULT_INSTANCE) {
                // The alias tables combine the same way, current first and other's second.
                TableBuilder tableBuilder = new TableBuilder(1);
                tableBuilder.entries = Collections.emptyList();
                tableBuilder.mergePackageTypeAliasTable(typeAliasTable);
                tableBuilder.mergePackageTypeAliasTable(other.typeAliasTable);
                typeAliasTable = tableBuilder.buildPackageTypeAliasTable();
            } else {
                typeAliasTable = other.typeAliasTable;
            }
            bitField0_ |= 0x00000002;
        }
        if (((other.bitField0_ & 0x00000004) == 0x00000004)) {
            // Merge into an already-set, non-default table; otherwise take the other one.
            if (((bitField0_ & 0x00000004) == 0x00000004) &&
                    classTable != ProtoClass.DEFAULT_INSTANCE) {
                // The two class tables are merged field by field through a ProtoClassBuilder;
                // buildPartial means no isInitialized check runs here.
                ProtoClassBuilder classBuilder = ProtoClassBuilder.create();
                classBuilder.mergeFrom(classTable);
                classBuilder.mergeFrom(other.classTable);
                classTable = classBuilder.buildPartial();
            } else {
                classTable = other.classTable;
            }
            bitField0_ |= 0x00000004;
        }
        // An empty extensions list takes other's by reference; otherwise an owned ArrayList,
        // copied first if needed, receives the additions.
        if (!other.extensions.isEmpty()) {
            if (extensions.isEmpty()) {
                extensions = other.extensions;
                bitField0_ = (bitField0_ & ~0x00000008);
            } else {
                if ((bitField0_ & 0x00000008) != 0x00000008) {
                    extensions = new ArrayList(extensions);
                    bitField0_ |= 0x00000008;
                }
                extensions.addAll(other.extensions);
            }

        }
        mergeExtensionFields(other);
        // other's unknown bytes are appended after those already held.
        unknownFields = unknownFields.concat(other.unknownFields);
    }

    @Override
    public final MessageLite.Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // If parsing fails, the part read so far is still merged in the finally block before the
        // exception propagates.
        ProtoPackage parsedMessage = null;
        try {
            parsedMessage = new ProtoPackage(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (ProtoPackage) e.unfinishedMessage;
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

}
