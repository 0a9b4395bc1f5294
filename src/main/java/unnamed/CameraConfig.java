/*
 * Holds camera settings as mutable static fields that are shared by the whole process without
 * locking, so any reader sees the last value written by any caller. Defaults include a 1920 by
 * 1280 size limit, JPEG quality 100, preview and autofocus on, and a fixed image directory path;
 * callback starts null.
 */
package unnamed;

public class CameraConfig {

    public static int frameRate = 0;

    //only front or rear
    public static boolean isFront = false;

    public static boolean isSaving = false;

    public static boolean isMirror = false;

    public static boolean isRecording = false;

    public static boolean isPreviewEnabled = true;

    public static boolean isAutoFocus = true;

    public static float zoomLevel = 0.0f;

    public static int cameraId = 0;

    public static String imageName = "";

    public static int bitrate = 0;

    public static int maxWidth = 1920;

    public static int maxHeight = 1280;

    public static int jpegQuality = 100;

    public static boolean isFlashOn = false;

    public static int frameCount = 0;

    public static String imageDirectory = "/CameraDemo/Image/";

    public static CameraEvents.CameraListener callback = null;
}
