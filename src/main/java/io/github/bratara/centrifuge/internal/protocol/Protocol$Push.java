package io.github.bratara.centrifuge.internal.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Protocol$Push extends
        GeneratedMessageLite<
                Protocol$Push, Protocol$Push.Builder> implements
        MessageLiteOrBuilder {
    private Protocol$Push() {
        channel_ = "";
        data_ = ByteString.EMPTY;
    }

    public enum PushType implements Internal.EnumLite {
        /**
         * <code>PUBLICATION = 0;</code>
         */
        PUBLICATION(0),
        /**
         * <code>JOIN = 1;</code>
         */
        JOIN(1),
        /**
         * <code>LEAVE = 2;</code>
         */
        LEAVE(2),
        /**
         * <code>UNSUBSCRIBE = 3;</code>
         */
        UNSUBSCRIBE(3),
        /**
         * <code>MESSAGE = 4;</code>
         */
        MESSAGE(4),
        /**
         * <code>SUBSCRIBE = 5;</code>
         */
        SUBSCRIBE(5),
        /**
         * <code>CONNECT = 6;</code>
         */
        CONNECT(6),
        /**
         * <code>DISCONNECT = 7;</code>
         */
        DISCONNECT(7),
        /**
         * <code>REFRESH = 8;</code>
         */
        REFRESH(8),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>PUBLICATION = 0;</code>
         */
        public static final int PUBLICATION_VALUE = 0;
        /**
         * <code>JOIN = 1;</code>
         */
        public static final int JOIN_VALUE = 1;
        /**
         * <code>LEAVE = 2;</code>
         */
        public static final int LEAVE_VALUE = 2;
        /**
         * <code>UNSUBSCRIBE = 3;</code>
         */
        public static final int UNSUBSCRIBE_VALUE = 3;
        /**
         * <code>MESSAGE = 4;</code>
         */
        public static final int MESSAGE_VALUE = 4;
        /**
         * <code>SUBSCRIBE = 5;</code>
         */
        public static final int SUBSCRIBE_VALUE = 5;
        /**
         * <code>CONNECT = 6;</code>
         */
        public static final int CONNECT_VALUE = 6;
        /**
         * <code>DISCONNECT = 7;</code>
         */
        public static final int DISCONNECT_VALUE = 7;
        /**
         * <code>REFRESH = 8;</code>
         */
        public static final int REFRESH_VALUE = 8;


        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static PushType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static PushType forNumber(int value) {
            switch (value) {
                case 0: return PUBLICATION;
                case 1: return JOIN;
                case 2: return LEAVE;
                case 3: return UNSUBSCRIBE;
                case 4: return MESSAGE;
                case 5: return SUBSCRIBE;
                case 6: return CONNECT;
                case 7: return DISCONNECT;
                case 8: return REFRESH;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<PushType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                PushType> internalValueMap =
                new Internal.EnumLiteMap<PushType>() {
                    @Override
                    public PushType findValueByNumber(int number) {
                        return PushType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return PushTypeVerifier.INSTANCE;
        }

        private static final class PushTypeVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new PushTypeVerifier();
            @Override
            public boolean isInRange(int number) {
                return PushType.forNumber(number) != null;
            }
        }

        private final int value;

        private PushType(int value) {
            this.value = value;
        }
    }

    public static final int TYPE_FIELD_NUMBER = 1;
    private int type_;
    /**
     * @return The enum numeric value on the wire for type.
     */
    public int getTypeValue() {
        return type_;
    }
    /**
     * @return The type, or {@code UNRECOGNIZED} for an unknown wire value.
     */
    public PushType getType() {
        PushType result = PushType.forNumber(type_);
        return result == null ? PushType.UNRECOGNIZED : result;
    }
    /**
     * @param value The enum numeric value on the wire for type to set.
     */
    private void setTypeValue(int value) {
        type_ = value;
    }
    /**
     * @param value The type to set.
     */
    private void setType(PushType value) {
        type_ = value.getNumber();

    }
    private void clearType() {

        type_ = 0;
    }

    public static final int CHANNEL_FIELD_NUMBER = 2;
    private String channel_;
    /**
     * @return The channel.
     */
    public String getChannel() {
        return channel_;
    }
    /**
     * @return The bytes for channel.
     */
    public ByteString
    getChannelBytes() {
        return ByteString.copyFromUtf8(channel_);
    }
    /**
     * @param value The channel to set.
     */
    private void setChannel(
            String value) {
        value.getClass();

        channel_ = value;
    }
    private void clearChannel() {

        channel_ = getDefaultInstance().getChannel();
    }
    /**
     * @param value The bytes for channel to set.
     */
    private void setChannelBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        channel_ = value.toStringUtf8();

    }

    public static final int DATA_FIELD_NUMBER = 3;
    private ByteString data_;
    /**
     * @return The data.
     */
    public ByteString getData() {
        return data_;
    }
    /**
     * @param value The data to set.
     */
    private void setData(ByteString value) {
        value.getClass();

        data_ = value;
    }
    private void clearData() {

        data_ = getDefaultInstance().getData();
    }

    public static Protocol$Push parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Protocol$Push parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Protocol$Push parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Protocol$Push parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Protocol$Push parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Protocol$Push parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Protocol$Push parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Protocol$Push parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Protocol$Push parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Protocol$Push parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Protocol$Push parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Protocol$Push parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Protocol$Push prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Protocol$Push, Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
        public Builder setType(PushType value) { copyOnWrite(); instance.setType(value); return this; }
        public Builder setChannel(String value) { copyOnWrite(); instance.setChannel(value); return this; }
        public Builder setData(ByteString value) { copyOnWrite(); instance.setData(value); return this; }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Protocol$Push();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "type_",
                        "channel_",
                        "data_",
                };
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f\u0002\u0208"
                                + "\u0003\n";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Lazily created, double-checked parser instance
                Parser<Protocol$Push> parser = PARSER;
                if (parser == null) {
                    synchronized (Protocol$Push.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<Protocol$Push>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final Protocol$Push DEFAULT_INSTANCE;
    static {
        Protocol$Push defaultInstance = new Protocol$Push();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Protocol$Push.class, defaultInstance);
    }

    public static Protocol$Push getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Protocol$Push> PARSER;

    public static Parser<Protocol$Push> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
