/*
 * Makes sure a keystore key exists for a given KeyGenParameterSpec. ensureKeyAlias checks the
 * spec, looks up its alias in the keystore provider and generates the key only when the alias is
 * missing. It then returns the alias, which callers such as KeysetCrypto use to build a master key
 * URI. defaultSpec is built once at class load with a 256-bit size and one block mode and padding.
 */
package crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

import strings.StringDecoder;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeystoreHelper {
  private static final int keySizeBits = 256;
  
  private static String keyStoreProvider = StringDecoder.decode(
    new byte[]{}, 
    ""
  );
  
  static final String masterKeyAlias = StringDecoder.decode(
          new byte[]{}, 
          ""
        );
  
  static String keyAlias = StringDecoder.decode(
          new byte[]{}, 
          ""
        );
  
  @NonNull
  public static final KeyGenParameterSpec defaultSpec = buildSpec(StringDecoder.decode(
          new byte[]{}, 
          ""
        ));
  
  @NonNull
  private static KeyGenParameterSpec buildSpec(@NonNull String alias) {
    // Purpose 3 is PURPOSE_ENCRYPT | PURPOSE_DECRYPT, which validateSpec requires exactly.
    return (new KeyGenParameterSpec.Builder(alias, 3))
      .setBlockModes(new String[] { StringDecoder.decode(
          new byte[]{}, 
          ""
        ) })
      .setEncryptionPaddings(new String[] { StringDecoder.decode(
          new byte[]{}, 
          ""
)  })
      .setKeySize(keySizeBits)
      .build();
  }
  
  @NonNull
  private static KeyGenParameterSpec defaultSpecForAlias() {
    return buildSpec(keyAlias);
  }
  
  @NonNull
  public static String ensureKeyAlias(@NonNull KeyGenParameterSpec spec) throws GeneralSecurityException, IOException {
    // Validation runs first so a spec with the wrong size or purposes never creates a key. An
    // existing alias is reused as is, so changing buildSpec does not alter a key already stored.
    validateSpec(spec);
    if (!keyExists(spec.getKeystoreAlias()))
      generateKey(spec); 
    return spec.getKeystoreAlias();
  }
  
  private static void validateSpec(KeyGenParameterSpec spec) {
    // Only 256-bit specs pass; e.g. a 128-bit spec throws IllegalArgumentException with its size
    // in the message.
    if (spec.getKeySize() != keySizeBits)
      throw new IllegalArgumentException(StringDecoder.decode(
          new byte[]{}, 
          ""
        ) + 
          spec.getKeySize() + 
          StringDecoder.decode(
          new byte[]{}, 
          ""
        )); 
    if (spec.getBlockModes().equals(new String[] { StringDecoder.decode(
          new byte[]{}, 
          ""
        ) }))
      throw new IllegalArgumentException(StringDecoder.decode(
          new byte[]{}, 
          ""
        ) + 
          Arrays.toString(spec.getBlockModes())); 
    if (spec.getPurposes() != 3)
      throw new IllegalArgumentException(StringDecoder.decode(
          new byte[]{}, 
          ""
        ) + 
          spec.getPurposes()); 
    if (spec.getEncryptionPaddings().equals(new String[] { StringDecoder.decode(
          new byte[]{}, 
          ""
      
        )}))
      throw new IllegalArgumentException(StringDecoder.decode(
          new byte[]{}, 
          ""
        ) + 
          Arrays.toString(spec.getEncryptionPaddings())); 
  }
  
  private static void generateKey(@NonNull KeyGenParameterSpec spec) throws GeneralSecurityException {
    KeyGenerator keyGen = KeyGenerator.getInstance(StringDecoder.decode(
          new byte[]{}, 
          ""
        ), keyStoreProvider);
    // The generated key is not returned; the provider keeps it under the spec's alias, which
    // keyExists finds on later calls.
    keyGen.init(spec);
    keyGen.generateKey();
  }
  
  private static boolean keyExists(@NonNull String alias) throws GeneralSecurityException, IOException {
    KeyStore ks = KeyStore.getInstance(keyStoreProvider);
    // load(null) initialises the provider's keystore without a stream or password before the alias
    // lookup.
    ks.load(null);
    return ks.containsAlias(alias);
  }
}
