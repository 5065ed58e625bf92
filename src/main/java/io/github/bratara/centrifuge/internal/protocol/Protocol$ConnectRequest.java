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

public final  class Protocol$ConnectRequest extends
        GeneratedMessageLite<
                Protocol$ConnectRequest, Protocol$ConnectRequest.Builder> implements
        MessageLiteOrBuilder {
    private Protocol$ConnectRequest() {
        token_ = "";
        data_ = ByteString.EMPTY;
        name_ = "";
        version_ = "";
    }
    public static final int TOKEN_FIELD_NUMBER = 1;
    private String token_;

    public String getToken() {
        return token_;
    }

    public ByteString
    getTokenBytes() {
        return ByteString.copyFromUtf8(token_);
    }

    private void setToken(
            String value) {
        value.getClass();

        token_ = value;
    }

    private void clearToken() {

        token_ = getDefaultInstance().getToken();
    }

    private void setTokenBytes(
            ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        token_ = value.toStringUtf8();

    }

    public static final int DATA_FIELD_NUMBER = 2;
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

    public static final int SUBS_FIELD_NUMBER = 3;
    private static final class SubsEntryDefaults {
        static final MapEntryLite<
                String, Protocol$SubscribeRequest> subsEntryDefault =
                MapEntryLite.newDefaultInstance(
                        WireFormat.FieldType.STRING,
                        "",
                        WireFormat.FieldType.MESSAGE,
                        Protocol$SubscribeRequest.getDefaultInstance());
    }
    private MapFieldLite<
            String, Protocol$SubscribeRequest> subs_ =
            MapFieldLite.emptyMapField();
    private MapFieldLite<String, Protocol$SubscribeRequest>
    internalGetSubs() {
        return subs_;
    }
    private MapFieldLite<String, Protocol$SubscribeRequest>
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
    public Map<String, Protocol$SubscribeRequest> getSubs() {
        return getSubsMap();
    }

    public Map<String, Protocol$SubscribeRequest> getSubsMap() {
        return Collections.unmodifiableMap(
                internalGetSubs());
    }

    public Protocol$SubscribeRequest getSubsOrDefault(
            String key,
            Protocol$SubscribeRequest defaultValue) {
        key.getClass();
        MapFieldLite<String, Protocol$SubscribeRequest> map =
                internalGetSubs();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public Protocol$SubscribeRequest getSubsOrThrow(
            String key) {
        key.getClass();
        MapFieldLite<String, Protocol$SubscribeRequest> map =
                internalGetSubs();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }
    private Map<String, Protocol$SubscribeRequest>
    getMutableSubsMap() {
        return internalGetMutableSubs();
    }

    public static final int NAME_FIELD_NUMBER = 4;
    private String name_;

    public String getName() {
        return name_;
    }

    public ByteString
    getNameBytes() {
        return ByteString.copyFromUtf8(name_);
    }

    private void setName(
            String value) {
        value.getClass();

        name_ = value;
    }

    private void clearName() {

        name_ = getDefaultInstance().getName();
    }

    private void setNameBytes(
            ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        name_ = value.toStringUtf8();

    }

    public static final int VERSION_FIELD_NUMBER = 5;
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

    public static Protocol$ConnectRequest parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Protocol$ConnectRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Protocol$ConnectRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Protocol$ConnectRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Protocol$ConnectRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Protocol$ConnectRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Protocol$ConnectRequest parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Protocol$ConnectRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Protocol$ConnectRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Protocol$ConnectRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Protocol$ConnectRequest parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Protocol$ConnectRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    // Accessors through which the Builder mutates its instance.
    static Map<String, Protocol$SubscribeRequest> mutableSubsOf(Protocol$ConnectRequest request) {
        return request.getMutableSubsMap();
    }

    static void applyData(Protocol$ConnectRequest request, ByteString value) {
        request.setData(value);
    }

    static void applyName(Protocol$ConnectRequest request, String value) {
        request.setName(value);
    }

    static void applyToken(Protocol$ConnectRequest request, String value) {
        request.setToken(value);
    }

    static void applyVersion(Protocol$ConnectRequest request, String value) {
        request.setVersion(value);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Protocol$ConnectRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Protocol$ConnectRequest, Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setToken(
                String value) {
            copyOnWrite();
            applyToken((Protocol$ConnectRequest) instance, value);
            return this;
        }

        public Builder setData(ByteString value) {
            copyOnWrite();
            applyData((Protocol$ConnectRequest) instance, value);
            return this;
        }


        public Builder setName(
                String value) {
            copyOnWrite();
            applyName((Protocol$ConnectRequest) instance, value);
            return this;
        }

        public Builder setVersion(
                String value) {
            copyOnWrite();
            applyVersion((Protocol$ConnectRequest) instance, value);
            return this;
        }


        public Builder putSubs(String key, Protocol$SubscribeRequest value) {
            key.getClass();
            value.getClass();
            copyOnWrite();
            mutableSubsOf((Protocol$ConnectRequest) instance).put(key, value);
            return this;
        }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Protocol$ConnectRequest();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                // Field names in schema order, followed by the encoded field layout.
                Object[] objects = new Object[] {
                        "token_",
                        "data_",
                        "subs_",
                        SubsEntryDefaults.subsEntryDefault,
                        "name_",
                        "version_",
                };
                String info =
                        "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0001\u0000\u0000\u0001\u0208" +
                                "\u0002\n\u00032\u0004\u0208\u0005\u0208";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Protocol$ConnectRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (Protocol$ConnectRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<Protocol$ConnectRequest>(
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


    private static final Protocol$ConnectRequest DEFAULT_INSTANCE;
    static {
        Protocol$ConnectRequest defaultInstance = new Protocol$ConnectRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Protocol$ConnectRequest.class, defaultInstance);
    }

    public static Protocol$ConnectRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Protocol$ConnectRequest> PARSER;

    public static Parser<Protocol$ConnectRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
