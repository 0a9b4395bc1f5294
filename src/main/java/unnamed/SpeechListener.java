package unnamed;

/**
 * Callbacks for speech playback state, progress and page changes.
 */
public interface SpeechListener {
    void setSpeed(int speed);

    void onPause();

    void onProgress(long progress);

    void onResume();

    void onDestroy();
    void onPageStart(String page);

    void onFinish();

    void onStart();

    void onComplete();
}
