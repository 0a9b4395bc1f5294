/*
 * Feeds AudioPcmConsumer 160-sample chunks and reads the two queues it posts to on the AppCore
 * singleton. Blocks sized by frameSize and frames sized by outputSize are posted in order. The
 * queues live on a shared singleton, so they are cleared before each test. The audio config is set
 * before each consumer is built, because the asserted sizes follow from it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioPcmConsumerTest {
    final AppCore core = AppCore.getInstance();

    @Before
    public void clearQueues() {
        core.blocks.clear();
        core.frames.clear();
    }

    AudioPcmConsumer consumer(int outputFps, int inputBlockFps) {
        // With outputFps 10 and inputBlockFps 0 the test expects frameSize 80000 and outputSize
        // 160000.
        core.getAudioConfig().outputFps = outputFps;
        core.getAudioConfig().inputBlockFps = inputBlockFps;
        return new AudioPcmConsumer();
    }

    /** Chunks from..from+count-1 of 160 samples, each filled with its number, in one reused array. */
    static void feed(AudioPcmConsumer c, int from, int count) {
        // One array is reused for every chunk. Blocks only hold distinct numbers if the consumer
        // copies each chunk.
        short[] chunk = new short[160];
        for (int i = from; i < from + count; i++) {
            Arrays.fill(chunk, (short) i);
            c.onAudioData(chunk, 160);
        }
    }

    static void assertChunks(AudioFrame f, int from, int count) {
        assertEquals(count * 160, f.size);
        assertEquals(count * 160, f.samples.length);
        for (int i = 0; i < count; i++) {
            // Checks the first and last sample of each 160-sample chunk against that chunk's
            // number.
            assertEquals(from + i, f.samples[i * 160]);
            assertEquals(from + i, f.samples[i * 160 + 159]);
        }
    }

    @Test
    public void chunksBecomeBlocksAndFramesInOrderWithOwnCopies() {
        AudioPcmConsumer c = consumer(10, 0);
        assertEquals(80000, c.frameSize);
        assertEquals(160000, c.outputSize);
        c.onAudioStart("s");
        // 1000 chunks of 160 make 160000 samples. That is two 80000-sample blocks of 500 chunks
        // each and one frame.
        feed(c, 0, 1000);
        assertEquals(2, core.blocks.size());
        assertEquals(1, core.frames.size());
        AudioFrame b0 = core.blocks.poll(), b1 = core.blocks.poll();
        assertChunks(b0, 0, 500);
        assertChunks(b1, 500, 500);
        // The blocks are contiguous in time: the second starts where the first ends.
        assertEquals(b0.endTime, b1.startTime);
        assertChunks(core.frames.poll(), 0, 1000);
    }

    @Test
    public void equalSizesPostEachBlockAsAFrame() {
        AudioPcmConsumer c = consumer(20, 20);
        assertEquals(c.frameSize, c.outputSize);
        c.onAudioStart("s");
        feed(c, 0, 1000);
        assertEquals(1, core.frames.size());
        // With equal sizes and the check on, the block object itself is posted as the frame.
        assertSame(core.blocks.poll(), core.frames.peek());
        assertChunks(core.frames.poll(), 0, 1000);
        // With the check off the frame comes from the output buffer.
        c.setEnableCheck(false);
        feed(c, 1000, 1000);
        assertNotSame(core.blocks.poll(), core.frames.peek());
        assertChunks(core.frames.poll(), 1000, 1000);
    }

    @Test
    public void dataBeforeStartAndOtherChunkSizesAreDropped() {
        AudioPcmConsumer c = consumer(10, 0);
        // These chunks arrive before onAudioStart and are ignored.
        feed(c, 9000, 600);
        c.onAudioStart("s");
        // A 320-sample chunk and a length of 100 are both dropped, so counting starts at chunk 0
        // below.
        c.onAudioData(new short[320], 320);
        c.onAudioData(new short[160], 100);
        feed(c, 0, 1000);
        assertEquals(2, core.blocks.size());
        assertChunks(core.blocks.poll(), 0, 500);
        assertChunks(core.frames.poll(), 0, 1000);
        assertTrue(core.frames.isEmpty());
    }

    @Test
    public void stopResetsBlocksAndFrames() {
        AudioPcmConsumer c = consumer(10, 0);
        c.onAudioStart("s");
        feed(c, 5000, 250);
        // Stop discards the 250 chunks gathered so far, and data fed after stop is ignored. After
        // the restart, blocks begin at chunk 0.
        c.onAudioStop("s");
        feed(c, 9000, 10);
        c.onAudioStart("s");
        feed(c, 0, 1000);
        assertEquals(2, core.blocks.size());
        assertChunks(core.blocks.poll(), 0, 500);
        assertChunks(core.blocks.poll(), 500, 500);
        assertEquals(1, core.frames.size());
        assertChunks(core.frames.poll(), 0, 1000);
    }
}
