package app.prefs2;

/**
 * Keyed value store; PrefsStore backs it with private shared preferences.
 */
public interface KeyValueStore {

    <T> T get(String key);

    boolean remove2(String key);

    <T> boolean put(String key, T value);

}
