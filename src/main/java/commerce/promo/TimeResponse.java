/*
 * Gson target for JSON shaped as error plus data holding time; a body without data leaves data
 * null.
 */
package commerce.promo;

/**
 * The body of the server's time message.
 */
public class TimeResponse {
    public String error;
    public Data data;

    public static class Data {
        // seconds
        public int time;
    }
}
