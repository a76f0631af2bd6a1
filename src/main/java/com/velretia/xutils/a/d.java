package com.velretia.xutils.a;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5 十六进制摘要
 */
public class d implements a {
    @Override
    public String a(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(value.hashCode());
        }
    }
}
