/*
 * Gson writes this as {"type":"heartbeat"}, the exact text that SocketTest waits for.
 */
package requests;

/**
 * The heartbeat that TimeSync sends to the server; the server answers with its time.
 */
public class HeartbeatRequest {
    public String type = "heartbeat";
}
