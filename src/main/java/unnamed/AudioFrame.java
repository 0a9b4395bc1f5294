package unnamed;

import java.util.Arrays;

/**
 * The first size samples, copied (the consumer reuses its buffers), with start and end times.
 */
public class AudioFrame {
    public final short[] samples;
    public final int size;
    public final long startTime;
    public final long endTime;

    public AudioFrame(short[] data, int size, long startTime, long endTime) {
        this.samples = Arrays.copyOf(data, size);
        this.size = size;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
