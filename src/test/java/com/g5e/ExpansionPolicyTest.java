package com.g5e;

import static org.junit.Assert.*;

import com.android.vending.licensing.m;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A local server stands for files.example: the requests reach it as their proxy. */
public class ExpansionPolicyTest extends EngineTest {
  final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
  final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
  HttpServer server;
  volatile int status;

  @Before
  public void serve() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      requests.add(exchange.getRequestURI().toString());
      exchange.sendResponseHeaders(status, status == 200 ? 1234 : -1);
      if (status == 200)
        exchange.getResponseBody().write(new byte[1234]);
      exchange.close();
    });
    server.start();
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
  }

  @After
  public void stop() {
    server.stop(0);
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
  }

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
    return answers.poll(10, TimeUnit.SECONDS);
  }

  @Test
  public void findsThisBuildsExpansionFile() throws Exception {
    status = 200;
    final ExpansionPolicy policy = ask();
    assertEquals("allow 256", answer());
    assertEquals("http://files.example/extra/main.1.com.g5e.obb", requests.poll());
    assertEquals(1, policy.a());
    assertEquals("http://files.example/extra/main.1.com.g5e.obb", policy.a(0));
    assertEquals("main.1.com.g5e.obb", policy.b(0));
    assertEquals(1234, policy.c(0));
  }

  @Test
  public void noFileServerErrorAndNoServerAreToldApart() throws Exception {
    status = 404;
    final ExpansionPolicy policy = ask();
    assertEquals("error 1", answer());
    assertEquals(0, policy.a());
    assertNull(policy.a(0));
    status = 500;
    ask();
    assertEquals("don't allow 291", answer());
    server.stop(0);
    ask();
    assertEquals("don't allow 291", answer());
  }
}
