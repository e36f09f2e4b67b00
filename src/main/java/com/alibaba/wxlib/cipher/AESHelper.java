/*
 * Thin static wrappers around javax.crypto AES. The caller supplies the raw key bytes and a full
 * transformation name; encrypt and decrypt simply forward to the underscore-prefixed workers.
 */
package com.alibaba.wxlib.cipher;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class AESHelper {
    AESHelper() {
    }

    public static byte[] _encrypt(byte[] seed, byte[] cleartext, String cipherName) throws Exception {
        // Returns null instead of throwing when the key is null or empty or the input is null,
        // while key-length and cipher errors still propagate.
        if (seed == null || seed.length == 0 || cleartext == null) {
            return null;
        }
        SecretKeySpec skeySpec = new SecretKeySpec(seed, "AES");
        Cipher cipher = Cipher.getInstance(cipherName);
        // Mode 1 is Cipher.ENCRYPT_MODE; no IV is passed, so mode and padding come only from
        // cipherName.
        cipher.init(1, skeySpec);
        byte[] result = cipher.doFinal(cleartext);
        return result;
    }

    public static byte[] _decrypt(byte[] seed, byte[] encrypted, String cipherName) throws Exception {
        if (seed == null || seed.length == 0 || encrypted == null) {
            return null;
        }
        SecretKeySpec skeySpec = new SecretKeySpec(seed, "AES");
        Cipher cipher = Cipher.getInstance(cipherName);
        // Mode 2 is Cipher.DECRYPT_MODE.
        cipher.init(2, skeySpec);
        byte[] result = cipher.doFinal(encrypted);
        return result;
    }

    public static byte[] encrypt(byte[] key, byte[] clear, String cipherName) throws Exception {
        byte[] kabyte = _encrypt(key, clear, cipherName);
        return kabyte;
    }

    public static byte[] decrypt(byte[] key, byte[] encrypted, String cipherName) throws Exception {
        byte[] result = _decrypt(key, encrypted, cipherName);
        return result;
    }
}
