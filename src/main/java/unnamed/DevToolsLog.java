/*
 * Sends each dev-tools message to the forced native log, prefixed "[dev_tools] ", and to the
 * "devtool" JS log.
 */
package unnamed;

import com.autonavi.jni.ajx3.log.LogManager;
import com.autonavi.minimap.ajx3.util.LogHelper;

public class DevToolsLog {

    public static void log(String log) {
        LogHelper.jniLogForce("[dev_tools] " + log);
        LogManager.jsPrintLog(0, log, "devtool");
    }

}
