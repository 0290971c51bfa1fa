package app.prefs2;

import android.content.Context;

/**
 * Static facade over one KeyValueStore, set up once with {@code g_2.e(context).a()}. The store
 * keeps strings only, so each value is written with a tag of its type ("I:3", "Z:true", "S:text")
 * and read back as that type: Integer, Long, Boolean, Float, Double or String.
 */
public final class g_2 {

    private static volatile KeyValueStore store;

    private g_2() {
    }

    /** Starts the set-up; {@link Init#a()} opens the store. */
    public static Init e(Context context) {
        return new Init(Checks.checkNotNull("context", context).getApplicationContext());
    }

    public static final class Init {
        private final Context context;

        Init(Context context) {
            this.context = context;
        }

        public void a() {
            store = new PrefsStore(context, "app_store");
        }
    }

    private static KeyValueStore store() {
        KeyValueStore current = store;
        if (current == null) {
            throw new IllegalStateException("g_2.e(context).a() has not run");
        }
        return current;
    }

    /** The value stored under key, or defaultValue when there is none. */
    @SuppressWarnings("unchecked")
    public static <T> T d(String key, T defaultValue) {
        String stored = store().get(Checks.checkNotNull("key", key));
        if (stored == null || stored.length() < 2 || stored.charAt(1) != ':') {
            return defaultValue;
        }
        String text = stored.substring(2);
        switch (stored.charAt(0)) {
            case 'I': return (T) Integer.valueOf(text);
            case 'J': return (T) Long.valueOf(text);
            case 'Z': return (T) Boolean.valueOf(text);
            case 'F': return (T) Float.valueOf(text);
            case 'D': return (T) Double.valueOf(text);
            default: return (T) text;
        }
    }

    /** The value stored under key, or null. */
    public static <T> T c(String key) {
        return d(key, null);
    }

    /** Stores value under key; a null value removes the key. */
    public static <T> boolean f(String key, T value) {
        if (value == null) {
            return b(key);
        }
        return store().put(key, tag(value) + ":" + value);
    }

    /** Removes key. */
    public static boolean b(String key) {
        return store().remove2(Checks.checkNotNull("key", key));
    }

    private static char tag(Object value) {
        if (value instanceof Integer) return 'I';
        if (value instanceof Long) return 'J';
        if (value instanceof Boolean) return 'Z';
        if (value instanceof Float) return 'F';
        if (value instanceof Double) return 'D';
        return 'S';
    }
}
