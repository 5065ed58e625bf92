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

public final class Protocol$RefreshRequest extends GeneratedMessageLite<Protocol$RefreshRequest, Protocol$RefreshRequest.RefreshRequestBuilder> implements MessageLiteOrBuilder {
    public static final int TOKEN_FIELD_NUMBER = 1;
    private static final Protocol$RefreshRequest DEFAULT_INSTANCE;
    private static volatile Parser<Protocol$RefreshRequest> PARSER;

    private String token_;

    private Protocol$RefreshRequest() {
        this.token_ = "";
    }

    static void assignToken(Protocol$RefreshRequest request, String str) {
        request.setToken(str);
    }

    private void clearToken() {
        this.token_ = getDefaultInstance().getToken();
    }

    public static Protocol$RefreshRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Protocol$RefreshRequest.RefreshRequestBuilder newBuilder() {
        return (Protocol$RefreshRequest.RefreshRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Protocol$RefreshRequest parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (Protocol$RefreshRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Parser<Protocol$RefreshRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setToken(String str) {
        str.getClass();
        this.token_ = str;
    }

    private void setTokenBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.token_ = value.toStringUtf8();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Protocol$RefreshRequest();
            case NEW_BUILDER:
                return new Protocol$RefreshRequest.RefreshRequestBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208", new Object[]{"token_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Protocol$RefreshRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (Protocol$RefreshRequest.class) {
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

    public String getToken() {
        return this.token_;
    }

    public ByteString getTokenBytes() {
        return ByteString.copyFromUtf8(this.token_);
    }

    public static Protocol$RefreshRequest.RefreshRequestBuilder newBuilder(Protocol$RefreshRequest prototype) {
        return (Protocol$RefreshRequest.RefreshRequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Protocol$RefreshRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Protocol$RefreshRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Protocol$RefreshRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (Protocol$RefreshRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Protocol$RefreshRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Protocol$RefreshRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Protocol$RefreshRequest parseFrom(InputStream inputStream) throws IOException {
        return (Protocol$RefreshRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Protocol$RefreshRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Protocol$RefreshRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static Protocol$RefreshRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Protocol$RefreshRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Protocol$RefreshRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Protocol$RefreshRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Protocol$RefreshRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Protocol$RefreshRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Protocol$RefreshRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Protocol$RefreshRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Protocol$RefreshRequest parseFrom(CodedInputStream input) throws IOException {
        return (Protocol$RefreshRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Protocol$RefreshRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Protocol$RefreshRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static {
        Protocol$RefreshRequest instance = new Protocol$RefreshRequest();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(Protocol$RefreshRequest.class, instance);
    }

    public static final class RefreshRequestBuilder extends GeneratedMessageLite.Builder<Protocol$RefreshRequest, Protocol$RefreshRequest.RefreshRequestBuilder> implements MessageLiteOrBuilder {
        private RefreshRequestBuilder() {
            super(Protocol$RefreshRequest.DEFAULT_INSTANCE);
        }

        public Protocol$RefreshRequest.RefreshRequestBuilder setToken(String str) {
            copyOnWrite();
            Protocol$RefreshRequest.assignToken((Protocol$RefreshRequest) this.instance, str);
            return this;
        }
    }
}
