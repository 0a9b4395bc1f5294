package unnamed;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's open screens, newest last; AMapAppGlobal pushes and pops them as they are created and
 * destroyed.
 */
public class PageStack {
    private static final PageStack INSTANCE = new PageStack();

    private final Deque<Activity> pages = new ArrayDeque<>();

    public static PageStack getInstance() {
        return INSTANCE;
    }

    public synchronized void push(Activity page) {
        pages.addLast(page);
    }

    public synchronized void pop(Activity page) {
        pages.removeLastOccurrence(page);
    }

    public synchronized Activity getCurrentPage() {
        return pages.peekLast();
    }
}
