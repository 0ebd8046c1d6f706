/*
 * decode is a static call needing no instance, and its body reads neither the bytes nor the key.
 */
package strings;

/**
 * Placeholder for the decoder of the strings that the code hides from a reader.
 * It decodes nothing and returns an empty string: the hidden strings stay hidden,
 * so every result built from one is empty here. This is not a stand-in to be improved.
 */
public class StringDecoder {
    public static String decode(byte[] data, String key) {
        return "";
    }
}
