package sylarex.com.horoscope;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Gives each notification its own id, so a new push does not replace an earlier one.
 */
public class NotificationID {

    private static final AtomicInteger lastId = new AtomicInteger(0);

    public static int getID() {
        return lastId.incrementAndGet();
    }
}
