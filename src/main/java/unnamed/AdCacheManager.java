/*
 * Keeps ad data and downloaded ad images usable across launches. Raw server JSON and the
 * cached-file list live in preference stores: one shared set of keys normally, and in PC mode a
 * per-user data key plus a comma-joined list of all such keys. parseAdData turns stored JSON into
 * an AdGroup, and parseCachedFiles turns the file list into entries whose files still exist.
 * handleAdData then matches each item's image md5 to a cached path while the group is inside its
 * time window. Once the window has passed, or on update, image files named by md5 are deleted
 * unless another stored group still uses them.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.utils.io.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdCacheManager {
    /**
     * Process-wide flag set by setDataShown and read by isDataShown; nothing in this class
     * persists it, so it starts false in each process.
     */
    public static boolean dataShown;

    /**
     * Returns true only when the group has scroll items, a user id is set, the current time lies
     * inside the window, and every item with both an image url and an md5 finds that md5 in the
     * cached-file list. Matched paths are written onto the items as a side effect. Every other
     * path returns false, including the expired case, which first logs and, in PC mode, deletes
     * image files no longer shared.
     */
    public static boolean handleAdData(AdGroup group) {
        if (group != null) {

            if (group.scrollItems != null) {
                // Without a user id nothing is matched or cleaned up.
                if (!hasUserId()) {
                    return false;
                }
                // 开屏广告的有效期比较
                String start = group.startTime;
                String end = group.endTime;

                // startTime and endTime must be decimal epoch milliseconds; an empty or
                // non-numeric value throws NumberFormatException, which is not caught here.
                Date date_start = new Date(Long.parseLong(start));
                Date date_end = new Date(Long.parseLong(end));
                Date current_date = new Date();


                // Both comparisons are strict, so a time exactly equal to start or end counts as
                // outside the window: with start 1000 and end 2000, now 1000 takes the expired
                // branch.
                if (current_date.before(date_end) && current_date.after(date_start)) {
                    final String cachedFilesStr = getFileCachePath();
                    // parseCachedFiles drops entries whose file no longer exists, so an empty list
                    // means there are no usable images and the group is rejected.
                    final ArrayList<CachedFile> cachedFiles = parseCachedFiles(cachedFilesStr);
                    if (cachedFiles != null && cachedFiles.size() > 0) {

                        //缓存缓存文件的md5和文件路径
                        HashMap<String, String> md5AndFilePath = new HashMap<>();
                        for (CachedFile file : cachedFiles) {
                            // The CachedFile id is looked up by image md5 below, so ids hold md5
                            // values; when ids repeat, the later entry's path wins.
                            md5AndFilePath.put(file.id, file.filePath);
                        }

                        for (AdScrollItem scrollItem : group.scrollItems) {
                            try {
                                // Items without an image url or md5 need no file and do not block
                                // display.
                                if (TextUtils.isEmpty(scrollItem.backgroundImgUrl)
                                        || TextUtils.isEmpty(scrollItem.backgroundImgMd5)) {
                                    continue;
                                }
                                // One missing image rejects the whole group, while items already
                                // processed keep the paths set on them.
                                if (!md5AndFilePath.containsKey(scrollItem.backgroundImgMd5)){
                                    return false;
                                }

                                // adType picks which of the three path fields is filled; any other
                                // adType fills none but the item still counts as matched.
                                if (group.adType == 1) {
                                    scrollItem.localPath1 = md5AndFilePath.get(scrollItem.backgroundImgMd5);
                                } else if (group.adType == 2){
                                    scrollItem.localPath2 = md5AndFilePath.get(scrollItem.backgroundImgMd5);
                                }else if (group.adType == 3){
                                    scrollItem.localPath3 = md5AndFilePath.get(scrollItem.backgroundImgMd5);
                                }
                            } catch (Exception e) {
                                ErrorLogger.logError(e);
                            }
                        }
                    }else {
                        return false;
                    }
                    return true;
                }
                if (AdUtil.isLogEnabled()) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    AdUtil.log("开屏广告展示时间已过期【" + formatter.format(date_start) + "(" + start + ")," + formatter.format(date_end) + "(" + end + ")】，当前时间:" + formatter.format(current_date) + ",不展示", null);
                }



                // 判断现在要清除的广告是否被其他版本的公用，如果没被其他版本公用在做清除
                if (AdUtil.isPcMode()){
                    // In PC mode each user's data sits under its own key, and the comma list under
                    // yy_sp_key_service_data_pc_name names them all (see saveServiceData).
                    final PrefsEditor sharedPreferences = ServiceLocator.get(PrefsProvider.class).get("yy_sp_ad_pc");
                    String name = sharedPreferences.getString("yy_sp_key_service_data_pc_name", "");
                    if (!TextUtils.isEmpty(name)){
                        //获取到每个用户的字段名
                        String[] splitName = name.split(",");
                        // The set drops repeated keys so each stored group is parsed once; groups
                        // that fail to parse or have no items are left out.
                        Set<String> keySet = new HashSet<>();
                        ArrayList<AdGroup> adGroups = new ArrayList<>();
                        Collections.addAll(keySet,splitName);
                        for (String key : keySet) {
                            String serviceData = sharedPreferences.getString(key, "");
                            AdGroup otherAdGroup = parseAdData(serviceData);
                            if (otherAdGroup != null){
                                adGroups.add(otherAdGroup);
                            }
                        }
                        // With no parsable stored groups, nothing is deleted here.
                        if (adGroups.size()>0) {
                            int currentAdGroupSize = group.scrollItems.size();
                            // Collects the end time of every stored group that shares at least one
                            // image md5 with this group. If this group is itself stored under one
                            // of the keys, it matches itself and its own past end time is
                            // included, so only a later end time from another group keeps the
                            // files.
                            Set<Long> endTimeSet = new HashSet<>();
                            for (int i = 0; i < adGroups.size(); i++) {
                                List<AdScrollItem> scrollItems = adGroups.get(i).scrollItems;
                                if (scrollItems==null||scrollItems.size() == 0){
                                    continue;
                                }
                                for (int j = 0; j < scrollItems.size(); j++) {
                                    for (int k = 0; k < currentAdGroupSize; k++) {
                                        if (TextUtils.isEmpty(scrollItems.get(j).backgroundImgMd5) || TextUtils.isEmpty(group.scrollItems.get(k).backgroundImgMd5)) {
                                            continue;
                                        }
                                        if (TextUtils.equals(scrollItems.get(j).backgroundImgMd5, group.scrollItems.get(k).backgroundImgMd5)) {
                                            long endTime = Long.parseLong(adGroups.get(i).endTime);
                                            endTimeSet.add(endTime);
                                        }
                                    }
                                }
                            }
                            // No stored group shares an image, so all of this group's files are
                            // removed.
                            if (endTimeSet.isEmpty()){
                                deleteAdFiles(group);
                            }else {
                                Iterator<Long> iterator = endTimeSet.iterator();
                                int i = 0;
                                // The set is copied to an array only to find its largest end time;
                                // it is non-empty here, as maxLong requires.
                                long[] maxLongs = new long[endTimeSet.size()];
                                while (iterator.hasNext()) {
                                    maxLongs[i] = iterator.next();
                                    i++;
                                }
                                long maxLong = maxLong(maxLongs);
                                Date max_date = new Date(maxLong);
                                Date now_date = new Date();
                                // Deletes once now has reached the latest sharing end time: with a
                                // maximum of 5000, now 5000 deletes, while now 4999 keeps the
                                // files for a later call.
                                if (!now_date.before(max_date)){
                                    deleteAdFiles(group);
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
    //删除广告图片
    public static void clearExpiredAdFiles(AdGroup group,boolean isUpdate) {
        if (AdUtil.isPcMode() && isUpdate){
            String fileName = null;
            final PrefsEditor sharedPreferences = ServiceLocator.get(PrefsProvider.class).get("yy_sp_ad_pc");
            String name = sharedPreferences.getString("yy_sp_key_service_data_pc_name", "");

            if (!TextUtils.isEmpty(name)){
                //获取到每个用户的字段名
                String[] splitName = name.split(",");
                Set<String> keySet = new HashSet<>();
                ArrayList<AdGroup> adGroups = new ArrayList<>();
                Collections.addAll(keySet,splitName);
                for (String key : keySet) {
                    String serviceData = sharedPreferences.getString(key, "");
                    AdGroup otherAdGroup = parseAdData(serviceData);
                    if (otherAdGroup != null){
                        adGroups.add(otherAdGroup);
                    }
                }
                if (!adGroups.isEmpty()&&adGroups.size()>0){
                    int usedImgNum = 0;
                    int currentAdGroupSize = group.scrollItems.size();
                    // Pools the items of all stored groups so each image of this group is checked
                    // against every stored image at once.
                    ArrayList<AdScrollItem> every_scrollItems = new ArrayList<>();
                    //开始循环判断
                    for (int i = 0; i < adGroups.size(); i++) {
                        if (adGroups.get(i).scrollItems!=null && adGroups.get(i).scrollItems.size() > 0){
                            every_scrollItems.addAll(adGroups.get(i).scrollItems);
                        }
                    }
                    for (int j = 0; j < currentAdGroupSize; j++) {
                        fileName = group.scrollItems.get(j).backgroundImgMd5;
                        // Reset for each item of this group, so one match in any stored group
                        // keeps that file.
                        usedImgNum = 0;
                        for (int k = 0; k < every_scrollItems.size(); k++) {
                            String string = every_scrollItems.get(k).backgroundImgMd5;
                            if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(string)) {
                                continue;
                            }
                            if (TextUtils.equals(fileName, string)) {
                                usedImgNum++;
                            }
                        }
                        // An empty md5 names no file, so nothing is deleted for it.
                        if (usedImgNum == 0 && !TextUtils.isEmpty(fileName)) {
                            File file = cacheDirFile(fileName);
                            if (file != null && file.exists() && file.isFile())
                                FileUtil.delete(file);
                        }
                    }

                }
                //pc没有其他用户使用，直接清理缓存
                else {
                    List<AdScrollItem> scrollItems = group.scrollItems;
                    int currentAdGroupSize = scrollItems.size();
                    if (!scrollItems.isEmpty()){
                        for (int i = 0; i < currentAdGroupSize; i++) {
                            String fileMd5 = scrollItems.get(i).backgroundImgMd5;
                            if (!TextUtils.isEmpty(fileMd5)) {
                                File file = cacheDirFile(scrollItems.get(i).backgroundImgMd5);
                                if (file != null && file.exists() && file.isFile())
                                    FileUtil.delete(file);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Deletes the cache-directory file named by each item's md5, skipping empty md5s and names
     * that cacheDirFile rejects; scrollItems must be non-null.
     */
    public static void deleteAdFiles(AdGroup group) {
        List<AdScrollItem> scrollItems = group.scrollItems;
        int currentAdGroupSize = scrollItems.size();
        if (!scrollItems.isEmpty()){
            for (int i = 0; i < currentAdGroupSize; i++) {
                String fileMd5 = scrollItems.get(i).backgroundImgMd5;
                if (!TextUtils.isEmpty(fileMd5)) {
                    File file = cacheDirFile(scrollItems.get(i).backgroundImgMd5);
                    if (file != null && file.exists() && file.isFile())
                        FileUtil.delete(file);
                }
            }
        }
    }

    /**
     * Resolves name inside the ad cache directory and returns null unless the canonical parent is
     * exactly that directory. Names such as "sub/x" or "../x" therefore yield null, and so does an
     * IOException while canonicalising. Callers must check for null before deleting.
     */
    private static File cacheDirFile(String name) {
        String dirPath = FileCacheDir.getInstance().getPath() + File.separator;
        File file = new File(dirPath + name);
        try {
            File parent = file.getCanonicalFile().getParentFile();
            if (parent == null || !parent.equals(new File(dirPath).getCanonicalFile())) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * 空字符串或 "null" 统一转为 null
     */
    public static String nullIfInvalid(String ori) {
        if (TextUtils.isEmpty(ori)) return null;
        // The "null" match ignores case, so "NULL" also becomes null; org.json optString can give
        // the text "null" for a JSON null.
        if ("null".equalsIgnoreCase(ori)) return null;
        return ori;
    }

    public static boolean hasUserId() {
        return !TextUtils.isEmpty(AdUtil.getUserId());
    }
    /**
     * 检查数据
     */
    public static AdGroup parseAdData(String serverData) {
        if (!TextUtils.isEmpty(serverData) && !"null".equals(serverData)) {
            try {
                JSONArray jsonArray = new JSONArray(serverData);
                // If the first element is not an object, ObjectJSON is null and the next access
                // throws, which the catch turns into a null result.
                final JSONObject ObjectJSON = jsonArray.optJSONObject(0);
                AdGroup group = new AdGroup();
                group.adType = ObjectJSON.optInt("adType");
                group.startTime = ObjectJSON.optString("startTime");
                group.endTime = ObjectJSON.optString("endTime");
                group.operationId = ObjectJSON.optLong("operationId");
                group.channelId = ObjectJSON.optString("channelId");
                group.channel = ObjectJSON.optInt("channel");
                group.sort = ObjectJSON.optInt("sort");
                group.limitedByPersonalization = ObjectJSON.optInt("limitedByPersonalization");
                group.showTime = ObjectJSON.optInt("showTime");
                group.advertisingLabel = ObjectJSON.optInt("advertisingLabel");

                List<AdScrollItem> scrollItems = new ArrayList<>();
                JSONArray scroll = ObjectJSON.optJSONArray("scroll");
                if (scroll != null && scroll.length() > 0) {
                    for (int i = 0; i < scroll.length(); i++) {
                        // A non-object scroll entry comes back null here and fails the whole parse
                        // the same way.
                        JSONObject scroll_0 = scroll.optJSONObject(i);
                        AdScrollItem item = new AdScrollItem();
                        item.backgroundColor = nullIfInvalid(scroll_0.optString("backgroundColor"));
                        item.backgroundImgUrl = nullIfInvalid(scroll_0.optString("backgroundImgUrl"));
                        item.backgroundImgMd5 = nullIfInvalid(scroll_0.optString("backgroundImgMd5"));
                        item.jumpLink = nullIfInvalid(scroll_0.optString("jumpLink"));
                        scrollItems.add(item);
                    }
                    group.scrollItems = scrollItems;
                }else {
                    return null;
                }
                return group;
            } catch (Exception e) {
                ErrorLogger.logError(e);
                return null;
            }
        }
        return null;
    }
    public static void clearAdCache() {
        // Clears only the non-PC store; PC-mode data under yy_sp_ad_pc is untouched.
        ServiceLocator.get(PrefsProvider.class).get("yy_sp_ad").clear();
    }

    /**
     * 对文件获取信息摘要
     *
     * @return 摘要的 十六进制的字符串
     */
    public static final String fileMd5(File ff) {
        String result = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(ff);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            byte[] digest = md.digest();
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                final int byteCast = digest[i] & 0xff;
                // Pads bytes below 16 to two digits: 0x0a gives "0a" rather than "a", which keeps
                // the string at 32 characters.
                if (byteCast < 16) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(byteCast));
            }
            result = builder.toString();
        } catch (Throwable e) {
            ErrorLogger.logError(e);
        } finally {
            IOUtil.closeQuietly(fis);
        }
        return result;
    }

    /**
     * 获取缓存文件列表的JSON
     */
    public static String getFileCachePath() {
        // The store is chosen by mode; the result is "" when nothing has been saved for the
        // current mode.
        if (!AdUtil.isPcMode()){
            return ServiceLocator.get(PrefsProvider.class).get("yy_sp_ad").getString("yy_sp_key_file_cache", "");
        }else {
            return ServiceLocator.get(PrefsProvider.class).get("yy_sp_ad_pc").getString("yy_sp_key_file_cache_pc", "");
        }
    }

    /**
     * 记录引导界配置
     */
    public static void setGuideViewShow(boolean flag) {
        ServiceLocator.get(PrefsProvider.class).get("_native").putString("_guideview_show", flag ? "1" : "0");
    }


    /**
     * 设置广告数据展示记录
     */
    public static void setDataShown(boolean dataShown) {
        AdCacheManager.dataShown = dataShown;
    }

    /**
     * 记录缓存文件列表
     */
    public static void setFileCachePath(String path) {
        // An empty list string is ignored, so the stored list cannot be cleared through this
        // method.
        if (TextUtils.isEmpty(path)) return;
        if (!AdUtil.isPcMode()){
            ServiceLocator.get(PrefsProvider.class).get("yy_sp_ad").putString("yy_sp_key_file_cache", path);
        }else {
            ServiceLocator.get(PrefsProvider.class).get("yy_sp_ad_pc").putString("yy_sp_key_file_cache_pc", path);
        }
    }

    /**
     * Ignores empty input. Outside PC mode the data goes under one shared key. In PC mode it goes
     * under a key built from the current user key, and that key is then appended to the comma list
     * if it is not already there.
     */
    public static void saveServiceData(String raw) {
        if (TextUtils.isEmpty(raw)) return;
        if (!AdUtil.isPcMode()){
            ServiceLocator.get(PrefsProvider.class).get("yy_sp_ad").putString("yy_sp_key_data_400", raw);
        }else {
            final PrefsEditor sharedPreferences = ServiceLocator.get(PrefsProvider.class).get("yy_sp_ad_pc");
            String name = sharedPreferences.getString("yy_sp_key_service_data_pc_name", "");
            String pcUserKey = AdUtil.getPcUserKey();
            sharedPreferences.putString("yy_sp_key_service_data_pc_" + pcUserKey, raw);
            if (!TextUtils.isEmpty(name)){
                //获取到每个用户的字段名
                String[] splitName = name.split(",");
                // userNum counts entries that differ from this user's key; when all differ, the
                // key is new. Example: list "yy_sp_key_service_data_pc_a" with user key b becomes
                // "yy_sp_key_service_data_pc_a,yy_sp_key_service_data_pc_b", and saving as b again
                // leaves the list unchanged.
                int userNum = 0;
                for (String s : splitName) {
                    if (!TextUtils.equals(("yy_sp_key_service_data_pc_" + pcUserKey),s)){
                        userNum++;
                    }
                }
                if (userNum == splitName.length){
                    name += "," + "yy_sp_key_service_data_pc_" + pcUserKey;
                    sharedPreferences.putString("yy_sp_key_service_data_pc_name",name);
                }
            }else {
                // 第一次给pc name字段赋值
                sharedPreferences.putString("yy_sp_key_service_data_pc_name","yy_sp_key_service_data_pc_" + pcUserKey);
            }
        }
    }

    /**
     * Reads what saveServiceData stored for the current mode and, in PC mode, for the current user
     * key; returns "" if none.
     */
    public static String getServiceData() {
        if (!AdUtil.isPcMode()){
            return ServiceLocator.get(PrefsProvider.class).get("yy_sp_ad").getString("yy_sp_key_data_400", "");
        }
        final PrefsEditor sharedPreferences = ServiceLocator.get(PrefsProvider.class).get("yy_sp_ad_pc");
        final String pcUserKey = AdUtil.getPcUserKey();
        return sharedPreferences.getString("yy_sp_key_service_data_pc_" + pcUserKey,"");
    }

    public static List<CachedFile> getCachedAds() {
        final String cachedFilesStr = getFileCachePath();
        return parseCachedFiles(cachedFilesStr);
    }


    /**
     * Never returns null: empty input gives an empty list, and input that is not a JSON array also
     * gives an empty list after logging. Entries whose file_path does not exist are dropped; a
     * missing file_path becomes "", which names no existing file.
     */
    public static ArrayList<CachedFile> parseCachedFiles(String cachedJson) {
        ArrayList<CachedFile> cachedFiles = new ArrayList<>();
        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                final JSONArray jsonArray = new JSONArray(cachedJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.optJSONObject(i);
                    CachedFile cachedAd = new CachedFile();
                    cachedAd.id = jsonObj.optString("id");
                    cachedAd.filePath = jsonObj.optString("file_path");
                    if (new File(cachedAd.filePath).exists()){
                        cachedFiles.add(cachedAd);
                    }
                }
            } catch (JSONException e) {
                ErrorLogger.logError(e);
            }
        }
        return cachedFiles;
    }

    public static boolean isDataShown() {
        return dataShown;
    }
    /**
     * Requires a non-empty array, because element 0 seeds the maximum and an empty array throws
     * ArrayIndexOutOfBoundsException. Example: {3, 9, 5} returns 9.
     */
    public static long maxLong(long[] lngArray){
        long maxLong = lngArray[0];
        for(int i = 1; i < lngArray.length; i++){
            if(lngArray[i] > maxLong) {
                maxLong = lngArray[i];
            }
        }
        return maxLong;
    }
}
