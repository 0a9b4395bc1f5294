// Stand-in for the maker's crash tool log files: appends an upload flag to each crash log.
package com.autonavi.common.tool;

import com.autonavi.common.tool.util.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CrashLogUtil {
    public static void appendUploadFlag(File[] files, String flag) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file == null) {
                continue;
            }
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(flag);
            } catch (IOException e) {
                LogUtil.logE("append upload flag failed: " + e);
            }
        }
    }
}
