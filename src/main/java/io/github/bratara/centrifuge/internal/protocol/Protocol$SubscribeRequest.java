package io.github.bratara.centrifuge.internal.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Protocol$SubscribeRequest extends GeneratedMessageLite<Protocol$SubscribeRequest, Protocol$SubscribeRequest.SubscribeRequestBuilder> implements MessageLiteOrBuilder {
    public static final int CHANNEL_FIELD_NUMBER = 1;
    private static final Protocol$SubscribeRequest DEFAULT_INSTANCE;
    public static final int TOKEN_FIELD_NUMBER = 2;
    private static volatile Parser<Protocol$SubscribeRequest> PARSER;
    private String channel_ = "";
    private String token_ = "";

    private Protocol$SubscribeRequest() {
    }

    public static Protocol$SubscribeRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Protocol$SubscribeRequest.SubscribeRequestBuilder newBuilder() {
        return (Protocol$SubscribeRequest.SubscribeRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    private void setChannel(String value) {
        value.getClass();
        this.channel_ = value;
    }

    private void setToken(String value) {
        value.getClass();
        this.token_ = value;
    }

    public String getChannel() {
        return this.channel_;
    }

    public String getToken() {
        return this.token_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Protocol$SubscribeRequest();
            case NEW_BUILDER:
                return new Protocol$SubscribeRequest.SubscribeRequestBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0208", new Object[]{"channel_", "token_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Protocol$SubscribeRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (Protocol$SubscribeRequest.class) {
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

    static {
        Protocol$SubscribeRequest instance = new Protocol$SubscribeRequest();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(Protocol$SubscribeRequest.class, instance);
    }

    public static final class SubscribeRequestBuilder extends GeneratedMessageLite.Builder<Protocol$SubscribeRequest, Protocol$SubscribeRequest.SubscribeRequestBuilder> implements MessageLiteOrBuilder {
        private SubscribeRequestBuilder() {
            super(Protocol$SubscribeRequest.DEFAULT_INSTANCE);
        }

        public Protocol$SubscribeRequest.SubscribeRequestBuilder setChannel(String value) {
            copyOnWrite();
            this.instance.setChannel(value);
            return this;
        }

        public Protocol$SubscribeRequest.SubscribeRequestBuilder setToken(String value) {
            copyOnWrite();
            this.instance.setToken(value);
            return this;
        }
    }
}
