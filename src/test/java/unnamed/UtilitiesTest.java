/*
 * Covers several small helpers. LockableMap is tested for freezing, copying, content equality with
 * byte arrays and null rejection. An ObjectTableWriter table is read back slot by slot through a
 * small FlatBuffers reader. Further tests cover LifecycleTargetSet forwarding to Glide targets,
 * DecryptingWrapper's cipher lookup, DevToolsLog's two log lines and Timeout's deadline and
 * interrupt checks.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void frozenMapsThrowAndCopiesAreMutable() {
        LockableMap<String, String> m = new LockableMap<>();
        m.put("k", "v");
        m.freeze();
        // The shared empty map must reject writes just like a frozen one, mergeFrom included.
        for (LockableMap<String, String> f : List.of(m, LockableMap.<String, String>emptyMap())) {
            assertThrows(UnsupportedOperationException.class, () -> f.put("a", "b"));
            assertThrows(UnsupportedOperationException.class, () -> f.putAll(Map.of("a", "b")));
            assertThrows(UnsupportedOperationException.class, () -> f.remove("k"));
            assertThrows(UnsupportedOperationException.class, f::clear);
            assertThrows(UnsupportedOperationException.class, () -> f.mergeFrom(new LockableMap<>()));
        }
        assertEquals(Map.of("k", "v"), m);
        // The copy is mutable: it holds the copied entry plus the new one, giving 2.
        LockableMap<String, String> c = m.copy();
        c.put("a", "b");
        assertEquals(2, c.size());
    }

    @Test
    public void mapEqualityAndHashByContentWithByteArrays() {
        LockableMap<String, Object> a = new LockableMap<>(), b = new LockableMap<>();
        // The keys go in in different orders and the arrays are separate objects, yet the maps are
        // equal with equal hashes; only a changed byte makes them differ.
        a.put("k", new byte[] {1, 2});
        a.put("n", 5);
        b.put("n", 5);
        b.put("k", new byte[] {1, 2});
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        b.put("k", new byte[] {1, 3});
        assertNotEquals(a, b);
    }

    @Test
    public void mapNullsRejectedBeforeAnythingIsCopied() {
        LockableMap<String, String> m = new LockableMap<>();
        Map<String, String> src = new LinkedHashMap<>();
        src.put("a", "1");
        src.put("b", null);
        // "a" comes before the null value in src, yet the map stays empty, so the whole source is
        // checked before anything is copied.
        assertThrows(NullPointerException.class, () -> m.putAll(src));
        assertThrows(NullPointerException.class, () -> m.put(null, "x"));
        assertThrows(NullPointerException.class, () -> m.put("x", null));
        assertTrue(m.isEmpty());
    }

    /** Reads a finished buffer's root table by slot. */
    static class Reader extends Table {
        /**
         * The int at the buffer's position is the offset from there to the root table; the table's
         * first int, subtracted from its position, gives its vtable, whose first short is the
         * vtable's size.
         */
        Reader(ByteBuffer b) {
            bb = b;
            bb_pos = b.getInt(b.position()) + b.position();
            vtable_start = bb_pos - bb.getInt(bb_pos);
            vtable_size = bb.getShort(vtable_start);
        }

        /**
         * Vtable entries start after two shorts, the vtable and table sizes, at two bytes per
         * slot, so slot 3 reads vtable byte 10; the result is 0 for an absent field.
         */
        int at(int slot) {
            return __offset(4 + 2 * slot);
        }

        String str(int slot) {
            return at(slot) == 0 ? null : __string(bb_pos + at(slot));
        }

        int integer(int slot) {
            // Does not check for absence, so callers test at(slot) first.
            return bb.getInt(bb_pos + at(slot));
        }
    }

    @Test
    public void objectTableReadsBackWithZeroFieldsAbsent() {
        for (int intValue : new int[] {42, 0}) {
            FlatBufferBuilder fb = new FlatBufferBuilder();
            int s0 = fb.createString("root"), s2 = fb.createString("two"), s6 = fb.createString("six");
            // Seven fields fill slots 0 to 6, and the zero string offsets in slots 1, 4 and 5 are
            // expected to be left out.
            fb.finish(ObjectTableWriter.createObject(fb, s0, 0, s2, intValue, 0, 0, s6));
            Reader r = new Reader(fb.dataBuffer());
            assertEquals("root", r.str(0));
            assertEquals("two", r.str(2));
            assertEquals("six", r.str(6));
            for (int slot : new int[] {1, 4, 5}) assertEquals(0, r.at(slot));
            // An int of 0 is expected to be left out too, while 42 is stored.
            if (intValue == 0) assertEquals(0, r.at(3));
            else assertEquals(42, r.integer(3));
        }
    }

    static class Target extends CustomTarget<Object> {
        final String name;
        final List<String> calls;
        /**
         * When set, onDestroy removes this target while the set is still forwarding the call.
         */
        LifecycleTargetSet removeFrom;

        Target(String name, List<String> calls) {
            this.name = name;
            this.calls = calls;
        }

        public void onResourceReady(Object resource, Transition<? super Object> transition) {}

        public void onLoadCleared(Drawable placeholder) {}

        public void onStart() { calls.add(name + " start"); }

        public void onStop() { calls.add(name + " stop"); }

        public void onDestroy() {
            calls.add(name + " destroy");
            if (removeFrom != null) removeFrom.removeTarget(this);
        }
    }

    @Test
    public void lifecycleTargetSetForwardsToEachHeldTargetOnce() {
        LifecycleTargetSet set = new LifecycleTargetSet();
        List<String> calls = new ArrayList<>();
        Target a = new Target("a", calls), b = new Target("b", calls);
        set.addTarget(a);
        set.addTarget(a);
        set.addTarget(b);
        set.onStart();
        // a was added twice but starts only once.
        assertEquals(2, calls.size());
        assertTrue(calls.containsAll(List.of("a start", "b start")));
        calls.clear();
        set.removeTarget(b);
        set.onStop();
        assertEquals(List.of("a stop"), calls);
        a.removeFrom = set;  // removing itself while the set forwards
        set.onDestroy();
        // a's removal of itself during onDestroy must not break forwarding, and it leaves the set
        // empty.
        assertEquals(List.of("a stop", "a destroy"), calls);
        assertTrue(set.getTargets().isEmpty());
    }

    @Test
    public void decryptingWrapperUsesTheCipherSetAtCallTime() throws Exception {
        DecryptingWrapper w = new DecryptingWrapper(null);
        byte[] in = {1, 2, 3};
        assertArrayEquals(in, w.decrypt(in));
        // The field is read on each call, so a cipher set after construction is used.
        w.cipher = bytes -> new byte[] {bytes[2], bytes[1], bytes[0]};
        assertArrayEquals(new byte[] {3, 2, 1}, w.decrypt(in));
        BadPaddingException boom = new BadPaddingException("x");
        w.cipher = bytes -> {
            throw boom;
        };
        // The cipher's exception comes out as the very same object, not wrapped.
        assertSame(boom, assertThrows(BadPaddingException.class, () -> w.decrypt(in)));
    }

    @Test
    public void devToolsLogPrefixesOnlyTheNativeCopy() {
        ShadowLog.clear();
        DevToolsLog.log("hi");
        // The "devtool" entry has no prefix; another entry, under any tag, carries "[dev_tools] ".
        assertEquals("hi", ShadowLog.getLogsForTag("devtool").get(0).msg);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "[dev_tools] hi".equals(l.msg)));
    }

    @Test
    public void timeoutThrowsWhenInterruptedOrPastDeadline() throws IOException {
        Timeout t = new Timeout();
        t.deadlineNanos = System.nanoTime() - 1;
        // Without hasDeadline, a passed deadline is ignored.
        t.throwIfTimedOut();
        t.hasDeadline = true;
        assertEquals("deadline reached",
                assertThrows(InterruptedIOException.class, t::throwIfTimedOut).getMessage());
        t.deadlineNanos = System.nanoTime() + 60_000_000_000L;
        t.throwIfTimedOut();
        Thread.currentThread().interrupt();
        assertEquals("thread interrupted",
                assertThrows(InterruptedIOException.class, t::throwIfTimedOut).getMessage());
        // The interrupt flag is left cleared after the throw, so it does not reach later tests.
        assertFalse(Thread.interrupted());
    }
}
