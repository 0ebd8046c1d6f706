/*
 * Singleton holding the server's latest conversion. update replaces all three values from a JSON
 * body. notifyStuffIfInitialized passes stuffTurn to the game only after the core reports its
 * Activity ready. SocketMessageHandler calls the two methods in that order.
 */
package app.config;

import com.appsflyer.GameSdk;
import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.appsflyer.plugin.PluginApiDispatcher;

/**
 * The server's conversion state: false, 0 and null until its conversion message comes.
 */
public class ConversionStore {
    private static final ConversionStore instance = new ConversionStore();

    public static ConversionStore getInstance() {
        return instance;
    }

    private ConversionStore() {
    }

    private boolean stuffTurn;
    // 0..100
    private int stuffPercent;
    public String inviteCode;

    public boolean isStuffTurn() {
        return stuffTurn;
    }

    public int getStuffPercent() {
        return stuffPercent;
    }

    // Takes the body of the server's conversion message.
    public void update(String body) {
        // Gson fills a throwaway instance of this same class, so the JSON keys must be stuffTurn,
        // stuffPercent and inviteCode; a missing key leaves false, 0 or null there.
        ConversionStore message = GameSdk.getGson().fromJson(body, ConversionStore.class);
        // All three fields are overwritten, so a key missing from a later message resets that
        // value instead of keeping the old one.
        stuffTurn = message.stuffTurn;
        stuffPercent = message.stuffPercent;
        inviteCode = message.inviteCode;
    }

    public void notifyStuffIfInitialized() {
        // Before activityInitSuccess is set, the change is only stored; nothing is pushed to the
        // game.
        if (AppsFlyerPluginCore.getInstance().activityInitSuccess) {
            PluginApiDispatcher.getInstance().onStuffTurnChanged(isStuffTurn());
        }
    }
}
