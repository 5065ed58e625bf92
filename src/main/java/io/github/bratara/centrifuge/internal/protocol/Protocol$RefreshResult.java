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

public final class Protocol$RefreshResult extends GeneratedMessageLite<Protocol$RefreshResult, Protocol$RefreshResult.RefreshResultBuilder> implements MessageLiteOrBuilder {
    public static final int CLIENT_FIELD_NUMBER = 1;
    private static final Protocol$RefreshResult DEFAULT_INSTANCE;
    public static final int EXPIRES_FIELD_NUMBER = 3;
    private static volatile Parser<Protocol$RefreshResult> PARSER = null;
    public static final int TTL_FIELD_NUMBER = 4;
    public static final int VERSION_FIELD_NUMBER = 2;
    private String client_ = "";
    private boolean expires_;
    private int ttl_;
    private String version_ = "";

    private Protocol$RefreshResult() {
    }

    private void clearClient() {
        this.client_ = getDefaultInstance().getClient();
    }

    private void clearExpires() {
        this.expires_ = false;
    }

    private void clearTtl() {
        this.ttl_ = 0;
    }

    private void clearVersion() {
        this.version_ = getDefaultInstance().getVersion();
    }

    public static Protocol$RefreshResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Protocol$RefreshResult.RefreshResultBuilder newBuilder() {
        return (Protocol$RefreshResult.RefreshResultBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Protocol$RefreshResult parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (Protocol$RefreshResult) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Parser<Protocol$RefreshResult> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setClient(String str) {
        str.getClass();
        this.client_ = str;
    }

    private void setClientBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.client_ = value.toStringUtf8();
    }

    private void setExpires(boolean value) {
        this.expires_ = value;
    }

    private void setTtl(int value) {
        this.ttl_ = value;
    }

    private void setVersion(String str) {
        str.getClass();
        this.version_ = str;
    }

    private void setVersionBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.version_ = value.toStringUtf8();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Protocol$RefreshResult();
            case NEW_BUILDER:
                return new Protocol$RefreshResult.RefreshResultBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0007\u0004\u000b", new Object[]{"client_", "version_", "expires_", "ttl_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Protocol$RefreshResult> parser = PARSER;
                if (parser == null) {
                    synchronized (Protocol$RefreshResult.class) {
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

    public String getClient() {
        return this.client_;
    }

    public ByteString getClientBytes() {
        return ByteString.copyFromUtf8(this.client_);
    }

    public boolean getExpires() {
        return this.expires_;
    }

    public int getTtl() {
        return this.ttl_;
    }

    public String getVersion() {
        return this.version_;
    }

    public ByteString getVersionBytes() {
        return ByteString.copyFromUtf8(this.version_);
    }

    public static Protocol$RefreshResult.RefreshResultBuilder newBuilder(Protocol$RefreshResult prototype) {
        return (Protocol$RefreshResult.RefreshResultBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Protocol$RefreshResult parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Protocol$RefreshResult) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Protocol$RefreshResult parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (Protocol$RefreshResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Protocol$RefreshResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Protocol$RefreshResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Protocol$RefreshResult parseFrom(InputStream inputStream) throws IOException {
        return (Protocol$RefreshResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Protocol$RefreshResult parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Protocol$RefreshResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static Protocol$RefreshResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Protocol$RefreshResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Protocol$RefreshResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Protocol$RefreshResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Protocol$RefreshResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Protocol$RefreshResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Protocol$RefreshResult parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Protocol$RefreshResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Protocol$RefreshResult parseFrom(CodedInputStream input) throws IOException {
        return (Protocol$RefreshResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Protocol$RefreshResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Protocol$RefreshResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static {
        Protocol$RefreshResult instance = new Protocol$RefreshResult();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(Protocol$RefreshResult.class, instance);
    }

    public static final class RefreshResultBuilder extends GeneratedMessageLite.Builder<Protocol$RefreshResult, Protocol$RefreshResult.RefreshResultBuilder> implements MessageLiteOrBuilder {
        private RefreshResultBuilder() {
            super(Protocol$RefreshResult.DEFAULT_INSTANCE);
        }
        public RefreshResultBuilder setClient(String value) { copyOnWrite(); instance.setClient(value); return this; }
        public RefreshResultBuilder setVersion(String value) { copyOnWrite(); instance.setVersion(value); return this; }
        public RefreshResultBuilder setExpires(boolean value) { copyOnWrite(); instance.setExpires(value); return this; }
        public RefreshResultBuilder setTtl(int value) { copyOnWrite(); instance.setTtl(value); return this; }
    }
}
