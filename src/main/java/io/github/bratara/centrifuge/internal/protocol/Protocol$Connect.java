package io.github.bratara.centrifuge.internal.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

public final  class Protocol$Connect extends
        GeneratedMessageLite<
                Protocol$Connect, Protocol$Connect.Builder> implements
        MessageLiteOrBuilder {
    private Protocol$Connect() {
        client_ = "";
        version_ = "";
        data_ = ByteString.EMPTY;
    }
    public static final int CLIENT_FIELD_NUMBER = 1;
    private String client_;

    public String getClient() {
        return client_;
    }

    public ByteString
    getClientBytes() {
        return ByteString.copyFromUtf8(client_);
    }

    private void setClient(
            String value) {
        value.getClass();

        client_ = value;
    }

    private void clearClient() {

        client_ = getDefaultInstance().getClient();
    }

    private void setClientBytes(
            ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        client_ = value.toStringUtf8();

    }

    public static final int VERSION_FIELD_NUMBER = 2;
    private String version_;

    public String getVersion() {
        return version_;
    }

    public ByteString
    getVersionBytes() {
        return ByteString.copyFromUtf8(version_);
    }

    private void setVersion(
            String value) {
        value.getClass();

        version_ = value;
    }

    private void clearVersion() {

        version_ = getDefaultInstance().getVersion();
    }

    private void setVersionBytes(
            ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        version_ = value.toStringUtf8();

    }

    public static final int DATA_FIELD_NUMBER = 3;
    private ByteString data_;

    public ByteString getData() {
        return data_;
    }

    private void setData(ByteString value) {
        value.getClass();

        data_ = value;
    }

    private void clearData() {

        data_ = getDefaultInstance().getData();
    }

    public static final int SUBS_FIELD_NUMBER = 4;
    private static final class SubsEntryDefaults {
        static final MapEntryLite<
                String, Protocol$SubscribeResult> subsEntryDefault =
                MapEntryLite.newDefaultInstance(
                        WireFormat.FieldType.STRING,
                        "",
                        WireFormat.FieldType.MESSAGE,
                        Protocol$SubscribeResult.getDefaultInstance());
    }
    private MapFieldLite<
            String, Protocol$SubscribeResult> subs_ =
            MapFieldLite.emptyMapField();
    private MapFieldLite<String, Protocol$SubscribeResult>
    internalGetSubs() {
        return subs_;
    }
    private MapFieldLite<String, Protocol$SubscribeResult>
    internalGetMutableSubs() {
        if (!subs_.isMutable()) {
            subs_ = subs_.mutableCopy();
        }
        return subs_;
    }
    public int getSubsCount() {
        return internalGetSubs().size();
    }

    public boolean containsSubs(
            String key) {
        key.getClass();
        return internalGetSubs().containsKey(key);
    }
    /**
     * Use {@link #getSubsMap()} instead.
     */
    @Deprecated
    public Map<String, Protocol$SubscribeResult> getSubs() {
        return getSubsMap();
    }

    public Map<String, Protocol$SubscribeResult> getSubsMap() {
        return Collections.unmodifiableMap(
                internalGetSubs());
    }

    public Protocol$SubscribeResult getSubsOrDefault(
            String key,
            Protocol$SubscribeResult defaultValue) {
        key.getClass();
        MapFieldLite<String, Protocol$SubscribeResult> map =
                internalGetSubs();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public Protocol$SubscribeResult getSubsOrThrow(
            String key) {
        key.getClass();
        MapFieldLite<String, Protocol$SubscribeResult> map =
                internalGetSubs();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }
    private Map<String, Protocol$SubscribeResult>
    getMutableSubsMap() {
        return internalGetMutableSubs();
    }

    public static final int EXPIRES_FIELD_NUMBER = 5;
    private boolean expires_;

    public boolean getExpires() {
        return expires_;
    }

    private void setExpires(boolean value) {

        expires_ = value;
    }

    private void clearExpires() {

        expires_ = false;
    }

    public static final int TTL_FIELD_NUMBER = 6;
    private int ttl_;

    public int getTtl() {
        return ttl_;
    }

    private void setTtl(int value) {

        ttl_ = value;
    }

    private void clearTtl() {

        ttl_ = 0;
    }

    public static Protocol$Connect parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Protocol$Connect parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Protocol$Connect parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Protocol$Connect parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Protocol$Connect parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Protocol$Connect parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Protocol$Connect parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Protocol$Connect parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Protocol$Connect parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Protocol$Connect parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Protocol$Connect parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Protocol$Connect parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Protocol$Connect prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Protocol$Connect, Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
        public Builder setClient(String value) { copyOnWrite(); instance.setClient(value); return this; }
        public Builder setVersion(String value) { copyOnWrite(); instance.setVersion(value); return this; }
        public Builder setData(ByteString value) { copyOnWrite(); instance.setData(value); return this; }
        public Builder setExpires(boolean value) { copyOnWrite(); instance.setExpires(value); return this; }
        public Builder setTtl(int value) { copyOnWrite(); instance.setTtl(value); return this; }
        public Builder putSubs(String key, Protocol$SubscribeResult value) { key.getClass(); value.getClass(); copyOnWrite(); instance.getMutableSubsMap().put(key, value); return this; }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Protocol$Connect();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                // Field names in schema order, followed by the encoded field layout.
                Object[] objects = new Object[] {
                        "client_",
                        "version_",
                        "data_",
                        "subs_",
                        SubsEntryDefaults.subsEntryDefault,
                        "expires_",
                        "ttl_",
                };
                String info =
                        "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0001\u0000\u0000\u0001\u0208" +
                                "\u0002\u0208\u0003\n\u00042\u0005\u0007\u0006\u000b";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Protocol$Connect> parser = PARSER;
                if (parser == null) {
                    synchronized (Protocol$Connect.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<Protocol$Connect>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return Byte.valueOf((byte) 1);
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }


    private static final Protocol$Connect DEFAULT_INSTANCE;
    static {
        Protocol$Connect defaultInstance = new Protocol$Connect();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Protocol$Connect.class, defaultInstance);
    }

    public static Protocol$Connect getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Protocol$Connect> PARSER;

    public static Parser<Protocol$Connect> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
