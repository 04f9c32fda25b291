/*
 * Holds one class record as a protobuf-lite message: repeated constructor, function and property
 * sub-messages, an optional type table and version requirement table, plus extensions and unknown
 * fields. The stream constructor turns wire tags into these fields, while getSerializedSize and
 * writeTo emit them in field order 3, 4, 5, 30, 32, then extensions below 200, then the raw
 * unknown bytes. bitField0_ records which of the two tables were present. isInitialized and
 * getSerializedSize cache their answers in fields, so the lists and tables must not change after
 * the first call.
 */
package protobuf.metadata;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;

public final class ProtoClass extends GeneratedMessageLite.ExtendableMessage {

    public static final ProtoParser PARSER = new ProtoParser(10);
    /**
     * Shared empty instance; getDefaultInstanceForType returns it and ProtoClassBuilder.mergeFrom
     * returns at once when handed it.
     */
    public static final ProtoClass DEFAULT_INSTANCE = new ProtoClass();

    /**
     * Raw bytes of fields the parser did not recognise; getSerializedSize counts them and writeTo
     * writes them back verbatim.
     */
    public final ByteString unknownFields;

    /**
     * Used by ProtoClassBuilder.buildPartial, which fills the lists, tables and bitField0_ after
     * this returns.
     */
    public ProtoClass(ProtoClassBuilder builder) {
        super(builder);
        unknownFields = builder.unknownFields;
    }

    static {
        // The no-arg constructor leaves lists and tables null, so the default instance gets them
        // here; all three lists share one immutable empty list.
        List list = Collections.emptyList();
        DEFAULT_INSTANCE.constructors = list;
        DEFAULT_INSTANCE.functions = list;
        DEFAULT_INSTANCE.properties = list;
        DEFAULT_INSTANCE.typeTable = TypeTable.DEFAULT_INSTANCE;
        DEFAULT_INSTANCE.versionRequirementTable = VersionRequirementTable.DEFAULT_INSTANCE;
    }

    /**
     * -1 means not yet checked, 0 means false, 1 means true.
     */
    public byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // Checks every constructor, function and property, then the type table only when its bit
        // is set, then extensions; the first failure caches 0 so later calls return at once.
        for (int i = 0; i < constructors.size(); i++) {
            if (!((ProtoConstructor) constructors.get(i)).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        for (int i = 0; i < functions.size(); i++) {
            if (!((ProtoFunction) functions.get(i)).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        for (int i = 0; i < properties.size(); i++) {
            if (!((ProtoProperty) properties.get(i)).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            if (!typeTable.isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if (!extensionsAreInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * -1 until getSerializedSize first runs, then the cached total.
     */
    public int memoizedSerializedSize = -1;

    public List constructors;

    public List functions;

    public List properties;

    public TypeTable typeTable;

    public VersionRequirementTable versionRequirementTable;

    /**
     * Leaves lists and tables null; DEFAULT_INSTANCE receives them from the static block.
     */
    public ProtoClass() {
        unknownFields = ByteString.EMPTY;
    }

    /**
     * Bit 0x1 means the type table was present, 0x2 the version requirement table. The repeated
     * lists need no bit, since an empty list means absent.
     */
    public int bitField0_;

    /**
     * Reads tags until tag 0 or until parseUnknownField returns false; every field starts at its
     * empty or default value, so absent fields read as such.
     */
    public ProtoClass(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        constructors = Collections.emptyList();
        functions = Collections.emptyList();
        properties = Collections.emptyList();
        typeTable = TypeTable.DEFAULT_INSTANCE;
        versionRequirementTable = VersionRequirementTable.DEFAULT_INSTANCE;
        // Local bits marking which lists were swapped from the shared empty list to a fresh
        // ArrayList, so the finally block knows which to wrap as unmodifiable.
        int mutable_bitField0_ = 0;
        ByteString.Output output = new ByteString.Output();
        // Unrecognised fields are copied into this buffer and become unknownFields in the finally
        // block.
        CodedOutputStream unknownFieldsOutput = CodedOutputStream.newInstance(output, 1);
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 means the end of input.
                    case 0:
                        done = true;
                        break;
                    default: {
                        if (!parseUnknownField(input, unknownFieldsOutput,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 26 is field 3 with length-delimited wire type (3 << 3 | 2 = 26); each
                    // occurrence appends one constructor.
                    case 26:
                        if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                            constructors = new ArrayList();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        constructors.add(input.readMessage(ProtoConstructor.PARSER, extensionRegistry));
                        break;
                    // Tag 34 is field 4 (4 << 3 | 2), one function per occurrence.
                    case 34:
                        if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                            functions = new ArrayList();
                            mutable_bitField0_ |= 0x00000002;
                        }
                        functions.add(input.readMessage(ProtoFunction.PARSER, extensionRegistry));
                        break;
                    // Tag 42 is field 5 (5 << 3 | 2), one property per occurrence.
                    case 42:
                        if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                            properties = new ArrayList();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        properties.add(input.readMessage(ProtoProperty.PARSER, extensionRegistry));
                        break;
                    // Tag 242 is field 30 (30 << 3 | 2 = 242). If the field already appeared, the
                    // new table is merged into the earlier one rather than replacing it, so two
                    // occurrences combine.
                    case 242: {
                        TypeTableBuilder subBuilder = null;
                        if (((bitField0_ & 0x00000001) == 0x00000001)) {
                            subBuilder = TypeTable.newBuilder(typeTable);
                        }
                        typeTable = (TypeTable) input.readMessage(TypeTable.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(typeTable);
                            typeTable = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    // Tag 258 is field 32 (32 << 3 | 2 = 258), handled the same way: a second
                    // occurrence merges through a TableBuilder seeded with the first table.
                    case 258: {
                        TableBuilder subBuilder = null;
                        if (((bitField0_ & 0x00000002) == 0x00000002)) {
                            subBuilder = new TableBuilder(2);
                            subBuilder.entries = Collections.emptyList();
                            subBuilder.mergeVersionRequirementTable(versionRequirementTable);
                        }
                        versionRequirementTable = (VersionRequirementTable) input.readMessage(VersionRequirementTable.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeVersionRequirementTable(versionRequirementTable);
                            versionRequirementTable = subBuilder.buildVersionRequirementTable();
                        }
                        bitField0_ |= 0x00000002;
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly built message rides on the exception, so ProtoClassBuilder.mergeFrom can
            // still merge what was read.
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e) {
            // Other I/O errors are rewrapped the same way, keeping the message text.
            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(
                    e.getMessage());
            wrapped.unfinishedMessage = this;
            throw wrapped;
        } finally {
            // Runs on success and failure alike; freezes only lists that were replaced by an
            // ArrayList and leaves the shared empty list as it is.
            if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                constructors = Collections.unmodifiableList(constructors);
            }
            if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                functions = Collections.unmodifiableList(functions);
            }
            if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                properties = Collections.unmodifiableList(properties);
            }
            try {
                // A flush failure is ignored; whatever reached the buffer still becomes
                // unknownFields.
                unknownFieldsOutput.flush();
            } catch (IOException e) {
            } finally {
                unknownFields = output.toByteString();
            }
            // Freezes the extension values read during parsing as well.
            makeExtensionsImmutable();
        }
    }

    @Override
    public final int getSerializedSize() {
        // The total is cached after the first call. computeMessageSize counts the tag and length
        // prefix of each sub-message, and only present tables are included.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < constructors.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(3, (MessageLite) constructors.get(i));
        }
        for (int i = 0; i < functions.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(4, (MessageLite) functions.get(i));
        }
        for (int i = 0; i < properties.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(5, (MessageLite) properties.get(i));
        }
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeMessageSize(30, typeTable);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeMessageSize(32, versionRequirementTable);
        }
        size += extensionsSerializedSize();
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final MessageLite.Builder newBuilderForType() {
        ProtoClassBuilder builder = ProtoClassBuilder.create();
        return builder;
    }

    @Override
    public final MessageLite.Builder toBuilder() {
        // The fresh builder merges this message, so it shares this message's unmodifiable lists
        // until it adds to them.
        ProtoClassBuilder builder = ProtoClassBuilder.create();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Runs the size pass first, so this message's size is cached before any bytes are written.
        getSerializedSize();
        GeneratedMessageLite.ExtendableMessage.ExtensionWriter extensionWriter =
                new GeneratedMessageLite.ExtendableMessage.ExtensionWriter(this);
        for (int i = 0; i < constructors.size(); i++) {
            output.writeMessage(3, (MessageLite) constructors.get(i));
        }
        for (int i = 0; i < functions.size(); i++) {
            output.writeMessage(4, (MessageLite) functions.get(i));
        }
        for (int i = 0; i < properties.size(); i++) {
            output.writeMessage(5, (MessageLite) properties.get(i));
        }
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeMessage(30, typeTable);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeMessage(32, versionRequirementTable);
        }
        // extensions with field numbers below 200 go out here
        extensionWriter.writeUntil(200, output);
        // Unknown bytes go out verbatim, so fields this parser skipped still come back out
        // unchanged.
        output.writeRawBytes(unknownFields);
    }

    @Override
    public final MessageLite getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
