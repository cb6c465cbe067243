/* Stand-in for the expansion downloader's HTTP client: it does the real request over HttpURLConnection
   (which honours the http(s).proxyHost settings) and answers with the status and headers. */
package com.android.vending.expansion.downloader.a;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicHttpResponse;

public class a {
  private final String userAgent;
  private HttpURLConnection connection;

  private a(String userAgent) {
    this.userAgent = userAgent;
  }

  public static a a(String userAgent, Context context) {
    return new a(userAgent);
  }

  public HttpResponse execute(HttpUriRequest request) throws IOException {
    connection = (HttpURLConnection)request.getURI().toURL().openConnection();
    connection.setRequestMethod(request.getMethod());
    connection.setRequestProperty("User-Agent", userAgent);
    final HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1,
      connection.getResponseCode(), connection.getResponseMessage());
    for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
      if (header.getKey() != null)
        for (String value : header.getValue())
          response.addHeader(header.getKey(), value);
    return response;
  }

  /** Closes the connection. */
  public void a() {
    if (connection != null)
      connection.disconnect();
  }
}
