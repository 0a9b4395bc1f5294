/*
 * Notified when audio starts and when it stops; each call names its scene.
 */
package unnamed;

public interface AudioListener {
    void onAudioStart(String sceneId);

    void onAudioStop(String sceneId);
}
