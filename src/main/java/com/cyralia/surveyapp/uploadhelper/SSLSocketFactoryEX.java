/*
 * Provides a TLS socket factory whose server checks use a supplied truststore, and on API level 20
 * and above it adds a fixed list of cipher suites to each socket it creates. Every createSocket
 * overload follows the same path: it takes the socket factory of the shared sslContext, creates
 * the socket through it, and then passes the socket to setEnabledCipherSuites when the level check
 * holds. The constructor must finish initializing sslContext before any overload is called.
 */
package com.cyralia.surveyapp.uploadhelper;

import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class SSLSocketFactoryEX extends SSLSocketFactory {
    /**
     * The context is created at field initialization, so a NoSuchAlgorithmException from
     * getInstance surfaces through the constructor's throws clause. All overloads share this one
     * instance.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public SSLSocketFactoryEX(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super();

        // Validate server certificates against the given truststore (system default when null)
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(truststore);
        // The null key managers and null random source leave those choices to the provider's
        // defaults, while the trust managers come from the truststore above.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
    }


    /**
     * These two report no suites. The suites a socket actually uses are set on each socket in
     * setEnabledCipherSuites.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    /**
     * This overload layers TLS over an already connected socket. If autoClose is true, closing the
     * TLS socket also closes the underlying socket.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {


        SSLSocketFactory socketFactory = sslContext.getSocketFactory();
        Socket conectedSocket = socketFactory.createSocket(socket, host, port,
                autoClose);
        // Below API level 20, the socket keeps whatever suites the provider enables by default.
        if (Build.VERSION.SDK_INT >= 20) {
            setEnabledCipherSuites(conectedSocket);
        }

        return conectedSocket;
    }

    /**
     * A socket that is not an SSLSocket is returned unchanged.
     */
    void setEnabledCipherSuites(Socket socket) {
        if(socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;

            String[] cipherSuites = new String[]{
                    "TLS_EMPTY_RENEGOTIATION_INFO_SCSV",
                    "TLS_FALLBACK_SCSV",
                    "TLS_RSA_WITH_AES_128_CBC_SHA",
                    "TLS_RSA_WITH_AES_128_GCM_SHA256",
                    "TLS_RSA_WITH_AES_256_CBC_SHA",
                    "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA",
                    "TLS_RSA_WITH_AES_256_GCM_SHA384"
            };


            // Keep the provider's enabled suites first, then add the fixed list.
            Set<String> enabledSuites = new LinkedHashSet<>(Arrays.asList(sslSocket.getEnabledCipherSuites()));
            // Because the set is a LinkedHashSet, a fixed suite that the provider already enables
            // keeps its original place and appears only once. For example, 10 provider suites plus
            // 2 new ones from this list give 12 names.
            enabledSuites.addAll(Arrays.asList(cipherSuites));
            sslSocket.setEnabledCipherSuites(enabledSuites.toArray(new String[0]));

        }
    }


    /**
     * This overload opens a new connection to the host and port and then applies the same suite
     * additions.
     */
    @Override
    public Socket createSocket(String host, int port)
            throws IOException, UnknownHostException {
        SSLSocketFactory socketFactory = sslContext.getSocketFactory();
        Socket conectedSocket = socketFactory.createSocket(host, port);
        if (Build.VERSION.SDK_INT >= 20) {
            setEnabledCipherSuites(conectedSocket);
        }
        return conectedSocket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress,
                               int localPort) throws IOException, UnknownHostException {
        SSLSocketFactory socketFactory = sslContext.getSocketFactory();
        Socket conectedSocket = socketFactory.createSocket(host, port, localAddress, localPort);
        if (Build.VERSION.SDK_INT >= 20) {
            setEnabledCipherSuites(conectedSocket);
        }
        return conectedSocket;
    }

    /**
     * Same as the host-based overloads, but it connects to an address that is already resolved.
     */
    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        SSLSocketFactory socketFactory = sslContext.getSocketFactory();
        Socket conectedSocket = socketFactory.createSocket(address, port);
        if (Build.VERSION.SDK_INT >= 20) {
            setEnabledCipherSuites(conectedSocket);
        }
        return conectedSocket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                               int localPort) throws IOException {
        SSLSocketFactory socketFactory = sslContext.getSocketFactory();
        Socket conectedSocket = socketFactory.createSocket(address, port, localAddress, localPort);
        if (Build.VERSION.SDK_INT >= 20) {
            setEnabledCipherSuites(conectedSocket);
        }
        return conectedSocket;
    }



}
