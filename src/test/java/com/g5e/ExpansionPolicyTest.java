/*
 * Tests ExpansionPolicy's lookup of this build's expansion file over HTTPS. A key store made once
 * with keytool gives one TLS context, which the local server uses and every HttpsURLConnection
 * trusts. Each test starts that server and a local proxy, and the https proxy properties send all
 * requests to the proxy. The proxy records each CONNECT line and tunnels to the server, whatever
 * host was named. The requests queue collects the proxy's and the server's records in order,
 * answers collects each callback of the policy, and status picks the server's reply.
 */
package com.g5e;

import static org.junit.Assert.*;

import com.android.vending.licensing.m;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;

/** A local TLS server stands for files.example: the requests reach it through a local proxy's tunnel. */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ExpansionPolicyTest extends EngineTest {
  /**
   * Built once per class; it holds the server's key and trusts the same certificate.
   */
  static SSLContext tls;
  /**
   * Filled from the proxy and server threads: a CONNECT line, then the path the server got.
   */
  final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
  final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
  HttpsServer server;
  ServerSocket proxy;
  /**
   * Written by the test thread and read by the server's handler thread, hence volatile.
   */
  volatile int status;

  /** A certificate for files.example, made by the JDK's keytool; the client trusts it. */
  @BeforeClass
  public static void certify() throws Exception {
    final File store = File.createTempFile("files.example", ".p12");
    // Only the unique name is wanted: the empty file is removed so keytool creates the store
    // itself.
    store.delete();
    store.deleteOnExit();
    // waitFor lets keytool finish writing the store before it is loaded below.
    new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
      "-dname", "CN=files.example", "-ext", "SAN=dns:files.example", "-keystore", store.getPath(),
      "-storepass", "password").start().waitFor();
    final KeyStore keys = KeyStore.getInstance(store, "password".toCharArray());
    final KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keys, "password".toCharArray());
    final TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // The trust managers come from the same store, so the self-signed certificate is trusted. Its
    // SAN names files.example, so the host name check passes.
    trustManagers.init(keys);
    tls = SSLContext.getInstance("TLS");
    tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
    // HttpsURLConnections made from here on use this context and so trust the local server.
    HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
  }

  @Before
  public void serve() throws Exception {
    // Port 0 lets the system pick a free port, on loopback only.
    server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(tls));
    server.createContext("/", exchange -> {
      requests.add(exchange.getRequestURI().toString());
      // With 200 the reply declares 1234 bytes and sends that many zero bytes; for any other
      // status, -1 means no body.
      exchange.sendResponseHeaders(status, status == 200 ? 1234 : -1);
      if (status == 200)
        exchange.getResponseBody().write(new byte[1234]);
      exchange.close();
    });
    server.start();
    proxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
    // The proxy loop runs on its own thread, since accept blocks.
    new Thread(this::tunnel).start();
    // HttpURLConnection reads these for https URLs, so a request to files.example:443 goes through
    // the proxy as a CONNECT.
    System.setProperty("https.proxyHost", "127.0.0.1");
    System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
  }

  /** The proxy: it answers each CONNECT and joins the connection to the server. */
  void tunnel() {
    try {
      while (true) {
        // accept throws once stop() closes the socket, which ends the loop through the catch
        // below.
        final Socket client = proxy.accept();
        final BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
        // This is the CONNECT request line, e.g. "CONNECT files.example:443 HTTP/1.1"; the loop
        // after it skips the remaining headers up to their blank line.
        requests.add(request.readLine());
        while (!request.readLine().isEmpty());
        // The host named in CONNECT is ignored: every tunnel goes to the local server.
        final Socket origin = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
        // The client starts TLS only after this reply; its bytes then flow through the two pipes.
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
        pipe(client, origin);
        // One thread for each direction, so each side can send while the other does.
        pipe(origin, client);
      }
    } catch (IOException closed) {
    }
  }

  static void pipe(Socket from, Socket to) {
    new Thread(() -> {
      try {
        from.getInputStream().transferTo(to.getOutputStream());
        // Closing the other side when this one ends makes the opposite pipe's read end too.
        to.close();
      } catch (IOException closed) {
      }
    }).start();
  }

  @After
  public void stop() throws IOException {
    // Closing the proxy ends the tunnel thread's accept loop.
    proxy.close();
    server.stop(0);
    // Cleared so that later tests don't go through a closed proxy.
    System.clearProperty("https.proxyHost");
    System.clearProperty("https.proxyPort");
  }

  /**
   * Each callback of the policy is queued as text: allow, don't allow or error, with its number.
   */
  ExpansionPolicy ask() throws Exception {
    final ExpansionPolicy policy = new ExpansionPolicy(activity);
    policy.a(new m() {
      public void a(int reason) { answers.add("allow " + reason); }
      public void b(int reason) { answers.add("don't allow " + reason); }
      public void c(int errorCode) { answers.add("error " + errorCode); }
    });
    return policy;
  }

  String answer() throws Exception {
    // Waits up to 10 s; a missing answer gives null and fails the assert rather than hanging.
    return answers.poll(10, TimeUnit.SECONDS);
  }

  @Test
  public void findsThisBuildsExpansionFile() throws Exception {
    status = 200;
    final ExpansionPolicy policy = ask();
    assertEquals("allow 256", answer());
    // The proxy records its CONNECT line before the tunnel carries the request, so that line comes
    // first.
    assertEquals("CONNECT files.example:443 HTTP/1.1", requests.poll());
    // Version 1 and package com.g5e give main.1.com.g5e.obb, the name l.a builds.
    assertEquals("/extra/main.1.com.g5e.obb", requests.poll());
    assertEquals(1, policy.a());
    assertEquals("https://files.example/extra/main.1.com.g5e.obb", policy.a(0));
    assertEquals("main.1.com.g5e.obb", policy.b(0));
    // The size matches the 1234 bytes the server declared.
    assertEquals(1234, policy.c(0));
  }

  @Test
  public void noFileServerErrorAndNoServerAreToldApart() throws Exception {
    status = 404;
    final ExpansionPolicy policy = ask();
    // A 404 gives an error answer and no files.
    assertEquals("error 1", answer());
    assertEquals(0, policy.a());
    assertNull(policy.a(0));
    // A 500 and an unreachable server both give the same answer, which differs from the 404's.
    status = 500;
    ask();
    assertEquals("don't allow 291", answer());
    // Both are stopped, so the CONNECT itself fails.
    server.stop(0);
    proxy.close();
    ask();
    assertEquals("don't allow 291", answer());
  }
}
