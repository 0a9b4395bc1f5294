/*
 * Process-wide holder of audio settings and of two separate AudioFrame queues, filled by producers
 * through postBlock and postFrame and read by whatever takes from them.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds the audio settings and queues the blocks and frames for the detection that reads them.
 */
public class AppCore {
    public static final String TAG = "AppCore";
    /**
     * Built eagerly, and it is the same object that getInstance returns.
     */
    public static final AppCore instance = new AppCore();

    public final AudioConfig audioConfig = new AudioConfig();
    /**
     * Unbounded queues: postBlock and postFrame append without waiting, and frames pile up while
     * no reader takes them.
     */
    public final BlockingQueue<AudioFrame> blocks = new LinkedBlockingQueue<>();
    public final BlockingQueue<AudioFrame> frames = new LinkedBlockingQueue<>();

    public static AppCore getInstance() {
        return instance;
    }

    public AudioConfig getAudioConfig() {
        return audioConfig;
    }

    public void log(String msg) {
        Log.i(TAG, msg);
    }

    public void postBlock(AudioFrame frame) {
        blocks.add(frame);
    }

    public void postFrame(AudioFrame frame) {
        frames.add(frame);
    }

    /** 0 means the consumer's default. */
    public static class AudioConfig {
        public int outputFps;
        public int inputBlockFps;
    }
}
