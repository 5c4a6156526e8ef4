/*
 * Turns a string into the lowercase hex form of the SHA-256 digest of its UTF-8 bytes.
 */
package com.pelmevio.iveneration.utilis;

import com.pelmevio.iveneration.exception.HashGenerationException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests of strings.
 */
public class HashGeneratorUtils {

    public static String generateSHA256(String message) throws HashGenerationException {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(message.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // %02x prints a byte's unsigned value, so -1 becomes ff and 10 becomes 0a; the 32
                // digest bytes give 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new HashGenerationException("Could not generate hash from String", e);
        }
    }
}
