/*
 * Drives one session of the example game under Robolectric. The class-wide GameServer starts once.
 * The test registers two products, builds the Activity and lets the server push a config and a
 * conversion. It then advances the main looper through six seconds, runs the game's ad calls and
 * tears the Activity down before listing every text the server received. Socket traffic arrives on
 * the socket's own threads, and the SDK posts that work to the main looper, so the test moves only
 * through idle calls between steps.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.timesync.TimeSync;
import billingservice.BillingService;
import gameserver.GameServer;

/**
 * Runs the example game under Robolectric, against the stand-in server on loopback at the
 * address of the example's manifest, and prints what the SDK did. It checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    private static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GameServer(18650, 3600L);
        server.startOnLoopback();
        System.out.println("== stand-in server on 127.0.0.1:18650, its clock an hour ahead");
    }

    @Test
    public void run() throws Exception {
        // Products are registered before the Activity is built, so any product query made while it
        // starts already finds them.
        BillingService.getInstance().addProduct(new BillingService.Product("gems_100", BillingService.INAPP, "0.99", "1.99"));
        BillingService.getInstance().addProduct(new BillingService.Product("vip_month", BillingService.SUBS, "4.99", "4.99"));

        System.out.println("== the game's Activity starts, bridge: " + System.getProperty("example.bridge", "unity"));
        // Robolectric's setup() runs create, start and resume, so the SDK core is initialized and
        // resumed before the server sends anything.
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        idle(Duration.ofMillis(200));

        System.out.println("== the server sends its config and a conversion");
        server.sendMessage("config", "{\"ratio\":0}");
        server.sendMessage("conversion", "{\"stuffTurn\":true,\"stuffPercent\":100,\"inviteCode\":\"EXAMPLE1\"}");
        idle(Duration.ofMillis(200));

        System.out.println("== six seconds of the main looper: a heartbeat");
        long before = TimeSync.getInstance().getServerTime();
        // idle splits the six seconds into ten 600 ms steps of looper time; the 200 ms after it
        // lets texts that arrived during the last step reach the looper.
        idle(Duration.ofSeconds(6));
        idle(Duration.ofMillis(200));
        System.out.println("== server time " + before + " -> " + TimeSync.getInstance().getServerTime()
                + " (device " + System.currentTimeMillis() + ")");

        System.out.println("== the game asks for a rewarded video, an interstitial and a banner");
        controller.get().play();

        // The 200 ms idle after teardown gives sends made during pause, stop and destroy time to
        // reach the server before its log is printed.
        controller.pause().stop().destroy();
        idle(Duration.ofMillis(200));
        System.out.println("== the server got:");
        for (String text : server.received) {
            System.out.println("   " + text);
        }
        server.stop();
    }

    // Runs the main looper over that time, letting the socket's threads deliver in between.
    private static void idle(Duration duration) throws InterruptedException {
        // Each step first sleeps 30 ms of real time so socket threads can hand texts over, then
        // advances the looper by a tenth; for 200 ms that is ten 20 ms steps and about 300 ms of
        // waiting.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(duration.dividedBy(10));
        }
    }
}
