package gecko.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Offline packages are unzipped only under their channel folder; an entry that climbs out of the
 * target or sits outside the channel fails the unzip.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File zip(String... namesAndBodies) throws Exception {
        File f = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < namesAndBodies.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndBodies[i]));
                out.write(namesAndBodies[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return f;
    }

    @Test
    public void channelPackageUnzipsUnderItsFolder() throws Exception {
        File pkg = zip("task/index.html", "<html/>", "task/js/app.js", "run()");
        File out = tmp.newFolder("out");
        assertTrue(ZipUtils.isZipFile(pkg));

        ZipUtils.unzipFile(pkg, out.getPath(), "task");

        assertEquals("run()", new String(Files.readAllBytes(new File(out, "task/js/app.js").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void escapingOrForeignEntriesFail() throws Exception {
        File out = tmp.newFolder("out");
        try {
            ZipUtils.unzipFile(zip("task/../../evil.txt", "x"), out.getPath(), "task");
            fail("traversal accepted");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("directory traversal"));
        }
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());

        try {
            ZipUtils.unzipFile(zip("other/index.html", "x"), out.getPath(), "task");
            fail("foreign channel accepted");
        } catch (RuntimeException expected) {
            assertFalse(out.exists());
        }
    }
}
