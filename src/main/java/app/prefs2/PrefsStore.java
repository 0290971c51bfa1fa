/*
 * Backs KeyValueStore with a private SharedPreferences file. Every value is written and read as a
 * String, and each write commits synchronously.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

final class PrefsStore implements KeyValueStore {

    private final SharedPreferences prefs;

    PrefsStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor editor() {
        return prefs.edit();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(String key) {
        String value = prefs.getString(key, null);
        // Unchecked cast: a caller asking for a non-String type gets ClassCastException where it
        // uses the result.
        return (T) value;
    }

    @Override
    public boolean delete(String key) {
        return editor().remove(key).commit();
    }

    @Override
    public <T> boolean put(String key, T value) {
        Checks.checkNotNull("key", key);
        // String.valueOf turns a null value into the text "null", so a later get returns "null",
        // not null.
        return editor().putString(key, String.valueOf(value)).commit();
    }
}
