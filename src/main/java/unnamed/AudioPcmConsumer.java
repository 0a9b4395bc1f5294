/*
 * Collects 160-sample PCM chunks into two fixed-size buffers and posts each full buffer to
 * AppCore: the block buffer through postBlock, the output buffer through postFrame. onAudioStart
 * allocates the buffers and must come before data is accepted. onAudioData fills the block buffer
 * and, unless the two sizes match with checking on, also feeds appendToOutput. onAudioStop frees
 * the buffers and resets all offsets and timestamps. The three callbacks synchronize on this
 * object, so a stop cannot interleave with a chunk being copied.
 */
package unnamed;

public class AudioPcmConsumer implements AudioConsumer, AudioListener {

    /**
     * Samples per block sent to postBlock, computed from outputFps clamped to 10..60 as 480000 /
     * (60 / fps) with integer division: 10 gives 80000, 25 gives 60/25 = 2 and so 240000, and 60
     * gives 480000.
     */
    public final int frameSize;
    /**
     * Samples per frame sent to postFrame, computed from inputBlockFps the same way: 0 defaults to
     * 20, giving 480000 / 3 = 160000, and other values are clamped to 10..60.
     */
    public final int outputSize;

    public volatile short[] frameBuffer;
    public volatile short[] outputBuffer;

    public volatile boolean isStarted = false;

    public volatile int frameOffset = 0;
    public volatile long frameStartTime = 0L;

    public volatile long outputStartTime = 0L;
    public volatile int outputOffset = 0;

    /**
     * When true and both sizes are equal, each full block is also posted as a frame and the
     * separate output buffer is bypassed.
     */
    public volatile boolean enableCheck = true;
    public AudioPcmConsumer() {
        int outputFps = AppCore.getInstance().getAudioConfig().outputFps;
        if (outputFps == 0 || outputFps < 10) {
            outputFps = 10;
        } else if (outputFps > 60) {
            outputFps = 60;
        }
        this.frameSize = 480000 / (60 / outputFps);

        int inputBlockFps = AppCore.getInstance().getAudioConfig().inputBlockFps;
        if (inputBlockFps == 0) {
            inputBlockFps = 20;
        } else if (inputBlockFps < 10) {
            inputBlockFps = 10;
        } else if (inputBlockFps > 60) {
            inputBlockFps = 60;
        }
        this.outputSize = 480000 / (60 / inputBlockFps);
    }

    @Override
    public void onAudioStart(String sceneId) {
        logInfo("SecurityAudioPcmConsumer#onAudioStart");
        synchronized (this) {
            if (frameBuffer == null) {
                frameBuffer = new short[frameSize];
            }
            if (outputBuffer == null) {
                outputBuffer = new short[outputSize];
            }
            isStarted = true;
        }
    }

    @Override
    public void onAudioData(short[] data, int size) {
        synchronized (this) {
            if (!isStarted) {
                return;
            }
            if (frameBuffer == null) {
                return;
            }
            // Only chunks of exactly 160 samples are accepted; any other size is dropped without
            // logging.
            if (size != 160) {
                return;
            }
            boolean needSkipOutput = (frameSize == outputSize && enableCheck);
            long now = System.currentTimeMillis();
            // Set on the first chunk after a start or stop. With size 160 and a block of at least
            // 80000 samples the integer division yields 0, so the start time is the arrival time
            // of that first chunk.
            if (frameStartTime == 0L) {
                frameStartTime = now - (size / frameSize) * 1000;
            }
            if (frameOffset+size < frameSize) {
                System.arraycopy(data, 0, frameBuffer, frameOffset, size);
                frameOffset += size;
            } else if (frameOffset+size == frameSize) {
                System.arraycopy(data, 0, frameBuffer, frameOffset, size);
                dispatchBlock(frameBuffer, frameSize, frameStartTime, now, needSkipOutput);
                frameOffset = 0;
                frameStartTime = now;
            } else if (frameOffset+size > frameSize) {
                System.arraycopy(data, 0, frameBuffer, frameOffset, frameSize - frameOffset);
                dispatchBlock(frameBuffer, frameSize, frameStartTime, now, needSkipOutput);
                frameOffset = frameOffset + size - frameSize;
                System.arraycopy(data,size - frameOffset,frameBuffer,0,frameOffset);
                frameStartTime = now;
            }
            if(!needSkipOutput) {
                appendToOutput(data, size, now);
            }
        }
    }

    public final void logInfo(String log) {
        AppCore.getInstance().log(log);
    }
    @Override
    public void onAudioStop(String sceneId) {
        logInfo("SecurityAudioPcmConsumer#onAudioStop");
        synchronized (this) {
            // Nulling the buffers makes later onAudioData and appendToOutput calls return early
            // until the next onAudioStart allocates new ones.
            frameBuffer = null;
            outputBuffer = null;
            isStarted = false;
            frameStartTime = 0L;
            frameOffset = 0;
            outputStartTime = 0L;
            outputOffset = 0;
        }
    }

    /**
     * 输出音频帧
     * @param data
     * @param size
     * @param endTime
     */
    public final void dispatchFrame(short[] data, int size, long startTime, long endTime) {
        AudioFrame frame = new AudioFrame(data, size, startTime, endTime);
        AppCore.getInstance().postFrame(frame);
    }

    public void setEnableCheck(boolean enableCheck) {
        this.enableCheck = enableCheck;
    }

    /**
     * 采样率与封装率不一致时进行输出
     */
    public final void appendToOutput(short[] data, int size, long endTime) {
        if(outputBuffer == null) {
            return;
        }
        if (outputStartTime == 0L) {
            // Follows the same start-time rule as the block buffer, here using outputSize.
            outputStartTime = endTime - (size / outputSize) * 1000;
        }
        if(outputOffset + size < outputSize) {
            System.arraycopy(data, 0, outputBuffer, outputOffset, size);
            outputOffset += size;
        } else if(outputOffset + size == outputSize) {
            System.arraycopy(data, 0, outputBuffer, outputOffset, size);
            dispatchFrame(outputBuffer, outputSize, outputStartTime, endTime);
            outputOffset = 0;
            outputStartTime = endTime;
        } else if(outputOffset + size > outputSize) {
            System.arraycopy(data, 0, outputBuffer, outputOffset, outputSize - outputOffset);
            dispatchFrame(outputBuffer, outputSize, outputStartTime, endTime);
            outputOffset = outputOffset + size - outputSize;
            System.arraycopy(data,size - outputOffset,outputBuffer,0,outputOffset);
            outputStartTime = endTime;
        }

    }

    /**
     * Every completed block goes to postBlock. When the output path is skipped, the same
     * AudioFrame also goes to postFrame, so frame consumers still receive data at the block size.
     */
    public final void dispatchBlock(short[] data, int size, long startTime, long endTime, boolean isSkipOutput) {
        AudioFrame frame = new AudioFrame(data, size, startTime, endTime);
        AppCore.getInstance().postBlock(frame);
        if(isSkipOutput){
            AppCore.getInstance().postFrame(frame);
        }
    }


}
