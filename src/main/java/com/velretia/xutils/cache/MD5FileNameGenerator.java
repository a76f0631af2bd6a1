/*
 * Hashes the UTF-8 bytes with MD5 and pads the hex to 32 digits, because BigInteger drops leading
 * zeros. If hashing fails, it falls back to the string's hashCode.
 */
package com.velretia.xutils.cache;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5 十六进制摘要
 */
public class MD5FileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(value.hashCode());
        }
    }
}
