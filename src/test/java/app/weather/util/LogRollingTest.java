/*
 * Checks that Logger2's file logging rolls over by size. It logs a first marker, then over 21 MB
 * of 1000-character lines, then a last marker into a temporary folder. It waits up to 20 seconds
 * for app_3.txt to contain the last marker, because the file writes may lag behind the calls. It
 * then checks that no fourth file exists and that both older files are just over 5 MB and hold no
 * trace of the first entry.
 */
package app.weather.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogRollingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void logFilesRollAtFiveMegabytesKeepingTheNewestThree() throws Exception {
        File dir = folder.getRoot();
        Logger2.setFileLogging(true, dir.getPath());
        Logger2.info("roll", "FIRST-ENTRY");
        String filler = new String(new char[1000]).replace('\0', 'x');
        // 21 x 1024 lines of 1000 characters is 21,504,000 characters, more than four files of
        // 5,242,880 bytes. Files have to be dropped, and the first marker goes with them.
        for (int i = 0; i < 21 * 1024; i++) {
            Logger2.info("roll", filler);
        }
        Logger2.info("roll", "LAST-ENTRY");
        File third = new File(dir, "app_3.txt");
        long end = System.currentTimeMillis() + 20000;
        // The loop ends at the deadline or as soon as the last marker appears in app_3.txt.
        while (System.currentTimeMillis() < end && !(third.exists() && read(third).contains("LAST-ENTRY"))) {
            Thread.sleep(50);
        }
        Logger2.setFileLogging(false);

        assertTrue(read(third).contains("LAST-ENTRY"));
        assertFalse(new File(dir, "app_4.txt").exists());
        for (String name : new String[]{"app_1.txt", "app_2.txt"}) {
            File rolled = new File(dir, name);
            // A rolled file must pass 5242880 bytes by less than 2048, which allows about one line
            // and its prefix beyond the limit.
            assertTrue(rolled.length() > 5242880 && rolled.length() < 5242880 + 2048);
            assertFalse("the oldest file was dropped", read(rolled).contains("FIRST-ENTRY"));
        }
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }
}
