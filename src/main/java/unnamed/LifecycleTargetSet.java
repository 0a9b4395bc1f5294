package unnamed;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Forwards start, stop and destroy to every target currently held.
 */
public final class LifecycleTargetSet implements aj1 {

    /**
     * Backed by a WeakHashMap, so an otherwise unreachable target drops out without removeTarget.
     * Adding the same target twice keeps one entry.
     */
    public final Set<ik1<?>> targets =
            Collections.newSetFromMap(new WeakHashMap<ik1<?>, Boolean>());

    @NonNull
    public List<ik1<?>> getTargets() {
        return yk1.oooo0o0o0o(targets);
    }

    public void addTarget(@NonNull ik1<?> target) {
        targets.add(target);
    }

    public void removeTarget(@NonNull ik1<?> target) {
        targets.remove(target);
    }

    public void clearTargets() {
        targets.clear();
    }

    @Override
    public void onStart() {
        for (ik1<?> target : yk1.oooo0o0o0o(targets)) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        for (ik1<?> target : yk1.oooo0o0o0o(targets)) {
            target.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (ik1<?> target : yk1.oooo0o0o0o(targets)) {
            target.onDestroy();
        }
    }
}
