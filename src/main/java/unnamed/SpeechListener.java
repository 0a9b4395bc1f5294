package unnamed;

/**
 * Callbacks for speech playback state, progress and page changes.
 */
public interface SpeechListener {
    void setSpeed(int i);

    void onPause();

    void onProgress(long j);

    void onResume();

    void onDestroy();
    void onPageStart(String str);

    void onFinish();

    void onStart();

    void onComplete();
}
