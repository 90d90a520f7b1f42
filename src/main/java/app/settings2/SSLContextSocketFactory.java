/*
 * Apache HttpClient socket factory whose sockets come from its own SSLContext rather than the
 * superclass's; the truststore given to the constructors reaches only the superclass.
 */
package app.settings2;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLContextSocketFactory extends SSLSocketFactory {

    public SSLContext sslContext;
    public SSLContextSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        sslContext = SSLContext.getInstance("TLS");

        // Platform default trust managers verify the server certificates.
        sslContext.init(null, null, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket, then checks the host name with the
        // inherited verifier, which throws an IOException on a mismatch instead of returning the
        // socket.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from the same context.
        return sslContext.getSocketFactory().createSocket();
    }

    public SSLContextSocketFactory(SSLContext sslContext, KeyStore truststore) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        SSLContext.getInstance("TLS");
        this.sslContext = sslContext;
    }

}
