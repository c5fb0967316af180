/*
 * Checks certificate chains for TLS by first consulting a trust manager built from an app-local
 * keystore. If that check fails, it accepts expired or memorized leaf certificates, and otherwise
 * defers to a second, custom trust manager. The keystore is kept in a file in the app's files
 * directory. On first use that file is seeded with a bundled PEM certificate, and when the file
 * cannot be loaded as a keystore it is parsed as a certificate instead. Every change to the store
 * is written back to the file and rebuilds the default trust manager, so later checks see the new
 * entry.
 */
package com.vallalia.im.base.XmppPlugin;

import android.content.Context;
import android.util.SparseArray;

import com.vallalia.im.base.util.BinaryUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Enumeration;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MemorizingTrustManager implements X509TrustManager
{
    /**
     * Used both to load and to store the keystore file. A file that does not open with this
     * password falls through to the certificate-parsing path in loadKeyStore.
     */
    private final static String KEYSTORE_PASSWORD = "MTM";
    /**
     * Package-private so the nested hostname verifier can look up memorized certificates by
     * hostname. It is null when the default keystore type cannot be created.
     */
    KeyStore keyStore;
    /**
     * Built over keyStore and rebuilt by each save. It is null when the factory fails.
     */
    private X509TrustManager defaultTrustManager;
    Context context;
    /**
     * Consulted only after the default check fails and the leaf is neither expired nor memorized.
     */
    private X509TrustManager customTrustManager;
    private String certificateFileName = "certificate.pem";
    /**
     * Holds the seeded PEM text until the first save, and a saved keystore after that.
     */
    private File certificateFile;
    /**
     * Written to the certificate file only when that file does not exist yet.
     */
    private String defaultCertificatePem = "-----BEGIN CERTIFICATE-----\n" +
            "MIICyDCCAjGgAwIBAgIJAM0Eie5g3mVHMA0GCSqGSIb3DQEBBQUAMH0xCzAJBgNV\n" +
            "BAYTAkNOMQswCQYDVQQIDAJCSjELMAkGA1UEBwwCQkoxDjAMBgNVBAoMBVF1bmFy\n" +
            "MQ0wCwYDVQQLDAR0ZWNoMREwDwYDVQQDDAhlamFiYmVyZDEiMCAGCSqGSIb3DQEJ\n" +
            "ARYTeHVlamllLmJpQHF1bmFyLmNvbTAeFw0xNTA1MDQwMjUwMzZaFw0yNTA1MDEw\n" +
            "MjUwMzZaMH0xCzAJBgNVBAYTAkNOMQswCQYDVQQIDAJCSjELMAkGA1UEBwwCQkox\n" +
            "DjAMBgNVBAoMBVF1bmFyMQ0wCwYDVQQLDAR0ZWNoMREwDwYDVQQDDAhlamFiYmVy\n" +
            "ZDEiMCAGCSqGSIb3DQEJARYTeHVlamllLmJpQHF1bmFyLmNvbTCBnzANBgkqhkiG\n" +
            "9w0BAQEFAAOBjQAwgYkCgYEAptf+rAFKZ5+HYjfRB7SLcUwJgjFkl1mc9prI2Yyg\n" +
            "F79tH7w5jhTorrULJmFzh+Ro9tc1YnjkdjqI8TweiTq7lmEa96JxuqDpUjQvpBr7\n" +
            "UtHJGeixNC0SuIOT0b34XzmA6JX5WxjlnIXEMJGTayNmY10pL/xNWk+OkHBm8K5c\n" +
            "27ECAwEAAaNQME4wHQYDVR0OBBYEFMbyLKxSCW2lGgPv9PkoObLWlO6OMB8GA1Ud\n" +
            "IwQYMBaAFMbyLKxSCW2lGgPv9PkoObLWlO6OMAwGA1UdEwQFMAMBAf8wDQYJKoZI\n" +
            "hvcNAQEFBQADgYEAjMPIDeTJzVx6CRwGygFOQGXPsvOL4p3lQA2izHwIy0R6cDkC\n" +
            "zd8vpSLUrqtEzJSzfNyzqmYROgaX7FUD8mKkQycnnG46yevVF2dWUCslwfOMwfin\n" +
            "8nWfXremv5s2fcI/DiJnx4MWOFlwZDkI4kXWmqTdmmx4jqZfoLBfVgEvkEo=\n" +
            "-----END CERTIFICATE-----";

    /**
     * With a null KeyStore, TrustManagerFactory.init uses the platform's default trust anchors, so
     * the fallback trusts the system certificates.
     */
    public MemorizingTrustManager(Context master)
    {
        initialize(master);
        // initialize must run first, because createTrustManager reads the keyStore it loads.
        defaultTrustManager = createTrustManager(keyStore);
        customTrustManager = createTrustManager((KeyStore) null);
    }

    /**
     * Lets the caller supply the fallback. With null, a chain that fails the keystore check is
     * accepted only if its leaf is expired or memorized.
     */
    public MemorizingTrustManager(Context master,
                                  X509TrustManager customTrustManager)
    {
        initialize(master);
        defaultTrustManager = createTrustManager(keyStore);
        this.customTrustManager = customTrustManager;
    }

    /**
     * The order matters: context must be set before the files directory is resolved, and the file
     * must exist before loadKeyStore opens it.
     */
    private void initialize(Context context)
    {
        this.context = context;
        certificateFile = ensureCertificateFile();
        keyStore = loadKeyStore();
    }

    private File ensureCertificateFile()
    {
        File file = new File(context.getFilesDir(),
                certificateFileName);
        // Writes only when the file is absent, so a keystore saved later is never replaced by the
        // seed. A failed write is only printed.
        if (!file.exists())
        {
            try
            {
                BufferedWriter bw = new BufferedWriter(new FileWriter(file));
                bw.write(defaultCertificatePem);
                bw.flush();
                bw.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Returns a one-element array holding a new manager that uses the platform's trust anchors as
     * its fallback.
     */
    public static X509TrustManager[] getInstanceList(Context context)
    {
        return new X509TrustManager[] { new MemorizingTrustManager(context) };
    }

    public Enumeration<String> getCertificates()
    {
        try
        {
            // Keystore errors are rethrown as unchecked RuntimeException, here and in
            // getCertificate.
            return keyStore.aliases();
        }
        catch (KeyStoreException e)
        {
            throw new RuntimeException(e);
        }
    }

    public Certificate getCertificate(String alias)
    {
        try
        {
            return keyStore.getCertificate(alias);
        }
        catch (KeyStoreException e)
        {
            throw new RuntimeException(e);
        }
    }

    public void deleteCertificate(String alias) throws KeyStoreException
    {
        // Persisting also rebuilds the default trust manager, so the removed certificate stops
        // being trusted by later checks.
        keyStore.deleteEntry(alias);
        saveKeyStore();
    }

    /**
     * Wrap a hostname verifier so that certificates rejected by it are
     * accepted only when memorized for the host.
     */

    public HostnameVerifier wrapHostnameVerifier(HostnameVerifier defaultVerifier)
    {
        // Rejecting null here means verify can call the wrapped verifier without checking it.
        if (defaultVerifier == null)
            throw new IllegalArgumentException(
                    "The default verifier may not be null");

        HostnameVerifier mtmVerifier = new MemorizingTrustManager$MemorizingHostnameVerifier(
                this, defaultVerifier);

        return mtmVerifier;
    }


    /**
     * Returns the first X509TrustManager the factory yields for the store. It returns null when
     * none is offered, or when creating or initializing the factory throws, since every exception
     * is swallowed.
     */
    private static X509TrustManager createTrustManager(KeyStore store)
    {
        try
        {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init(store);
            for (TrustManager t : tmf.getTrustManagers())
            {
                if (t instanceof X509TrustManager)
                {
                    return (X509TrustManager) t;
                }
            }
        }
        catch (Exception e)
        {

        }

        return null;
    }

    /**
     * Produces the store in tiers. It returns null if the default keystore type is unavailable. If
     * the file holds a keystore saved with KEYSTORE_PASSWORD, the store is loaded from it.
     * Otherwise the file is read as a single certificate, which is stored under its subject DN. A
     * missing file, or a certificate that fails to parse, leaves an empty but usable store.
     */
    private KeyStore loadKeyStore()
    {
        KeyStore loadedKeyStore = null;
        try
        {
            loadedKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        }
        catch (KeyStoreException e)
        {
            return loadedKeyStore;
        }
        try
        {
            // Initializes an empty store first, because KeyStore lookups and additions throw until
            // load has been called; a missing file then still leaves a working store.
            loadedKeyStore.load(null, null);
            FileInputStream fis = new FileInputStream(certificateFile);
            try
            {
                // When the file still holds the seeded PEM text rather than a saved keystore, this
                // load throws and control moves to the fallback below.
                loadedKeyStore.load(fis, KEYSTORE_PASSWORD.toCharArray());
            }
            finally
            {
                fis.close();
            }
        }
        catch (FileNotFoundException e)
        {

        }
        catch (Exception ex)
        {
            try
            {
                // Starts again from an empty store, so that nothing from the failed load remains.
                loadedKeyStore.load(null, null);
                FileInputStream pemStream = new FileInputStream(certificateFile);
                try
                {
                    X509Certificate bundled = (X509Certificate) CertificateFactory
                            .getInstance("X.509").generateCertificate(pemStream);
                    // The subject DN string is the alias, the same scheme used by addCertificate
                    // and storeLeafCertificate.
                    loadedKeyStore.setCertificateEntry(
                            bundled.getSubjectDN().toString(), bundled);
                }
                finally
                {
                    pemStream.close();
                }
            }
            catch (Exception e)
            {

            }
        }
        return loadedKeyStore;
    }

    /**
     * Adds the entry, or replaces the certificate already under that alias, and then persists. If
     * the keystore rejects the entry, nothing is saved.
     */
    private void setCertificateEntry(String alias, Certificate certificate)
    {
        try
        {
            keyStore.setCertificateEntry(alias, certificate);
        }
        catch (KeyStoreException e)
        {
            return;
        }
        saveKeyStore();
    }

    private void addCertificate(X509Certificate certificate)
    {
        // Two certificates with the same subject DN share an alias, so adding the second replaces
        // the first.
        String alias = certificate.getSubjectDN().toString();
        setCertificateEntry(alias, certificate);
    }

    private void saveKeyStore()
    {
        // Rebuilt before writing, so checks in memory see the change even when writing the file
        // fails. Write errors are swallowed.
        defaultTrustManager = createTrustManager(keyStore);
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(certificateFile);
            // After this first succeeds, the file holds a keystore instead of PEM text, so later
            // loads take the keystore path.
            keyStore.store(fos, KEYSTORE_PASSWORD.toCharArray());
        }
        catch (Exception ex)
        {
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    private boolean isCertificateStored(X509Certificate certificate)
    {
        try
        {
            // Matches by certificate content rather than by alias, so a memorized certificate is
            // found whatever name it was stored under. A keystore error counts as not stored.
            boolean isStored = keyStore.getCertificateAlias(certificate) != null;
            return isStored;
        }
        catch (KeyStoreException e)
        {
            return false;
        }
    }

    /**
     * Checks whether the Throwable or one of its causes is a
     * CertificateExpiredException.
     *
     * @param e Throwable to check
     * @return true if a CertificateExpiredException was found, otherwise false
     */
    private static boolean isCausedByExpiry(Throwable e)
    {
        // Walks the cause chain. For example, a CertificateException whose cause is a
        // CertificateExpiredException returns true after one step, and a chain that ends without
        // one returns false.
        while (!(e instanceof CertificateExpiredException))
        {
            e = e.getCause();
            if (e == null)
                return false;
        }
        return true;
    }

    /**
     * Accepts a chain by returning normally and rejects it by throwing RuntimeException, not
     * CertificateException.
     */
    public void checkCertTrusted(X509Certificate[] chain, String authType,
                                 boolean isServer)
    {
        try
        {
            if (isServer)
                defaultTrustManager.checkServerTrusted(chain, authType);
            else
                defaultTrustManager.checkClientTrusted(chain, authType);
        }
        catch (CertificateException e)
        {

            // Only the default manager's exception is examined for expiry, and chain[0] is taken
            // as the leaf.
            boolean isExpiredException = isCausedByExpiry(e);

            // expired certificates and certificates stored in our keystore
            // are accepted without further checks
            if (!isExpiredException && !isCertificateStored(chain[0]))
            {
                try
                {
                    if (customTrustManager == null)
                        throw e; // no other trust manager, the chain is rejected below
                    // let the custom trust manager check the chain;
                    // if it fails, the chain is rejected
                    if (isServer)
                        customTrustManager.checkServerTrusted(chain, authType);
                    else
                        customTrustManager.checkClientTrusted(chain, authType);
                }
                catch (CertificateException e3)
                {
                    // Both the custom manager's rejection and the rethrown original exception end
                    // up here and are wrapped unchecked.
                    throw new RuntimeException(e3);
                }
            }
        }
    }

    private void storeLeafCertificate(X509Certificate[] chain)
    {
        // Only the leaf is memorized, under its subject DN, and setCertificateEntry also persists
        // it.
        X509Certificate leafCert = chain[0];
        setCertificateEntry(leafCert.getSubjectDN().toString(), leafCert);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
    {
        // Both check methods delegate to checkCertTrusted, and the flag picks client or server
        // checking on each underlying manager.
        checkCertTrusted(chain, authType, false);
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain,
                                   final String authType)
    {
        checkCertTrusted(chain, authType, true);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        // Reports only the custom manager's issuers; certificates held in the keystore are not
        // included.
        return customTrustManager.getAcceptedIssuers();
    }

    private static String getCertificateFingerprint(X509Certificate cert,
                                                    String algorithm)
    {
        String hexString;
        try
        {
            // Despite its name, the digest uses whatever algorithm is passed in, SHA-256 or SHA-1
            // in appendCertificateInfo.
            final MessageDigest sha1 = MessageDigest.getInstance(algorithm);
            final byte[] encoded = cert.getEncoded();
            sha1.update(encoded);
            // Hashes the DER encoding and turns the digest into hex through BinaryUtil.
            hexString = BinaryUtil.bytesToHex(sha1.digest());
        }
        catch (CertificateEncodingException e)
        {
            // On encoding or algorithm failure, the exception's message is returned in place of a
            // fingerprint.
            hexString = e.getMessage();
        }
        catch (NoSuchAlgorithmException e)
        {
            hexString = e.getMessage();
        }
        return hexString;
    }

    /**
     * Appends a readable block that starts and ends with a newline. It lists the subject, then the
     * validity range as yyyy-MM-dd dates in the default time zone, the SHA-256 and SHA-1
     * fingerprints, and the issuer, each on its own line.
     */
    private static void appendCertificateInfo(StringBuffer si,
                                              X509Certificate cert)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        si.append("\n");
        si.append(cert.getSubjectDN().toString());
        si.append("\n");
        si.append(sdf.format(cert.getNotBefore()));
        si.append(" - ");
        si.append(sdf.format(cert.getNotAfter()));
        si.append("\nSHA-256: ");
        si.append(getCertificateFingerprint(cert, "SHA-256"));
        si.append("\nSHA-1: ");
        si.append(getCertificateFingerprint(cert, "SHA-1"));
        si.append("\nSigned by: ");
        si.append(cert.getIssuerDN().toString());
        si.append("\n");
    }

    /**
     * Memorizes the certificate under the given origin rather than its subject DN. When origin is
     * a lowercased hostname, the hostname verifier can find the certificate. It returns true
     * whether or not storing succeeded.
     */
    final boolean acceptCertificate(X509Certificate certificate, String origin)
    {
        setCertificateEntry(origin, certificate);
        return true;
    }

    /**
     * Static, so a single map keyed by int is shared by every instance.
     */
    private static SparseArray<MemorizingTrustManager$MTMDecision> decisions = new SparseArray<MemorizingTrustManager$MTMDecision>();
}
