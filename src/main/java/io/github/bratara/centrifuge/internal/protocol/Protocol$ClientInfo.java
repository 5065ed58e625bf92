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
import java.util.Objects;

public final class Protocol$ClientInfo extends GeneratedMessageLite<Protocol$ClientInfo, Protocol$ClientInfo.Builder> implements MessageLiteOrBuilder {
    public static final int CHAN_INFO_FIELD_NUMBER = 4;
    public static final int CLIENT_FIELD_NUMBER = 2;
    public static final int CONN_INFO_FIELD_NUMBER = 3;
    private static final Protocol$ClientInfo DEFAULT_INSTANCE;
    private static volatile Parser<Protocol$ClientInfo> PARSER = null;
    public static final int USER_FIELD_NUMBER = 1;
    private ByteString chanInfo_ = ByteString.EMPTY;
    private String client_ = "";
    private ByteString connInfo_ = ByteString.EMPTY;
    private String user_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<Protocol$ClientInfo, Protocol$ClientInfo.Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(Protocol$ClientInfo.DEFAULT_INSTANCE);
        }
        public Builder setUser(String value) { copyOnWrite(); instance.setUser(value); return this; }
        public Builder setClient(String value) { copyOnWrite(); instance.setClient(value); return this; }
        public Builder setConnInfo(ByteString value) { copyOnWrite(); instance.setConnInfo(value); return this; }
        public Builder setChanInfo(ByteString value) { copyOnWrite(); instance.setChanInfo(value); return this; }
    }

    static {
        Protocol$ClientInfo protocol$ClientInfo = new Protocol$ClientInfo();
        DEFAULT_INSTANCE = protocol$ClientInfo;
        GeneratedMessageLite.registerDefaultInstance(Protocol$ClientInfo.class, protocol$ClientInfo);
    }

    private Protocol$ClientInfo() {
    }

    private void clearChanInfo() {
        this.chanInfo_ = getDefaultInstance().getChanInfo();
    }

    private void clearClient() {
        this.client_ = getDefaultInstance().getClient();
    }

    private void clearConnInfo() {
        this.connInfo_ = getDefaultInstance().getConnInfo();
    }

    private void clearUser() {
        this.user_ = getDefaultInstance().getUser();
    }

    public static Protocol$ClientInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Protocol$ClientInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (Protocol$ClientInfo) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Protocol$ClientInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (Protocol$ClientInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<Protocol$ClientInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setChanInfo(ByteString value) {
        Objects.requireNonNull(value);
        this.chanInfo_ = value;
    }

    private void setClient(String value) {
        Objects.requireNonNull(value);
        this.client_ = value;
    }

    private void setClientBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.client_ = value.toStringUtf8();
    }

    private void setConnInfo(ByteString value) {
        Objects.requireNonNull(value);
        this.connInfo_ = value;
    }

    private void setUser(String value) {
        Objects.requireNonNull(value);
        this.user_ = value;
    }

    private void setUserBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.user_ = value.toStringUtf8();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Protocol$ClientInfo();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\n\u0004\n", new Object[]{"user_", "client_", "connInfo_", "chanInfo_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Parser is created lazily with double-checked locking
                Parser<Protocol$ClientInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (Protocol$ClientInfo.class) {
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

    public ByteString getChanInfo() {
        return this.chanInfo_;
    }

    public String getClient() {
        return this.client_;
    }

    public ByteString getClientBytes() {
        return ByteString.copyFromUtf8(this.client_);
    }

    public ByteString getConnInfo() {
        return this.connInfo_;
    }

    public String getUser() {
        return this.user_;
    }

    public ByteString getUserBytes() {
        return ByteString.copyFromUtf8(this.user_);
    }

    public static Builder newBuilder(Protocol$ClientInfo prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Protocol$ClientInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Protocol$ClientInfo) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Protocol$ClientInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Protocol$ClientInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static Protocol$ClientInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Protocol$ClientInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Protocol$ClientInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Protocol$ClientInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Protocol$ClientInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Protocol$ClientInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Protocol$ClientInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Protocol$ClientInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Protocol$ClientInfo parseFrom(InputStream inputStream) throws IOException {
        return (Protocol$ClientInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Protocol$ClientInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Protocol$ClientInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Protocol$ClientInfo parseFrom(CodedInputStream input) throws IOException {
        return (Protocol$ClientInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Protocol$ClientInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Protocol$ClientInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
