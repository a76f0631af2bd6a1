package com.velretia.xutils.a;

public interface a {
    String a(String value);
}
