package io.github.bratara.centrifuge.internal.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Protocol$Error extends GeneratedMessageLite<Protocol$Error, Protocol$Error.ErrorBuilder> implements MessageLiteOrBuilder {
    public static final int CODE_FIELD_NUMBER = 1;
    private static final Protocol$Error DEFAULT_INSTANCE;
    public static final int MESSAGE_FIELD_NUMBER = 2;
    private static volatile Parser<Protocol$Error> PARSER;
    private int code_;
    private String message_ = "";

    private Protocol$Error() {
    }

    public static Protocol$Error getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Protocol$Error.ErrorBuilder newBuilder() {
        return (Protocol$Error.ErrorBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Protocol$Error.ErrorBuilder newBuilder(Protocol$Error prototype) {
        return (Protocol$Error.ErrorBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    private void setCode(int value) {
        this.code_ = value;
    }

    private void setMessage(String value) {
        value.getClass();
        this.message_ = value;
    }

    public int getCode() {
        return this.code_;
    }

    public String getMessage() {
        return this.message_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Protocol$Error();
            case NEW_BUILDER:
                return new Protocol$Error.ErrorBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000b\u0002\u0208", new Object[]{"code_", "message_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Protocol$Error> parser = PARSER;
                if (parser == null) {
                    synchronized (Protocol$Error.class) {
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
        Protocol$Error instance = new Protocol$Error();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(Protocol$Error.class, instance);
    }

    public static final class ErrorBuilder extends GeneratedMessageLite.Builder<Protocol$Error, Protocol$Error.ErrorBuilder> implements MessageLiteOrBuilder {
        private ErrorBuilder() {
            super(Protocol$Error.DEFAULT_INSTANCE);
        }

        public Protocol$Error.ErrorBuilder setCode(int value) {
            copyOnWrite();
            this.instance.setCode(value);
            return this;
        }

        public Protocol$Error.ErrorBuilder setMessage(String value) {
            copyOnWrite();
            this.instance.setMessage(value);
            return this;
        }
    }
}
