/*
 * Keeps one entry per service interface, holding the implementation name, host class, version and
 * flag given at registration. Registering the same interface again replaces its entry, because put
 * overwrites the key.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registered services by interface.
 */
public class ServiceRegistry {
    public static final Map<Class<?>, Entry> entries = new ConcurrentHashMap<>();

    public static void register(Class<?> service, String implName, Class<?> host, int version, boolean flag) {
        entries.put(service, new Entry(implName, host, version, flag));
    }

    /**
     * Immutable record: every field is final.
     */
    public static class Entry {
        public final String implName;
        public final Class<?> host;
        public final int version;
        public final boolean flag;

        public Entry(String implName, Class<?> host, int version, boolean flag) {
            this.implName = implName;
            this.host = host;
            this.version = version;
            this.flag = flag;
        }
    }
}
