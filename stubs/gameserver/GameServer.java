// Stand-in for the game's server, which can't be had here: a WebSocket server on loopback.
// It answers each heartbeat with a time message on its own clock, keeps each text it gets,
// and sends the messages that a test or the example gives it.
package gameserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GameServer extends WebSocketServer {
    private final long clockOffsetSeconds;
    private final CountDownLatch started = new CountDownLatch(1);
    public final List<String> received = new CopyOnWriteArrayList<>();
    private int connections;

    // On that port of loopback (0: any free one); its clock runs clockOffsetSeconds ahead of this machine's.
    public GameServer(int port, long clockOffsetSeconds) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.clockOffsetSeconds = clockOffsetSeconds;
        setReuseAddr(true);
    }

    public String startOnLoopback() throws InterruptedException {
        start();
        started.await(10, TimeUnit.SECONDS);
        return "ws://127.0.0.1:" + getPort();
    }

    private int time() {
        return (int) (System.currentTimeMillis() / 1000L + clockOffsetSeconds);
    }

    // How many clients have connected so far.
    public synchronized int connections() {
        return connections;
    }

    // Sends a message of that type and body to every client.
    public void sendMessage(String type, String body) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("body", body);
        broadcast(message.toString());
    }

    public void closeClients() {
        for (WebSocket conn : getConnections()) {
            conn.close();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public synchronized void onOpen(WebSocket conn, ClientHandshake handshake) {
        connections++;
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        received.add(text);
        JsonObject request = JsonParser.parseString(text).getAsJsonObject();
        if (request.has("type") && "heartbeat".equals(request.get("type").getAsString())) {
            sendTimeMessage("{\"data\":{\"time\":" + time() + "}}");
        }
    }

    // TimeSync knows the time message by a hidden type name, which the placeholder
    // StringDecoder empties: the time message goes out with that empty type.
    public void sendTimeMessage(String body) {
        sendMessage("", body);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        e.printStackTrace();
    }
}
