package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class yk1 {
    /** A copy of the collection as a List. */
    public static <T> List<T> oooo0o0o0o(Collection<T> c) {
        return new ArrayList<>(c);
    }
}
