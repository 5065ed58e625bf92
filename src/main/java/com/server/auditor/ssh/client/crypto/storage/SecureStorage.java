/*
 * The constructor loads this installation's AES key from a second preferences file, or makes and
 * saves one on first use. putByteArray, getByteArray and remove then work on the entries of the
 * main file under that key. A stored entry is the Base64 text of the 12-byte nonce followed by the
 * ciphertext and its 16-byte tag. Writes use apply, so a value can be read back from the same
 * preferences at once while the disk write happens later.
 */
package com.server.auditor.ssh.client.crypto.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key-value storage whose values are kept encrypted with AES-GCM under a random 256-bit key of
 * this installation; each value has its own nonce, and the entry's name is bound to it as
 * associated data, so a value moved under another name does not decrypt.
 */
public final class SecureStorage {
    private static final String MASTER_KEY = "master_key";
    private static final int NONCE_LENGTH = 12;

    private final SharedPreferences values;
    private final SecretKey key;
    private final SecureRandom random = new SecureRandom();

    public SecureStorage(Context context, String name) {
        values = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences keys = context.getSharedPreferences(name + "_key", Context.MODE_PRIVATE);
        String encodedKey = keys.getString(MASTER_KEY, null);
        // If the key file is cleared while the values remain, a new key is made here. Every older
        // value then falls back to defaultValue in getByteArray, as it no longer decrypts.
        if (encodedKey == null) {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256, random);
                key = generator.generateKey();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            keys.edit().putString(MASTER_KEY, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).apply();
        } else {
            key = new SecretKeySpec(Base64.decode(encodedKey, Base64.NO_WRAP), "AES");
        }
    }

    public void putByteArray(String name, byte[] value) {
        try {
            byte[] nonce = new byte[NONCE_LENGTH];
            random.nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
            // The entry's name is authenticated but not stored. getByteArray feeds the same bytes
            // before doFinal, or the tag check fails.
            cipher.updateAAD(name.getBytes("UTF-8"));
            byte[] sealed = cipher.doFinal(value);
            // A 32-byte key is stored as 12 + 32 + 16 = 60 bytes, which Base64 turns into 80
            // characters.
            byte[] stored = new byte[NONCE_LENGTH + sealed.length];
            System.arraycopy(nonce, 0, stored, 0, NONCE_LENGTH);
            System.arraycopy(sealed, 0, stored, NONCE_LENGTH, sealed.length);
            values.edit().putString(name, Base64.encodeToString(stored, Base64.NO_WRAP)).apply();
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the stored value, or defaultValue when there is none or it does not decrypt.
     */
    public byte[] getByteArray(String name, byte[] defaultValue) {
        String encoded = values.getString(name, null);
        if (encoded == null) {
            return defaultValue;
        }
        try {
            byte[] stored = Base64.decode(encoded, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, stored, 0, NONCE_LENGTH));
            cipher.updateAAD(name.getBytes("UTF-8"));
            return cipher.doFinal(stored, NONCE_LENGTH, stored.length - NONCE_LENGTH);
        } catch (GeneralSecurityException | IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return defaultValue;
        }
    }

    public void remove(String name) {
        values.edit().remove(name).apply();
    }
}
