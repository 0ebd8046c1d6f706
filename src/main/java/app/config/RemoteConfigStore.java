/*
 * Singleton that keeps the ratio from the server's config message and hands it out through
 * getRatio.
 */
package app.config;

import com.appsflyer.GameSdk;

/**
 * The server's config: 0 until its config message comes.
 */
public class RemoteConfigStore {
    private static final RemoteConfigStore instance = new RemoteConfigStore();

    public static RemoteConfigStore getInstance() {
        return instance;
    }

    private RemoteConfigStore() {
    }

    // seconds between two interstitials
    private int ratio;

    public int getRatio() {
        return ratio;
    }

    // Takes the body of the server's config message.
    public void update(String body) {
        // Only the ratio key is read; a body without it sets ratio back to 0.
        ratio = GameSdk.getGson().fromJson(body, RemoteConfigStore.class).ratio;
    }
}
