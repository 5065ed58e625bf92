/*
 * Checks that the protocol's protobuf messages survive a trip to bytes and back. Inner payloads
 * travel as serialized bytes: a Command carries its request in params and a Reply carries a Push
 * in result. Each test therefore builds the inner message, embeds its ByteString, serializes and
 * parses the outer message, and then parses the inner bytes again. The last test shows that
 * cut-short input makes parsing throw.
 */
package io.github.bratara.centrifuge.internal.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Arrays;

import org.junit.Test;

public class ProtocolTest {

    @Test
    public void commandWithConnectRequestRoundTrips() throws Exception {
        // The subs map keys each subscribe request by channel name, and the test later reads it
        // back by that key.
        Protocol$ConnectRequest request = Protocol$ConnectRequest.newBuilder()
                .setToken("jwt").setName("android").setVersion("1.0").setData(ByteString.copyFromUtf8("{}"))
                .putSubs("news", Protocol$SubscribeRequest.newBuilder().setChannel("news").setToken("sub-jwt").build())
                .build();
        Protocol$Command command = Protocol$Command.newBuilder()
                .setId(1).setMethod(Protocol$Command.Method.CONNECT).setParams(request.toByteString()).build();

        Protocol$Command parsed = Protocol$Command.parseFrom(command.toByteArray());

        // Protobuf messages compare by field values, so this equality shows the id, method and
        // opaque params bytes all came back unchanged.
        assertEquals(command, parsed);
        assertEquals(Protocol$Command.Method.CONNECT, parsed.getMethod());
        Protocol$ConnectRequest params = Protocol$ConnectRequest.parseFrom(parsed.getParams());
        assertEquals(request, params);
        // getSubsOrThrow throws when the key is absent, so a lost map entry also fails the test.
        assertEquals("sub-jwt", params.getSubsOrThrow("news").getToken());
    }

    @Test
    public void replyCarriesPushOrError() throws Exception {
        Protocol$Push push = Protocol$Push.newBuilder().setType(Protocol$Push.PushType.MESSAGE)
                .setChannel("news").setData(ByteString.copyFromUtf8("hello")).build();
        // This reply sets neither id nor error, so hasError below is what tells it apart from the
        // error reply.
        byte[] pushBytes = Protocol$Reply.newBuilder().setResult(push.toByteString()).build().toByteArray();
        byte[] errorBytes = Protocol$Reply.newBuilder().setId(7)
                .setError(Protocol$Error.newBuilder().setCode(101).setMessage("unauthorized").build()).build().toByteArray();

        Protocol$Reply pushReply = Protocol$Reply.parseFrom(pushBytes);
        assertFalse(pushReply.hasError());
        Protocol$Push parsedPush = Protocol$Push.parseFrom(pushReply.getResult());
        assertEquals(Protocol$Push.PushType.MESSAGE, parsedPush.getType());
        assertEquals("news", parsedPush.getChannel());
        assertEquals("hello", parsedPush.getData().toStringUtf8());

        Protocol$Reply errorReply = Protocol$Reply.parseFrom(errorBytes);
        assertEquals(7, errorReply.getId());
        assertTrue(errorReply.hasError());
        assertEquals(101, errorReply.getError().getCode());
        assertEquals("unauthorized", errorReply.getError().getMessage());
    }

    @Test(expected = InvalidProtocolBufferException.class)
    public void truncatedBytesAreRefused() throws Exception {
        byte[] bytes = Protocol$Command.newBuilder().setId(3).setMethod(Protocol$Command.Method.RPC)
                .setParams(ByteString.copyFromUtf8("payload")).build().toByteArray();
        // The expected exception shows that parseFrom refuses an incomplete encoding rather than
        // returning the fields it could read.
        Protocol$Command.parseFrom(Arrays.copyOf(bytes, bytes.length - 2));
    }
}
