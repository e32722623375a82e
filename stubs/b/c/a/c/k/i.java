// Stand-in for Google Play services' Task (as the app's build named it): a result or a failure, with listeners.
package b.c.a.c.k;

import java.util.ArrayList;
import java.util.List;

public final class i<T> {
    private final List<d_2> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception failure;

    /** Whether the task succeeded. */
    public synchronized boolean l() {
        return complete && failure == null;
    }

    public synchronized T h() {
        return result;
    }

    public synchronized Exception g() {
        return failure;
    }

    /** The result, or the failure thrown when it is an X. */
    public synchronized <X extends Throwable> T i(Class<X> type) throws X {
        if (type.isInstance(failure)) {
            throw type.cast(failure);
        }
        // Any other failure, or no completion, gives null here. Play services throws instead.
        return result;
    }

    /** Calls the listener once the task is complete, at once when it already is. */
    public i<T> b(d_2 listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.a(this);
        return this;
    }

    void complete(T result, Exception failure) {
        synchronized (this) {
            this.result = result;
            this.failure = failure;
            this.complete = true;
        }
        for (d_2 listener : listeners) {
            listener.a(this);
        }
    }
}
