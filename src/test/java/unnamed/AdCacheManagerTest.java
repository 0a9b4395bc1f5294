/*
 * Exercises the ad cache manager against shared state: sign-in values in the user prefs store,
 * image files in the file cache directory, and the cache list that maps an image id to a file
 * path. The helpers build that state. data() builds server JSON for one group whose window is set
 * as offsets from the current time. The tests then parse and handle groups, save per-user service
 * data and clear expired images. Prefs and files persist across calls within a test, so the order
 * of signIn, saveServiceData and setFileCachePath decides what each later call sees.
 */
package unnamed;

import static org.junit.Assert.*;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.io.FileWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest {
    /**
     * One hour in milliseconds, so data(-HOUR, HOUR, ...) gives a window that opened an hour ago
     * and closes an hour from now.
     */
    static final long HOUR = 3600_000L;

    static PrefsEditor prefs(String name) {
        return ServiceLocator.get(PrefsProvider.class).get(name);
    }

    /** Writes the user store as sign-in would. */
    static void signIn(boolean pc, String userId, String pcKey) {
        // PC mode is stored as "1" or "0". The service-data test shows that in PC mode the stored
        // server data is keyed by the PC user key.
        PrefsEditor user = prefs(AdUtil.USER_STORE);
        user.putString(AdUtil.KEY_PC_MODE, pc ? "1" : "0");
        user.putString(AdUtil.KEY_USER_ID, userId);
        user.putString(AdUtil.KEY_PC_USER_KEY, pcKey);
    }

    static File image(String md5) throws Exception {
        // The file is named by its md5 and holds the md5 as text. cacheList uses the name as the
        // id that the md5 in an item is matched against.
        File f = new File(FileCacheDir.getInstance().getPath(), md5);
        try (FileWriter w = new FileWriter(f)) { w.write(md5); }
        return f;
    }

    /** Server data: one group from start to end (offsets from now), one item per md5. */
    static String data(long start, long end, String... md5s) throws Exception {
        // Offsets are added to the current time and written as decimal strings. For example, start
        // = -3600000 gives now - 3600000.
        long now = System.currentTimeMillis();
        JSONArray scroll = new JSONArray();
        // The md5 appears in both the URL and the md5 field, and it is also the image file's name.
        for (String m : md5s) scroll.put(new JSONObject().put("backgroundImgUrl", "http://127.0.0.1/" + m).put("backgroundImgMd5", m));
        return new JSONArray().put(new JSONObject().put("adType", 2).put("startTime", "" + (now + start))
                .put("endTime", "" + (now + end)).put("scroll", scroll)).toString();
    }

    static String cacheList(File... files) throws Exception {
        JSONArray a = new JSONArray();
        for (File f : files) a.put(new JSONObject().put("id", f.getName()).put("file_path", f.getPath()));
        return a.toString();
    }

    @Test
    public void handleAdDataFillsLocalPathInWindow() throws Exception {
        signIn(false, "u1", "");
        File m1 = image("m1");
        // The cache list maps id "m1" to the real file, so the parsed item can be given a local
        // path.
        AdCacheManager.setFileCachePath(cacheList(m1));
        AdGroup group = AdCacheManager.parseAdData(data(-HOUR, HOUR, "m1"));
        // An item with no image is added after parsing. handleAdData still returns true and fills
        // only the first item's localPath2.
        AdScrollItem noImage = new AdScrollItem();
        group.scrollItems.add(noImage);
        assertTrue(AdCacheManager.handleAdData(group));
        assertEquals(m1.getPath(), group.scrollItems.get(0).localPath2);
        assertNull(group.scrollItems.get(0).localPath1);
    }

    @Test
    public void handleAdDataRejects() throws Exception {
        File m1 = image("m1");
        AdCacheManager.setFileCachePath(cacheList(m1));
        // The user store is still empty here, so the group is refused.
        assertFalse("no user", AdCacheManager.handleAdData(AdCacheManager.parseAdData(data(-HOUR, HOUR, "m1"))));
        signIn(false, "u1", "");
        // m2 has no cache-list entry, so the whole group is refused even though m1 is cached.
        assertFalse("one image missing", AdCacheManager.handleAdData(AdCacheManager.parseAdData(data(-HOUR, HOUR, "m1", "m2"))));
        // The only listed path does not exist, and parsing drops such entries, which leaves the
        // cache list empty.
        AdCacheManager.setFileCachePath("[{\"id\":\"m1\",\"file_path\":\"/nonexistent/m1\"}]");
        AdGroup noImages = AdCacheManager.parseAdData(data(-HOUR, HOUR, ""));
        assertFalse("empty cache list", AdCacheManager.handleAdData(noImages));
    }

    @Test
    public void handleAdDataOutsideWindowInPcModeKeepsSharedImagesUntilLatestEnd() throws Exception {
        signIn(true, "u2", "b");
        // A group for user u2 (key "b") that ends an hour from now and uses m1 is stored.
        AdCacheManager.saveServiceData(data(-2 * HOUR, HOUR, "m1"));
        signIn(true, "u1", "a");
        File m1 = image("m1"), m2 = image("m2");
        AdGroup expired = AdCacheManager.parseAdData(data(-2 * HOUR, -HOUR, "m1", "m2"));
        // u1's expired group is refused. Both m1 and m2 survive, including m2, which the stored
        // group does not list.
        assertFalse(AdCacheManager.handleAdData(expired));
        assertTrue("shared with a group that ends later", m1.exists() && m2.exists());

        signIn(true, "u2", "b");
        // u2's stored group is replaced by an expired one. Handling the same expired group now
        // deletes both images.
        AdCacheManager.saveServiceData(data(-2 * HOUR, -HOUR, "m1"));
        signIn(true, "u1", "a");
        assertFalse(AdCacheManager.handleAdData(expired));
        assertFalse(m1.exists() || m2.exists());

        File m3 = image("m3");
        // A window starting an hour from now is also refused, and m3 is deleted because no stored
        // group uses it.
        assertFalse(AdCacheManager.handleAdData(AdCacheManager.parseAdData(data(HOUR, 2 * HOUR, "m3"))));
        assertFalse("before the window, shared with none", m3.exists());
    }

    @Test
    public void clearExpiredAdFilesDeletesOnlyImagesNoStoredGroupUses() throws Exception {
        signIn(true, "u2", "b");
        // The stored group uses m1 and m2. The group to clear uses m1 and m3.
        AdCacheManager.saveServiceData(data(-HOUR, HOUR, "m1", "m2"));
        File m1 = image("m1"), m2 = image("m2"), m3 = image("m3");
        AdGroup old = AdCacheManager.parseAdData(data(-HOUR, HOUR, "m1", "m3"));
        // With false nothing is deleted. With true only m3, which the stored group does not list,
        // is removed.
        AdCacheManager.clearExpiredAdFiles(old, false);
        assertTrue(m3.exists());
        AdCacheManager.clearExpiredAdFiles(old, true);
        assertTrue(m1.exists());
        assertTrue(m2.exists());
        assertFalse(m3.exists());
    }

    @Test
    public void serviceDataPerUserAndKeyListedOnce() {
        signIn(true, "u1", "a");
        // Each PC key gets its own prefs key, formed from a prefix plus the key. The second save
        // for "a" overwrites "A".
        AdCacheManager.saveServiceData("A");
        AdCacheManager.saveServiceData("A2");
        signIn(true, "u2", "b");
        AdCacheManager.saveServiceData("B");
        // Saving an empty string leaves "B" in place, as the read below shows.
        AdCacheManager.saveServiceData("");
        // The name list holds each key once, comma-separated, in first-save order.
        assertEquals("yy_sp_key_service_data_pc_a,yy_sp_key_service_data_pc_b",
                prefs("yy_sp_ad_pc").getString("yy_sp_key_service_data_pc_name", ""));
        assertEquals("B", AdCacheManager.getServiceData());
        signIn(true, "u1", "a");
        assertEquals("A2", AdCacheManager.getServiceData());
        // Non-PC mode reads its own slot, which is empty until something is saved there.
        signIn(false, "u1", "");
        assertEquals("", AdCacheManager.getServiceData());
        AdCacheManager.saveServiceData("N");
        assertEquals("N", AdCacheManager.getServiceData());
        AdCacheManager.clearAdCache();
        assertEquals("", AdCacheManager.getServiceData());
    }

    @Test
    public void fileCachePathIgnoresEmptyAndParseKeepsExistingFiles() throws Exception {
        File m1 = image("m1");
        String list = cacheList(m1, new File("/nonexistent/m2"));
        AdCacheManager.setFileCachePath(list);
        // An empty string does not replace the stored list.
        AdCacheManager.setFileCachePath("");
        assertEquals(list, AdCacheManager.getFileCachePath());
        // getCachedAds drops the entry whose file is missing, so only m1 remains.
        assertEquals(1, AdCacheManager.getCachedAds().size());
        assertEquals("m1", AdCacheManager.getCachedAds().get(0).id);
        // Malformed JSON gives an empty list rather than an exception.
        assertTrue(AdCacheManager.parseCachedFiles("[{").isEmpty());
    }

    @Test
    public void parseAdData() throws Exception {
        // The literal text "null" as a URL is parsed to a null field.
        AdGroup g = AdCacheManager.parseAdData("[{\"adType\":3,\"scroll\":[{\"backgroundImgUrl\":\"null\",\"backgroundImgMd5\":\"m\"}]}]");
        assertEquals(3, g.adType);
        assertNull(g.scrollItems.get(0).backgroundImgUrl);
        assertEquals("m", g.scrollItems.get(0).backgroundImgMd5);
        // A "null" document, an empty scroll array and malformed JSON each give null.
        assertNull(AdCacheManager.parseAdData("null"));
        assertNull(AdCacheManager.parseAdData("[{\"adType\":3,\"scroll\":[]}]"));
        assertNull(AdCacheManager.parseAdData("[{"));
    }

    @Test
    public void fileMd5AndGuideView() throws Exception {
        File f = new File(AMapAppGlobal.getApplication().getFilesDir(), "abc");
        try (FileWriter w = new FileWriter(f)) { w.write("abc"); }
        // fileMd5 returns the lowercase hex digest of the file's content.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AdCacheManager.fileMd5(f));
        // The flag is stored as "1" or "0" under _guideview_show in the "_native" prefs.
        AdCacheManager.setGuideViewShow(true);
        assertEquals("1", prefs("_native").getString("_guideview_show", ""));
        AdCacheManager.setGuideViewShow(false);
        assertEquals("0", prefs("_native").getString("_guideview_show", ""));
    }
}
