package io.github.bratara.centrifuge.internal.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Protocol$SubscribeResult extends GeneratedMessageLite<Protocol$SubscribeResult, Protocol$SubscribeResult.SubscribeResultBuilder> implements MessageLiteOrBuilder {
    public static final int EXPIRES_FIELD_NUMBER = 1;
    private static final Protocol$SubscribeResult DEFAULT_INSTANCE;
    public static final int TTL_FIELD_NUMBER = 2;
    private static volatile Parser<Protocol$SubscribeResult> PARSER;
    private boolean expires_;
    private int ttl_;

    private Protocol$SubscribeResult() {
    }

    public static Protocol$SubscribeResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Protocol$SubscribeResult.SubscribeResultBuilder newBuilder() {
        return (Protocol$SubscribeResult.SubscribeResultBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    private void setExpires(boolean value) {
        this.expires_ = value;
    }

    private void setTtl(int value) {
        this.ttl_ = value;
    }

    public boolean getExpires() {
        return this.expires_;
    }

    public int getTtl() {
        return this.ttl_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Protocol$SubscribeResult();
            case NEW_BUILDER:
                return new Protocol$SubscribeResult.SubscribeResultBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0007\u0002\u000b", new Object[]{"expires_", "ttl_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Protocol$SubscribeResult> parser = PARSER;
                if (parser == null) {
                    synchronized (Protocol$SubscribeResult.class) {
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
        Protocol$SubscribeResult instance = new Protocol$SubscribeResult();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(Protocol$SubscribeResult.class, instance);
    }

    public static final class SubscribeResultBuilder extends GeneratedMessageLite.Builder<Protocol$SubscribeResult, Protocol$SubscribeResult.SubscribeResultBuilder> implements MessageLiteOrBuilder {
        private SubscribeResultBuilder() {
            super(Protocol$SubscribeResult.DEFAULT_INSTANCE);
        }

        public Protocol$SubscribeResult.SubscribeResultBuilder setExpires(boolean value) {
            copyOnWrite();
            this.instance.setExpires(value);
            return this;
        }

        public Protocol$SubscribeResult.SubscribeResultBuilder setTtl(int value) {
            copyOnWrite();
            this.instance.setTtl(value);
            return this;
        }
    }
}
