/*
 * Covers how StringUtil splits and substitutes strings and how PropertiesUtil looks up keys in a
 * properties file.
 */
package org.telvovia.contentnotifier.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.telvovia.contentnotifier.exception.PropertiesLoadException;

/**
 * StringUtil と PropertiesUtil のテスト
 */
class UtilTest {

    @Test
    void getTokenArray() {
        // Empty tokens between separators are kept, but a trailing empty token is dropped, and an
        // empty input gives an empty array.
        assertArrayEquals(new String[] {"a", "", "b"}, StringUtil.getTokenArray("a,,b", ","));
        assertArrayEquals(new String[] {"a"}, StringUtil.getTokenArray("a,", ","));
        assertArrayEquals(new String[0], StringUtil.getTokenArray("", ","));
    }

    @Test
    void replaceAndBinder() {
        assertEquals("a-b-", StringUtil.replace("aXbX", "X", "-"));
        // binder replaces every ${name} placeholder for the given key and leaves placeholders for
        // other keys as they are.
        assertEquals("n1 and n1 ${other}", StringUtil.binder("${name} and ${name} ${other}", "name", "n1"));
        // 値に自身の置換文字列を含む場合も一度だけ置換して終了する
        assertEquals("a${name}", assertTimeoutPreemptively(Duration.ofSeconds(5),
            () -> StringUtil.binder("${name}", "name", "a${name}")));
    }

    @Test
    void getValue(@TempDir Path dir) throws Exception {
        Path file = Files.write(dir.resolve("a.properties"), "key=value\n".getBytes());
        assertEquals("value", PropertiesUtil.getValue(file.toString(), "key"));
        // A key missing from an existing file yields an empty string rather than null, while a
        // missing file throws PropertiesLoadException.
        assertEquals("", PropertiesUtil.getValue(file.toString(), "none"));
        assertThrows(PropertiesLoadException.class,
            () -> PropertiesUtil.getValue(dir.resolve("missing.properties").toString(), "key"));
    }
}
