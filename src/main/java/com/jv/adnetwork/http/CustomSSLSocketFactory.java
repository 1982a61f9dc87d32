/*
 * Builds TLS connections for the Apache HTTP client in two steps. connectSocket opens a plain TCP
 * socket, connects it with the connection timeout and sets the read timeout. createSocket(Socket,
 * ...) then layers an SSLSocket from the default factory on top, turns on HTTPS host name checking
 * and finishes the handshake. isSecure tells the client which sockets carry TLS.
 */
package com.jv.adnetwork.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The https socket factory that HttpClient registers: the JVM's default SSL, its trust store and
 * host name checking, over plain sockets that honour the connection and socket timeouts.
 */
public class CustomSSLSocketFactory implements LayeredSocketFactory {

  private final SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();

  @Override
  public Socket createSocket() throws IOException {
    return new Socket();
  }

  @Override
  public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
      int localPort, HttpParams params) throws IOException {
    Socket socket = (sock != null) ? sock : createSocket();
    if ((localAddress != null) || (localPort > 0)) {
      // Binds only when a local address or port was asked for. Math.max turns a negative port into
      // 0, so a given address with port -1 binds to any free port.
      socket.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));
    }
    socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
    socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
    // With autoClose true, closing the SSL socket also closes the plain socket beneath it.
    return createSocket(socket, host, port, true);
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, host, port, autoClose);
    SSLParameters parameters = sslSocket.getSSLParameters();
    parameters.setEndpointIdentificationAlgorithm("HTTPS");
    sslSocket.setSSLParameters(parameters);
    // Handshaking here makes a certificate or host name mismatch fail inside connectSocket as an
    // IOException, before any request bytes are written.
    sslSocket.startHandshake();
    return sslSocket;
  }

  @Override
  public boolean isSecure(Socket sock) {
    return sock instanceof SSLSocket;
  }
}
