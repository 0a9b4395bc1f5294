/*
 * Declares no methods; only its type is available to use.
 */
package unnamed;

public interface SpeechService {
}
