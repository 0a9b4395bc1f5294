/*
 * Receives blocks of 16-bit audio samples together with the count to use.
 */
package unnamed;

public interface AudioConsumer {
    void onAudioData(short[] data, int size);
}
