/*
 * Checks that LogUtils, once initialised with the Robolectric application, writes lines into the
 * files getXlogFiles returns, and that a long message is split over several lines. Both tests read
 * the files back through linesOf, which polls them.
 */
package com.study.common.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** LogUtils writes its lines, through the xlog stand-in, to the files getXlogFiles lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUtilsTest {

    /** Lines of the log files that carry the tag, waiting up to 5 s for the log thread. */
    private static List<String> linesOf(String tag, int expected) throws Exception {
        List<String> lines = new ArrayList<>();
        // The loop stops as soon as at least expected matching lines are seen; if the tries run
        // out, the shorter list is returned and the callers' size checks fail.
        for (int i = 0; i < 50 && lines.size() < expected; i++) {
            Thread.sleep(100);
            // Each pass rereads every file from the start, so the list is emptied first to avoid
            // counting a line twice.
            lines.clear();
            for (File file : LogUtils.getXlogFiles()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    // Only lines holding the tag inside brackets count, which keeps the two tests'
                    // lines apart.
                    if (line.contains("[" + tag + "]")) {
                        lines.add(line);
                    }
                }
            }
        }
        return lines;
    }

    @Test
    public void linesLandInALogFile() throws Exception {
        LogUtils.init(RuntimeEnvironment.getApplication());

        LogUtils.i("LogUtilsTest", "measurement saved");

        List<String> lines = linesOf("LogUtilsTest", 1);
        assertEquals(1, lines.size());
        assertEquals(true, lines.get(0).endsWith("measurement saved"));
    }

    @Test
    public void longMessageIsWrittenInPiecesOf3600() throws Exception {
        LogUtils.init(RuntimeEnvironment.getApplication());

        LogUtils.w("LongLine", String.join("", Collections.nCopies(8000, "x")));

        // 8000 characters in pieces of 3600 give 3600, 3600 and 800, so three lines are expected.
        List<String> lines = linesOf("LongLine", 3);
        assertEquals(3, lines.size());
        // The third piece holds the remaining 800 characters right after the "] " that ends the
        // line's prefix.
        assertEquals(true, lines.get(2).endsWith("] " + String.join("", Collections.nCopies(800, "x"))));
    }
}
