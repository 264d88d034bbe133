/*
 * Runs ContentStringCheckStrategy against three settings files that differ only in check.file. The
 * first points to a file with a line containing OPEN, the second to a file without it, and the
 * third to a file that is never created. check is expected to return true, return false, and throw
 * ContentCheckException, in that order.
 */
package org.telvovia.contentnotifier.strategy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.telvovia.contentnotifier.exception.ContentCheckException;

/**
 * ContentStringCheckStrategy のテスト
 */
class ContentStringCheckStrategyTest {

    /** 文字列が存在する場合は正常、削除された場合とファイルが無い場合は異常 */
    @Test
    void check(@TempDir Path dir) throws Exception {
        Files.write(dir.resolve("present.txt"), "a\nis OPEN\n".getBytes());
        Files.write(dir.resolve("absent.txt"), "a\nCLOSED\n".getBytes());
        // missing.txt is never written, so missing.properties names a path that does not exist.
        for (String name : new String[] {"present", "absent", "missing"}) {
            Files.write(dir.resolve(name + ".properties"),
                ("check.file=" + dir.resolve(name + ".txt") + "\ncheck.string=OPEN\n").getBytes());
        }
        assertTrue(new ContentStringCheckStrategy(dir.resolve("present.properties").toString()).check());
        assertFalse(new ContentStringCheckStrategy(dir.resolve("absent.properties").toString()).check());
        CheckStrategy missing = new ContentStringCheckStrategy(dir.resolve("missing.properties").toString());
        assertThrows(ContentCheckException.class, missing::check);
    }
}
