/*
 * Collects the fields of a ProtoClass and builds it. Lists are copied on write: bits 0x1, 0x2 and
 * 0x4 of bitField0_ mean the builder owns a private ArrayList for constructors, functions or
 * properties. When a bit is clear, that list may be shared with a built message and is copied
 * before any add. Bits 0x8 and 0x10 mark the type table and version requirement table as set, and
 * buildPartial moves them to bits 0x1 and 0x2 of the message.
 */
package protobuf.metadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class ProtoClassBuilder extends GeneratedMessageLite.ExtendableBuilder {

    public int bitField0_;
    public List constructors =
            Collections.emptyList();
    public List functions =
            Collections.emptyList();
    public List properties =
            Collections.emptyList();
    public TypeTable typeTable =
            TypeTable.DEFAULT_INSTANCE;
    public VersionRequirementTable versionRequirementTable =
            VersionRequirementTable.DEFAULT_INSTANCE;

    /** Create a new builder. */
    public static ProtoClassBuilder create() {
        return new ProtoClassBuilder();
    }

    @Override
    public final Object clone() {
        // Copies by building a partial message and merging it into a fresh builder; both builders
        // then share the frozen lists until one writes to them.
        ProtoClassBuilder builder = create();
        builder.mergeFrom(buildPartial());
        return builder;
    }

    @Override
    public final MessageLite build() {
        // Same as buildPartial, but throws when the message fails its isInitialized check.
        ProtoClass result = buildPartial();
        if (!result.isInitialized()) {
            throw new UninitializedMessageException();
        }
        return result;
    }

    /**
     * Freezes each owned list and clears its ownership bit, so the message and this builder share
     * it and the builder's next add makes a copy. Example: bitField0_ 0x9 gives the message
     * bitField0_ 0x1 and leaves the builder at 0x8.
     */
    public final ProtoClass buildPartial() {
        ProtoClass result = new ProtoClass(this);
        int from_bitField0_ = bitField0_;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            constructors =
                    Collections.unmodifiableList(constructors);
            bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.constructors = constructors;
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            functions =
                    Collections.unmodifiableList(functions);
            bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.functions = functions;
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            properties =
                    Collections.unmodifiableList(properties);
            bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.properties = properties;
        // Translates presence bits, 0x8 to 0x1 and 0x10 to 0x2; the tables are copied over either
        // way, and only the bits say whether they count.
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
            to_bitField0_ |= 0x00000001;
        }
        result.typeTable = typeTable;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
            to_bitField0_ |= 0x00000002;
        }
        result.versionRequirementTable = versionRequirementTable;
        result.bitField0_ = to_bitField0_;
        return result;
    }

    @Override
    public final MessageLite.Builder mergeFrom(GeneratedMessageLite other) {
        mergeFrom((ProtoClass) other);
        return this;
    }

    public final void mergeFrom(ProtoClass other) {
        // The shared default instance adds nothing, so merging it is skipped.
        if (other == ProtoClass.DEFAULT_INSTANCE) return;
        // An empty list here takes other's list by reference and clears the ownership bit;
        // otherwise it is copied into an owned ArrayList when needed and appended to. Example:
        // merging messages with 2 and then 1 constructors shares the first list, then copies it
        // and adds one, for 3.
        if (!other.constructors.isEmpty()) {
            if (constructors.isEmpty()) {
                constructors = other.constructors;
                bitField0_ = (bitField0_ & ~0x00000001);
            } else {
                if ((bitField0_ & 0x00000001) != 0x00000001) {
                    constructors = new ArrayList(constructors);
                    bitField0_ |= 0x00000001;
                }
                constructors.addAll(other.constructors);
            }

        }
        if (!other.functions.isEmpty()) {
            if (functions.isEmpty()) {
                functions = other.functions;
                bitField0_ = (bitField0_ & ~0x00000002);
            } else {
                if ((bitField0_ & 0x00000002) != 0x00000002) {
                    functions = new ArrayList(functions);
                    bitField0_ |= 0x00000002;
                }
                functions.addAll(other.functions);
            }

        }
        if (!other.properties.isEmpty()) {
            if (properties.isEmpty()) {
                properties = other.properties;
                bitField0_ = (bitField0_ & ~0x00000004);
            } else {
                if ((bitField0_ & 0x00000004) != 0x00000004) {
                    properties = new ArrayList(properties);
                    bitField0_ |= 0x00000004;
                }
                properties.addAll(other.properties);
            }

        }
        if (((other.bitField0_ & 0x00000001) == 0x00000001)) {
            // Merge into an already-set, non-default table; otherwise take the other one.
            if (((bitField0_ & 0x00000008) == 0x00000008) &&
                    typeTable != TypeTable.DEFAULT_INSTANCE) {
                TypeTableBuilder typeTableBuilder = TypeTable.newBuilder(typeTable);
                typeTableBuilder.mergeFrom(other.typeTable);
                typeTable = typeTableBuilder.buildPartial();
            } else {
                typeTable = other.typeTable;
            }
            bitField0_ |= 0x00000008;
        }
        if (((other.bitField0_ & 0x00000002) == 0x00000002)) {
            // Merge into an already-set, non-default table; otherwise take the other one.
            if (((bitField0_ & 0x00000010) == 0x00000010) &&
                    versionRequirementTable != VersionRequirementTable.DEFAULT_INSTANCE) {
                TableBuilder tableBuilder = new TableBuilder(2);
                tableBuilder.entries = Collections.emptyList();
                tableBuilder.mergeVersionRequirementTable(versionRequirementTable);
                tableBuilder.mergeVersionRequirementTable(other.versionRequirementTable);
                versionRequirementTable = tableBuilder.buildVersionRequirementTable();
            } else {
                versionRequirementTable = other.versionRequirementTable;
            }
            bitField0_ |= 0x00000010;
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
        ProtoClass parsedMessage = null;
        try {
            parsedMessage = new ProtoClass(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (ProtoClass) e.unfinishedMessage;
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }
}
