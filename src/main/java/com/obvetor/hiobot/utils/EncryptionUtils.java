/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text, and layers JSON serialization on top so objects, lists and maps travel as
 * encrypted strings. The encrypt helpers serialize with JSONObjectParser and then encrypt,
 * optionally wrapping the result in a DataRequest. The decrypt helpers go through
 * decryptAESOrThrow, so a failed decryption surfaces as an IOException instead of a null reaching
 * the parser.
 */
package com.obvetor.hiobot.utils;

import com.obvetor.common.services.DataRequest;
import com.obvetor.common.utils.Base64;
import com.obvetor.common.utils.jsonObjectParser.JSONObjectParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils {

    public static String encryptAES(String valueToEncrypt, String securityKey) {
        try {
            if (valueToEncrypt == null) {
                return null;
            } else {
                // The UTF-8 bytes of securityKey serve as both IV and key, so the key must encode
                // to exactly 16 bytes: CBC needs a 16-byte IV and AES accepts 16, 24 or 32 key
                // bytes; any other length throws and null is returned.
                final IvParameterSpec iv = new IvParameterSpec(securityKey.getBytes(StandardCharsets.UTF_8));

                final SecretKeySpec keySpec = new SecretKeySpec(securityKey.getBytes(StandardCharsets.UTF_8), "AES");

                final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);

                byte[] encryptedValue = cipher.doFinal(valueToEncrypt.getBytes(StandardCharsets.UTF_8));

                return Base64.encodeToString(encryptedValue, false);
            }
        } catch (Exception e) {
            // Every failure, a wrong key length or bad padding among them, is printed and turned
            // into a null result.
            e.printStackTrace();
        }

        return null;
    }

    public static String decryptAES(String valueToDecrypt, String securityKey) {
        try {
            if (valueToDecrypt == null) {
                return null;
            } else {
                final IvParameterSpec iv = new IvParameterSpec(securityKey.getBytes(StandardCharsets.UTF_8));

                final SecretKeySpec keySpec = new SecretKeySpec(securityKey.getBytes(StandardCharsets.UTF_8), "AES");

                final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);

                // The Base64 text is turned into bytes with the platform default charset, not the
                // UTF-8 used everywhere else here.
                final byte[] decryptedValue = cipher.doFinal(Base64.decode(valueToDecrypt.getBytes()));
                return new String(decryptedValue, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String encryptAESDataRequestJson(Object object, String securityKey) throws IOException {
        String data = JSONObjectParser.serialize(object);

        String encryptedData = EncryptionUtils.encryptAES(data, securityKey);
        // If encryption fails, the DataRequest is still serialized, carrying a null value.
        return JSONObjectParser.serialize(new DataRequest(encryptedData));
    }

    public static String encryptAESObjectJson(Object object, String securityKey) throws IOException {
        String data = JSONObjectParser.serialize(object);
        return EncryptionUtils.encryptAES(data, securityKey);
    }

    private static String decryptAESOrThrow(String json, String securityKey) throws IOException {
        String data = decryptAES(json, securityKey);
        // A null json yields null without error; only a non-null input that fails to decrypt
        // throws.
        if (data == null && json != null) {
            throw new IOException("Decryption failed");
        }
        return data;
    }

    public static <T> T decryptAESObjectJson(String json, Class<T> clazz, String securityKey) throws IOException {
        String data = decryptAESOrThrow(json, securityKey);
        return JSONObjectParser.deserialize(data, clazz);
    }

    public static <T> List<T> decryptAESListObjectJson(String json, Class<T> clazz, String securityKey) throws IOException {
        String data = decryptAESOrThrow(json, securityKey);
        return JSONObjectParser.deserializeList(data, clazz);
    }

    public static <K,V> Map<K,V> decryptAESMapObjectJson(String json, Class<K> clazz1, Class<V> clazz2, String securityKey) throws IOException {
        String data = decryptAESOrThrow(json, securityKey);
        return JSONObjectParser.deserializeMap(data, clazz1, clazz2);
    }

}
