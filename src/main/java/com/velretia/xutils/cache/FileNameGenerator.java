/*
 * Contract for mapping a string to a file name.
 */
package com.velretia.xutils.cache;

public interface FileNameGenerator {
    String generate(String value);
}
