/*
 * Tests that Mk2H turns a makefile-style config into a C header. One test runs main in-process and
 * compares the header text. The other runs it in a child JVM on a missing input.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Mk2HTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesDefinesAndSkipsOtherLines() throws Exception {
        File mk = tmp.newFile("config.mk");
        File h = new File(tmp.getRoot(), "config.h");
        // Only FOO and SIZE should reach the header, with SIZE trimmed. The comment, blank,
        // AUTO_ADD_GLOBAL_DEFINE, two-equals, no-equals, empty and "no" lines produce nothing.
        Files.writeString(mk.toPath(), String.join("\n",
                "# comment",
                "",
                "FOO = yes",
                "AUTO_ADD_GLOBAL_DEFINE_BY_NAME = FOO",
                "AUTO_ADD_GLOBAL_DEFINE_BY_NAME_VALUE = FOO",
                "AUTO_ADD_GLOBAL_DEFINE_BY_VALUE = FOO",
                "A = b = c",
                "NO_EQUALS",
                "EMPTY =",
                "OFF = no",
                "  SIZE=32  "));

        Mk2H.main(new String[] {mk.getPath(), h.getPath()});

        // Lists this process's open descriptors through Linux /proc to check that none still
        // points at the input file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalFile().equals(mk.getCanonicalFile()));
        }
        assertEquals("#define FOO yes\n#define FOO_STR \"yes\" \n"
                + "#define SIZE 32\n#define SIZE_STR \"32\" \n", Files.readString(h.toPath()));
    }

    @Test
    public void missingMakefileFailsAndLeavesHeaderUntouched() throws Exception {
        File h = tmp.newFile("config.h");
        Files.writeString(h.toPath(), "old");

        // A separate JVM lets the test read the exit status directly.
        Process run = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "Mk2H",
                new File(tmp.getRoot(), "none.mk").getPath(), h.getPath()).start();

        assertEquals(1, run.waitFor());
        assertEquals("old", Files.readString(h.toPath()));
    }
}
