/*
 * Stores values by string key; put and delete report success as booleans.
 */
package app.prefs2;

public interface KeyValueStore {

    <T> T get(String key);

    boolean delete(String key);

    <T> boolean put(String key, T value);

}
