/*
 * Tests AmapUploadFile.uploadFile with a controller that supplies the URL and answers each upload
 * at once with a fixed status. A 200 deletes both the archive and its source files. Any other
 * status keeps the archive and appends a failure note to each source file. Missing sources, a
 * missing archive or an empty URL stop the flow before any upload is made.
 */
package unnamed;

import static org.junit.Assert.*;

import com.autonavi.common.tool.IDumpDataSourceControler;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmapUploadFileTest {
    /** Answers each upload with the given status. */
    static class Controller implements IDumpDataSourceControler {
        final int status;
        final String url;
        int uploads;

        Controller(int status, String url) {
            this.status = status;
            this.url = url;
        }

        @Override
        public String getUploadUrl(File file) {
            return url;
        }

        @Override
        public void nativeFileUpload(String url, File file, Callback<Integer> callback) {
            uploads++;
            callback.callback(status);
        }
    }

    /**
     * Creates the file in the app files directory with the given text.
     */
    static File file(String name, String text) throws Exception {
        File f = new File(AMapAppGlobal.getApplication().getFilesDir(), name);
        try (FileWriter w = new FileWriter(f)) { w.write(text); }
        return f;
    }

    @Test
    public void status200DeletesSourcesAndUploadFile() throws Exception {
        File zip = file("up.zip", "z"), log = file("crash.log", "c");
        AmapUploadFile upload = new AmapUploadFile(zip, new File[]{log}, new Controller(200, "http://127.0.0.1/up"));
        upload.uploadFile();
        assertTrue(upload.mUploadSucess);
        assertFalse(zip.exists() || log.exists());
    }

    @Test
    public void otherStatusFlagsEachSource() throws Exception {
        File zip = file("up.zip", "z"), log1 = file("1.log", "a"), log2 = file("2.log", "b");
        AmapUploadFile upload = new AmapUploadFile(zip, new File[]{log1, log2}, new Controller(500, "http://127.0.0.1/up"));
        upload.uploadFile();
        assertFalse(upload.mUploadSucess);
        assertTrue(zip.exists());
        // The note is appended after the original text, so "a" becomes "a uploadFailed.
        // resultStatus:500".
        assertEquals("a uploadFailed. resultStatus:500", new String(Files.readAllBytes(log1.toPath())));
        assertEquals("b uploadFailed. resultStatus:500", new String(Files.readAllBytes(log2.toPath())));
    }

    @Test
    public void badParametersUploadNothing() throws Exception {
        File zip = file("up.zip", "z"), log = file("crash.log", "c");
        Controller c = new Controller(200, "http://127.0.0.1/up");
        // The three calls below cover a null source array, an archive that does not exist and an
        // empty URL. None of them reaches the controller, so the upload counts stay zero.
        new AmapUploadFile(zip, null, c).uploadFile();
        new AmapUploadFile(new File(zip.getParent(), "missing.zip"), new File[]{log}, c).uploadFile();
        Controller noUrl = new Controller(200, "");
        new AmapUploadFile(zip, new File[]{log}, noUrl).uploadFile();
        assertEquals(0, c.uploads + noUrl.uploads);
        assertTrue(zip.exists() && log.exists());
    }
}
