/*
 * A plain data holder with public mutable fields and no checks; both fields stay null until set.
 */
package messages;

/**
 * One message from the server: its type and its body, which is JSON text.
 */
public class BillingEvent {
    public String type;
    public String body;
}
