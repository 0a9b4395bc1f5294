/*
 * Covers three small units: AppConfigProvider with and without a registered ConfigParser,
 * MarkConfig.fromJson on valid, partial and invalid JSON, and AsyncFileWriter's writes on its
 * executor.
 */
package unnamed;

import static org.junit.Assert.*;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndFilesTest {
    @Test
    public void appConfigProviderReadsShippedConfigThroughRegisteredParser() throws Exception {
        AppConfigProvider provider = new AppConfigProvider(AMapAppGlobal.getApplication());
        // With no parser registered, the config's JSON object is empty.
        assertEquals(0, provider.getConfig().json.length());
        // The parser wraps the shipped text as {"shipped": text}, so reading "shipped" returns the
        // raw text, here "{}".
        ServiceLocator.register(ConfigParser.class, text -> "{\"shipped\":" + JSONObject.quote(text) + "}");
        assertEquals("{}", new AppConfigProvider(AMapAppGlobal.getApplication()).getConfig().json.getString("shipped"));
    }

    @Test
    public void markConfigKeepsMarksAsJsonText() {
        MarkConfig config = MarkConfig.fromJson("{\"zoomLevel\":5,\"playAnime\":true,\"marks\":[{\"id\":1}]}");
        assertEquals(5, config.zoomLevel);
        assertTrue(config.playAnime);
        // Each mark is kept as its JSON text, not as a parsed object.
        assertEquals("{\"id\":1}", config.marks.get(0));
    }

    @Test
    public void markConfigWithoutMarksOrOnJsonError() {
        // Missing or empty marks give null. Marks that are not objects give a config with
        // zoomLevel set but no marks.
        assertNull(MarkConfig.fromJson("{\"zoomLevel\":5}"));
        assertNull(MarkConfig.fromJson("{\"marks\":[]}"));
        MarkConfig partial = MarkConfig.fromJson("{\"zoomLevel\":3,\"marks\":[1]}");
        assertEquals(3, partial.zoomLevel);
        assertFalse(partial.hasMarks());
        // Text that is not JSON still returns a config, but its marks field is null.
        assertNull(MarkConfig.fromJson("not json").marks);
    }

    @Test
    public void writeFileKeepsLatestContent() throws Exception {
        File file = new File(PathProvider.getRootDir(), "cache.txt");
        AsyncFileWriter.writeFile(file.getPath(), "first, longer");
        AsyncFileWriter.writeFile(file.getPath(), "second");
        CountDownLatch done = new CountDownLatch(1);
        // The countDown is queued after both writes. The test relies on the executor running tasks
        // in submit order, so once it fires both writes are done.
        AsyncFileWriter.executor.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The shorter second write fully replaces the longer first one.
        assertEquals("second", new String(Files.readAllBytes(file.toPath())));
    }
}
