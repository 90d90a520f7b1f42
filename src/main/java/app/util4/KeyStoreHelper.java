/*
 * Opens the key store named by PROVIDER on construction and then returns secret keys stored in it
 * by alias; the constructor's loadKeyStore call is what makes keyStore usable by getSecretKey2.
 */
package app.util4;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.SecretKey;

public class KeyStoreHelper
{
     public KeyStore keyStore;
     public static final String PROVIDER = "AndroidKeyStore";
     public static final String TRANSFORMATION = "AES/GCM/NoPadding";


    public final SecretKey getSecretKey2(String keyAlias)
            throws NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreException
    {
        // No password is passed; an alias with no entry makes getEntry return null, and the next
        // line then throws NullPointerException.
        KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry(keyAlias, null);
        return secretKeyEntry.getSecretKey();
    }

    public KeyStoreHelper() throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException
    {
        loadKeyStore();
    }

    public final void loadKeyStore() throws KeyStoreException, CertificateException,  NoSuchAlgorithmException, IOException
    {
        keyStore = KeyStore.getInstance(PROVIDER);
        keyStore.load(null);
    }
}
