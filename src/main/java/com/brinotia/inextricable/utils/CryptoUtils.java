/*
 * Encrypts a string into one line of Base64. The decoded bytes hold the 16 random IV bytes first,
 * then the AES-CBC cipher text, so a reader takes the first 16 bytes as the IV. A null input, or
 * any failure of the crypto classes, gives null instead of an exception.
 */
package com.brinotia.inextricable.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request bodies for the server: AES-128/CBC/PKCS5 with the key below (its MD5 digest),
 * a random IV in front of the cipher text, all as Base64. The server holds the same key.
 */
public class CryptoUtils {

    private static final String KEY = "inextricable-lucky-bag";

    /**
     * @return the encrypted text, or null when it cannot be made
     */
    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            // MD5 always yields 16 bytes, which is what makes the key AES-128.
            byte[] key = MessageDigest.getInstance("MD5").digest(KEY.getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[16];
            // A fresh IV on every call, so the same text encrypts to different output each time.
            // It travels in front of the data because decryption needs it.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            // Size example: 5 bytes of text pad to one 16-byte block, which makes 32 bytes with
            // the IV and 44 Base64 characters. NO_WRAP keeps them on a single line.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
