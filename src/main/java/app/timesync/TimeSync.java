/*
 * Keeps the last known server time and sends a heartbeat over the socket every six seconds on the
 * main looper. init registers for server messages, seeds the time from the local clock and starts
 * the heartbeat loop; matching server responses then replace the stored time. Each init call
 * registers the listener and posts another heartbeat loop.
 */
package app.timesync;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.GameSdk;

import commerce.promo.TimeResponse;
import eventbus.EventBus;
import eventbus.EventListener;
import eventbus.EventType;
import messages.BillingEvent;
import requests.HeartbeatRequest;
import strings.StringDecoder;

public class TimeSync implements EventListener {

    private static TimeSync instance = null;

    public static final long HEARTBEAT_INTERVAL = 6000L;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private long serverTimeMillis;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            com.appsflyer.socket.SocketClient.getInstance().send(new HeartbeatRequest());
            // Reschedules itself after each send, so the loop continues until the runnable is
            // removed from mHandler.
            mHandler.postDelayed(mRunnable, HEARTBEAT_INTERVAL);
        }
    };

    public void init() {
        EventBus.getInstance().register(this, EventType.SERVER_MESSAGE);
        // Divides by 1000 because setServerTime takes seconds and stores milliseconds.
        setServerTime((int) (System.currentTimeMillis() / 1000L));
        mHandler.postDelayed(mRunnable, HEARTBEAT_INTERVAL);
    }

    public static TimeSync getInstance() {
        if (instance == null) {
            instance = new TimeSync();
        }
        return instance;
    }

    public void setServerTime(int serverTime) {
        // Multiplies by a long, so the product cannot overflow int; for example 90 seconds is
        // stored as 90000 ms.
        this.serverTimeMillis = serverTime * 1000L;
    }

    public long getServerTime() {
        return serverTimeMillis;
    }

    @Override
    public void onEvent(EventType type, Object o) {
        switch (type) {
            case SERVER_MESSAGE:
                onTimeSyncEvent((BillingEvent) o);
                break;
        }
    }

    private void onTimeSyncEvent(BillingEvent event) {
        if (event.type.equals(StringDecoder.decode(new byte[]{}, ""))) {
            parseTimeResponse(event.body);
        }
    }

    private void parseTimeResponse(String s) {
        TimeResponse response = GameSdk.getGson().fromJson(s, TimeResponse.class);
        // A response with a non-empty error leaves the stored time unchanged.
        if (!TextUtils.isEmpty(response.error)) {
            return;
        }
        setServerTime(response.data.time);
    }
}
