/*
 * Keeps insertion order like LinkedHashMap, rejects null keys and values, and can be frozen so
 * that put, putAll, remove, clear and mergeFrom throw UnsupportedOperationException. The static
 * helpers compare and hash byte[] values by content instead of by identity. equals and hashCode
 * are built on contentEquals and mapHashCode, so two maps with equal array contents count as equal
 * and hash alike.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A LinkedHashMap that can be made immutable (mostly)
 */
public final class LockableMap<K, V> extends LinkedHashMap<K, V> {
    /**
     * Shared by emptyMap for every key and value type and frozen in the static block below, so
     * callers must copy() it before writing to it.
     */
    public static final LockableMap EMPTY = new LockableMap<>();

    static {
        // The shared empty map is never mutable
        EMPTY.freeze();
    }

    /**
     * freeze sets this to false, and nothing shown sets it back to true.
     */
    public boolean mutable = true;

    public LockableMap() {}

    public LockableMap(Map<K, V> map) {
        super(map);
    }

    /**
     * Follows the Map hashCode rule of summing key hash XOR value hash, but with content hashes
     * for byte[]. For example, one entry with key hash 5 and value hash 3 adds 5 ^ 3 = 6.
     */
    public static <K, V> int mapHashCode(Map<K, V> map) {
        int hash = 0;
        for (Map.Entry<K, V> entry : map.entrySet()) {
            int keyHash = valueHash(entry.getKey());
            int valueHash = valueHash(entry.getValue());
            // Summed per entry, so iteration order doesn't matter
            hash += keyHash ^ valueHash;
        }
        return hash;
    }

    public static int valueHash(Object v) {
        // Any other value falls through to hashCode, so a null throws NullPointerException.
        if (v instanceof byte[]) return FieldUtil.hashBytes((byte[]) v);
        else return v.hashCode();
    }

    public static <K, V> boolean contentEquals(Map<K, V> a, Map<K, V> b) {
        if (a == b) return true;
        // With equal sizes, finding every key of a in b is enough to show that both maps have the
        // same key set.
        if (a.size() != b.size()) return false;
        for (Map.Entry<K, V> entry : a.entrySet()) {
            if (!b.containsKey(entry.getKey())) return false;
            if (!deepEquals(entry.getValue(), b.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public static <K, V> LockableMap<K, V> emptyMap() {
        return EMPTY;
    }

    public static void requireNonNulls(Map<?, ?> map) {
        for (Object k : map.keySet()) {
            FieldUtil.checkNotNull(k);
            FieldUtil.checkNotNull(map.get(k));
        }
    }

    public static boolean deepEquals(Object a, Object b) {
        if (a instanceof byte[] && b instanceof byte[]) {
            // arrays don't implement equals
            return Arrays.equals((byte[]) a, (byte[]) b);
        } else {
            // all other objects should implement equals
            return a.equals(b);
        }
    }

    @Override
    public final void clear() {
        this.checkMutable();
        super.clear();
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        if (isEmpty()) {
            return Collections.emptySet();
        } else {
            return super.entrySet();
        }
    }

    @Override
    public final boolean equals(Object o) {
        // Accepts any Map, so a plain HashMap holding equal contents also compares equal.
        return (o instanceof Map) && contentEquals(this, (Map) o);
    }

    @Override
    public final int hashCode() {
        return mapHashCode(this);
    }

    public final boolean isMutable() {
        return mutable;
    }

    public final void checkMutable() {
        if (!isMutable()) throw new UnsupportedOperationException();
    }

    @SuppressWarnings("CopyConstructorMissesField")
    public final LockableMap<K, V> copy() {
        // The copy's mutable field starts as true, so copying a frozen map, including EMPTY,
        // yields a writable map.
        if (isEmpty()) return new LockableMap<>();
        else return new LockableMap<>(this);
    }

    public final void mergeFrom(LockableMap<K, V> src) {
        this.checkMutable();
        // putAll checks again for a frozen map and null entries before anything is inserted.
        if (!src.isEmpty()) this.putAll(src);
    }

    public final void freeze() {
        this.mutable = false;
    }

    @Override
    public final V put(K key, V value) {
        // The frozen check runs before the null checks, so a frozen map throws
        // UnsupportedOperationException even when given nulls.
        this.checkMutable();
        FieldUtil.checkNotNull(key);
        FieldUtil.checkNotNull(value);
        return super.put(key, value);
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> m) {
        this.checkMutable();
        requireNonNulls(m);
        super.putAll(m);
    }

    @Override
    public final V remove(Object key) {
        this.checkMutable();
        return super.remove(key);
    }
}
