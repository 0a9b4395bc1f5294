/*
 * Registers TtsService and SpeechService with identical arguments, so both map to the same
 * "TtsServiceImpl" name and ServiceHost class.
 */
package unnamed;

public class ServiceRegistrar {
    public static void registerServices() {
        ServiceRegistry.register(TtsService.class, "TtsServiceImpl", ServiceHost.class, 2200, true);
        ServiceRegistry.register(SpeechService.class, "TtsServiceImpl", ServiceHost.class, 2200, true);
    }
}
