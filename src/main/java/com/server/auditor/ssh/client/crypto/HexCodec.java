package com.server.auditor.ssh.client.crypto;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Turns secrets between characters, their UTF-8 bytes and upper-case hex without making a String
 * of them, so that every buffer can be wiped by its holder.
 */
public final class HexCodec {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexCodec() {
    }

    /** The UTF-8 bytes of the characters. */
    public static byte[] toBytes(char[] chars) {
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars));
        byte[] bytes = Arrays.copyOfRange(buffer.array(), buffer.position(), buffer.limit());
        Arrays.fill(buffer.array(), (byte) 0);
        return bytes;
    }

    public static char[] toHexChars(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hex[2 * i] = DIGITS[(bytes[i] >> 4) & 0xF];
            hex[2 * i + 1] = DIGITS[bytes[i] & 0xF];
        }
        return hex;
    }

    /** The bytes that the hex digits (as ASCII bytes, either case) stand for. */
    public static byte[] decode(byte[] hex) {
        byte[] bytes = new byte[hex.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (Character.digit(hex[2 * i], 16) << 4 | Character.digit(hex[2 * i + 1], 16));
        }
        return bytes;
    }

    public static String encode(byte[] bytes) {
        return new String(toHexChars(bytes));
    }
}
