/*
 * Encrypts strings with a key the caller supplies. The key is forced to 16 characters, turned into
 * bytes, wrapped in a SecretKeySpec and used with a Cipher chosen by decoded transformation and
 * provider names, and ciphertext travels as Base64 text. Both methods return null instead of
 * throwing when anything fails, so callers must check for null.
 */
package crypto;

import android.text.TextUtils;

import com.google.crypto.tink.subtle.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import strings.StringDecoder;

public class AesCipher {
  public static String encrypt(String cleartext, String key) {
    try {
      // An empty or null key returns null before any cipher work.
      if (TextUtils.isEmpty(key)) {
        System.out.print(StringDecoder.decode(
          new byte[]{}, 
          ""));
        return null;
      } 
      // Fit the key to 16 characters: truncate or pad it.
      String keyToUse = key;
      int keySize = keyToUse.length();
      // Keys longer than 16 keep their first 16 characters, e.g. 20 → 16. Shorter keys get the
      // decoded filler appended once per missing character, e.g. a 10-character key gets 6
      // appends.
      if (keySize != 16)
      {
        if (keySize > 16) {
          keyToUse = keyToUse.substring(0, 16);
        } else if (keySize < 16) {
          int sub = 16 - keySize;
          for (int i = 0; i < sub; i++)
            keyToUse = keyToUse + StringDecoder.decode(
              new byte[]{}, 
              ""); 
        } 
      }
      byte[] raw = keyToUse.getBytes(
        StringDecoder.decode(
          new byte[]{}, 
          ""
        )
      );
      SecretKeySpec skeySpec = new SecretKeySpec(raw, 
        StringDecoder.decode(
          new byte[]{}, 
          ""));
      Cipher cipher = Cipher.getInstance(
        StringDecoder.decode(
          new byte[]{}, 
          ""), 
        StringDecoder.decode(
          new byte[]{}, 
          "")
      );
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
      byte[] encrypted = cipher.doFinal(cleartext.getBytes(StringDecoder.decode(
              new byte[]{}, 
              "")));
      // The raw cipher bytes are Base64 encoded so decrypt can take the string back.
      return Base64.encode(encrypted);
    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    } 
  }
  
  public static String decrypt(String cipherText, String key) {
    try {
      // Fit the key to 16 characters: truncate or pad it.
      String keyToUse = key;
      // Unlike encrypt there is no empty-key check: a null key throws here and the outer catch
      // returns null.
      int keySize = keyToUse.length();
      if (keySize != 16)
      {
        if (keySize > 16) {
          keyToUse = keyToUse.substring(0, 16);
        } else if (keySize < 16) {
          int sub = 16 - keySize;
          for (int i = 0; i < sub; i++)
            keyToUse = keyToUse + StringDecoder.decode(
              new byte[]{}, 
              ""); 
        } 
      }
      byte[] raw = keyToUse.getBytes(
        StringDecoder.decode(
          new byte[]{}, 
          "")
      );
      SecretKeySpec skeySpec = new SecretKeySpec(raw, 
        StringDecoder.decode(
          new byte[]{}, 
          ""
        ));
      Cipher cipher = Cipher.getInstance(
        StringDecoder.decode(
          new byte[]{}, 
          ""
        ), 
        StringDecoder.decode(
          new byte[]{}, 
          ""
        )
      );
      cipher.init(Cipher.DECRYPT_MODE, skeySpec);
      byte[] encrypted = Base64.decode(cipherText);
      // A wrong key, wrong padding or altered ciphertext fails in doFinal; this inner handler only
      // prints the message before returning null.
      try {
        byte[] original = cipher
          .doFinal(encrypted);
        return new String(original,
          StringDecoder.decode(
            new byte[]{}, 
            ""
        ));
      } catch (Exception e) {
        System.out.println(e.toString());
        return null;
      } 
    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    } 
  }
}
