package io.github.bratara.centrifuge.internal.protocol;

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
import java.util.Objects;

public final class Protocol$Command extends GeneratedMessageLite<Protocol$Command, Protocol$Command.Builder> implements MessageLiteOrBuilder {
    private static final Protocol$Command DEFAULT_INSTANCE;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int METHOD_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    private static volatile Parser<Protocol$Command> PARSER;
    private int id_;
    private int method_;
    private ByteString params_ = ByteString.EMPTY;

    public static final class Builder extends GeneratedMessageLite.Builder<Protocol$Command, Protocol$Command.Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(Protocol$Command.DEFAULT_INSTANCE);
        }

        public Builder setId(int value) {
            copyOnWrite();
            Protocol$Command.applyId((Protocol$Command) this.instance, value);
            return this;
        }

        public Builder setMethod(Method value) {
            copyOnWrite();
            Protocol$Command.applyMethod((Protocol$Command) this.instance, value);
            return this;
        }

        public Builder setParams(ByteString value) {
            copyOnWrite();
            Protocol$Command.applyParams((Protocol$Command) this.instance, value);
            return this;
        }
    }

    public enum Method implements Internal.EnumLite {
        CONNECT(0),
        SUBSCRIBE(1),
        UNSUBSCRIBE(2),
        PUBLISH(3),
        PRESENCE(4),
        PRESENCE_STATS(5),
        HISTORY(6),
        PING(7),
        SEND(8),
        RPC(9),
        REFRESH(10),
        SUB_REFRESH(11),
        UNRECOGNIZED(-1);

        public static final int CONNECT_VALUE = 0;
        public static final int HISTORY_VALUE = 6;
        public static final int PING_VALUE = 7;
        public static final int PRESENCE_STATS_VALUE = 5;
        public static final int PRESENCE_VALUE = 4;
        public static final int PUBLISH_VALUE = 3;
        public static final int REFRESH_VALUE = 10;
        public static final int RPC_VALUE = 9;
        public static final int SEND_VALUE = 8;
        public static final int SUBSCRIBE_VALUE = 1;
        public static final int SUB_REFRESH_VALUE = 11;
        public static final int UNSUBSCRIBE_VALUE = 2;
        private static final Internal.EnumLiteMap<Method> internalValueMap = new Internal.EnumLiteMap<Method>() {
            @Override
            public Method findValueByNumber(int number) {
                return Method.forNumber(number);
            }
        };
        private final int value;

        private static final class MethodVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new MethodVerifier();

            @Override
            public boolean isInRange(int x) {
                return Method.forNumber(x) != null;
            }
        }

        Method(int value) {
            this.value = value;
        }

        public static Method forNumber(int value) {
            switch (value) {
                case 0:
                    return CONNECT;
                case 1:
                    return SUBSCRIBE;
                case 2:
                    return UNSUBSCRIBE;
                case 3:
                    return PUBLISH;
                case 4:
                    return PRESENCE;
                case 5:
                    return PRESENCE_STATS;
                case 6:
                    return HISTORY;
                case 7:
                    return PING;
                case 8:
                    return SEND;
                case 9:
                    return RPC;
                case 10:
                    return REFRESH;
                case 11:
                    return SUB_REFRESH;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Method> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return MethodVerifier.INSTANCE;
        }

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return this.value;
        }

        @Deprecated
        public static Method valueOf(int value) {
            return forNumber(value);
        }
    }

    static {
        Protocol$Command protocol$Command = new Protocol$Command();
        DEFAULT_INSTANCE = protocol$Command;
        GeneratedMessageLite.registerDefaultInstance(Protocol$Command.class, protocol$Command);
    }

    private Protocol$Command() {
    }

    private void clearId() {
        this.id_ = 0;
    }

    private void clearMethod() {
        this.method_ = 0;
    }

    private void clearParams() {
        this.params_ = getDefaultInstance().getParams();
    }

    public static Protocol$Command getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Protocol$Command parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (Protocol$Command) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Protocol$Command parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (Protocol$Command) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<Protocol$Command> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setId(int value) {
        this.id_ = value;
    }

    private void setMethod(Method value) {
        this.method_ = value.getNumber();
    }

    private void setMethodValue(int value) {
        this.method_ = value;
    }

    private void setParams(ByteString value) {
        Objects.requireNonNull(value);
        this.params_ = value;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Protocol$Command();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000b\u0002\f\u0003\n", new Object[]{"id_", "method_", "params_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Parser is created lazily with double-checked locking
                Parser<Protocol$Command> parser = PARSER;
                if (parser == null) {
                    synchronized (Protocol$Command.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public int getId() {
        return this.id_;
    }

    public Method getMethod() {
        Method result = Method.forNumber(this.method_);
        return result == null ? Method.UNRECOGNIZED : result;
    }

    public int getMethodValue() {
        return this.method_;
    }

    public ByteString getParams() {
        return this.params_;
    }

    public static Builder newBuilder(Protocol$Command prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Protocol$Command parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Protocol$Command) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Protocol$Command parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Protocol$Command) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static Protocol$Command parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Protocol$Command) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Protocol$Command parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Protocol$Command) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Protocol$Command parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Protocol$Command) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Protocol$Command parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Protocol$Command) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Protocol$Command parseFrom(InputStream inputStream) throws IOException {
        return (Protocol$Command) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Protocol$Command parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Protocol$Command) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Protocol$Command parseFrom(CodedInputStream input) throws IOException {
        return (Protocol$Command) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Protocol$Command parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Protocol$Command) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    // Entry points for the builder to modify the private fields
    static void applyId(Protocol$Command command, int value) {
        command.setId(value);
    }

    static void applyMethod(Protocol$Command command, Method value) {
        command.setMethod(value);
    }

    static void applyParams(Protocol$Command command, ByteString value) {
        command.setParams(value);
    }
}
