package io.github.bratara.centrifuge.internal.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Protocol$RPCRequest extends
        GeneratedMessageLite<
                Protocol$RPCRequest, Protocol$RPCRequest.Builder> implements
        MessageLiteOrBuilder {
    private Protocol$RPCRequest() {
        data_ = ByteString.EMPTY;
        method_ = "";
    }

    public static final int DATA_FIELD_NUMBER = 1;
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

    public static final int METHOD_FIELD_NUMBER = 2;
    private String method_;
    /**
     * @return The method.
     */
    public String getMethod() {
        return method_;
    }
    /**
     * @return The bytes for method.
     */
    public ByteString
    getMethodBytes() {
        return ByteString.copyFromUtf8(method_);
    }
    /**
     * @param value The method to set.
     */
    private void setMethod(
            String value) {
        value.getClass();

        method_ = value;
    }
    private void clearMethod() {

        method_ = getDefaultInstance().getMethod();
    }
    /**
     * @param value The bytes for method to set.
     */
    private void setMethodBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        method_ = value.toStringUtf8();

    }

    public static Protocol$RPCRequest parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Protocol$RPCRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Protocol$RPCRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Protocol$RPCRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Protocol$RPCRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Protocol$RPCRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Protocol$RPCRequest parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Protocol$RPCRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Protocol$RPCRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Protocol$RPCRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Protocol$RPCRequest parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Protocol$RPCRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Protocol$RPCRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Protocol$RPCRequest, Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
        public Builder setData(ByteString value) { copyOnWrite(); instance.setData(value); return this; }
        public Builder setMethod(String value) { copyOnWrite(); instance.setMethod(value); return this; }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Protocol$RPCRequest();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "data_",
                        "method_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\n\u0002\u0208"
                                ;
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Lazily created, double-checked parser instance
                Parser<Protocol$RPCRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (Protocol$RPCRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<Protocol$RPCRequest>(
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

    private static final Protocol$RPCRequest DEFAULT_INSTANCE;
    static {
        Protocol$RPCRequest defaultInstance = new Protocol$RPCRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Protocol$RPCRequest.class, defaultInstance);
    }

    public static Protocol$RPCRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Protocol$RPCRequest> PARSER;

    public static Parser<Protocol$RPCRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
