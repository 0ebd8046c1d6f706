/*
 * The single scheme DEFAULT maps to Tink's AES-256-GCM AEAD key template, taken from
 * AesGcmKeyManager on each call.
 */
package crypto;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.aead.AesGcmKeyManager;

/**
 * How KeysetCrypto makes its keyset.
 */
public final class EncryptionSchemes {

    public enum KeysetScheme {
        DEFAULT;

        public KeyTemplate getKeyTemplate() {
            return AesGcmKeyManager.aes256GcmTemplate();
        }
    }
}
