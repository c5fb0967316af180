package com.vallalia.im.base.XmppPlugin;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class MemorizingTrustManager$MemorizingHostnameVerifier implements HostnameVerifier
{
    final MemorizingTrustManager manager;
    private HostnameVerifier defaultVerifier;

    public MemorizingTrustManager$MemorizingHostnameVerifier(MemorizingTrustManager manager, HostnameVerifier basicVerifier)
    {
        this.manager = manager;
        defaultVerifier = basicVerifier;
    }

    @Override
    public boolean verify(String hostname, SSLSession session)
    {
        if (defaultVerifier.verify(hostname, session))
        {
            // if the default verifier accepts the hostname, we are fine
            return true;
        }

        boolean trusted = false;

        try
        {
            X509Certificate x509c = (X509Certificate) session.getPeerCertificates()[0];

            // if the cert is stored in our keystore under the hostname, we can skip it
            String storedAlias = hostname.toLowerCase(Locale.US);
            Certificate storedCert = manager.keyStore.getCertificate(storedAlias);

            if (x509c.equals(storedCert))
            {
                trusted = true;
                return trusted;
            }

            // otherwise the hostname does not match and the certificate is rejected
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }


        return trusted;
    }
}
