/*
 * Names the service's preference keys as typed Pref objects over one SharedPreferences and decides
 * session expiry from the stored last active time. Each Pref reads and writes the preferences on
 * every call, so no value is cached here.
 */
package measurement;

import android.content.SharedPreferences;

/** The service's stored values. */
public final class ServicePrefs {

    final SharedPreferences preferences;
    public final Pref<Boolean> deferredLinkFetched = new Pref<>("deferred_link_fetched", false);
    public final Pref<Boolean> startNewSession = new Pref<>("start_new_session", false);
    public final Pref<Long> lastActiveTime = new Pref<>("last_active_time", 0L);
    public final Pref<Long> sessionId = new Pref<>("session_id", 0L);
    public final Pref<String> featureRollouts = new Pref<>("feature_rollouts", null);

    public ServicePrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** A session expires more than 30 minutes after the last active time. */
    public boolean isSessionExpired(long timestamp) {
        // With a last active time of 1060000, a timestamp of 2860001 is 1800001 later and counts
        // as expired, while one exactly 1800000 later does not.
        return timestamp - lastActiveTime.get() > 1800000L;
    }

    /** One stored value under its key. */
    public final class Pref<T> {

        private final String key;
        private final T fallback;

        Pref(String key, T fallback) {
            this.key = key;
            this.fallback = fallback;
        }

        public T get() {
            // The stored value comes back as its own type; an absent key gives the fallback.
            Object value = preferences.getAll().get(key);
            return value == null ? fallback : (T) value;
        }

        public void set(T value) {
            SharedPreferences.Editor editor = preferences.edit();
            // The runtime type picks the editor call; anything that is not a Boolean or a Long is
            // cast to String.
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, (String) value);
            }
            editor.apply();
        }
    }
}
