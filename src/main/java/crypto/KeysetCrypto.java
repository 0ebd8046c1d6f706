/*
 * Encrypts and decrypts strings with a Tink AEAD. Its keyset lives in shared preferences and is
 * protected by a keystore master key that KeystoreHelper creates on demand. One instance is built
 * lazily per process and reused. encrypt returns Base64 ciphertext and decrypt reverses it, with
 * optional associated data that must match between the two calls.
 */
package crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.aead.AeadFactory;
import com.google.crypto.tink.config.TinkConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import strings.StringDecoder;

@RequiresApi(api = Build.VERSION_CODES.M)
public class KeysetCrypto {
  private static KeysetCrypto instance;
  private final Aead aead;
  private final String packageName;
  private static final String prefFileName = StringDecoder.decode(
    new byte[]{}, 
    ""
  );
  private static final String keysetPrefix = StringDecoder.decode(
    new byte[]{}, 
    ""
  );
  
  /**
   * synchronized so that concurrent first calls build only one instance. The context passed on the
   * first call fixes the package name and preferences used for the life of the process.
   */
  public static synchronized KeysetCrypto getInstance(Context context) throws GeneralSecurityException, IOException {
    if (instance == null)
      instance = new KeysetCrypto(context); 
    return instance;
  }
  
  private KeysetCrypto(Context context) throws GeneralSecurityException, IOException {
    // Registers Tink's primitives before the keyset manager and AeadFactory below need them.
    TinkConfig.register();
    this.packageName = context.getPackageName();
    String keyAlias = KeystoreHelper.ensureKeyAlias(KeystoreHelper.defaultSpec);
    AndroidKeysetManager keysetManager = (new AndroidKeysetManager.Builder())
      .withKeyTemplate(EncryptionSchemes.KeysetScheme.DEFAULT.getKeyTemplate()) 
      .withSharedPref(context, 
        StringDecoder.decode(
          new byte[]{}, 
          ""
        ) + 
        context.getPackageName(), 
        StringDecoder.decode(
          new byte[]{}, 
          ""
        ) + 
        context.getPackageName())
      .withMasterKeyUri(StringDecoder.decode(
          new byte[]{}, 
          ""
        ) + keyAlias)
      .build();
    // Loads the keyset stored under the package-specific preference names. If none exists, it
    // creates one from the template and stores it wrapped by the master key.
    KeysetHandle keysetHandle = keysetManager.getKeysetHandle();
    this.aead = AeadFactory.getPrimitive(keysetHandle);
  }
  
  public String encrypt(final String data, final String associatedData) throws GeneralSecurityException {
    byte[] plaintext = data.getBytes(StandardCharsets.UTF_8);
    // Empty and null associated data are treated alike; decrypt must receive the same associated
    // data or authentication fails with GeneralSecurityException.
    byte[] encryptBin = this.aead
      .encrypt(plaintext, 
        TextUtils.isEmpty(associatedData) ? null : associatedData
        .getBytes(StandardCharsets.UTF_8));
    return Base64.encode(encryptBin);
  }
  
  public String decrypt(final String cipherText, final String associatedData) throws GeneralSecurityException {
    byte[] b64decode = Base64.decode(cipherText, Base64.DEFAULT);
    byte[] plaintext = this.aead
      .decrypt(b64decode, 
        TextUtils.isEmpty(associatedData) ? null : associatedData
        .getBytes(StandardCharsets.UTF_8));
    return StandardCharsets.UTF_8.decode(ByteBuffer.wrap(plaintext)).toString();
  }
}
