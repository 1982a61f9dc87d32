/*
 * Wraps one shared Apache DefaultHttpClient for the SDK, with plain http on port 80 and https
 * through CustomSSLSocketFactory on 443. get and both post methods set common headers and hand the
 * request to getResponse. getResponse records the request so cancel can abort it, executes it, and
 * returns the body as text through read. Cookies stay in the client's store across all requests
 * until clearCookies is called.
 */
package com.jv.adnetwork.http;

import android.os.Build;
import android.util.Log;

import com.jv.adnetwork.utils.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

  /**
   * Shared by every request. Its cookie store persists between calls.
   */
  private DefaultHttpClient client;
  /**
   * Requests now executing. Access is guarded by the list's own lock, because getResponse is not
   * synchronized on the instance.
   */
  private List<HttpUriRequest> requests;
  private static HttpClient instance;

  static final public int DEFAULT_BUFFER_SIZE = 8192;
  static final public int HTTP_PORT = 80;
  static final public int HTTPS_PORT = 443;

  static final private String USER_AGENT_TEMPLATE = "Mozilla/5.0 (Linux; U; Android {0}; en-us; {1}/{2}) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/ 530.17";
  /**
   * Built once when the class loads; {0}, {1} and {2} take the OS release, device model and build
   * display id.
   */
  static final private String USER_AGENT = MessageFormat.format(USER_AGENT_TEMPLATE, Build.VERSION.RELEASE, Build.MODEL, Build.DISPLAY);

  static public final String LINE_SEPARATOR = System.getProperty("line.separator");
  /**
   * 30 000 ms, used for both the connect timeout and the socket read timeout.
   */
  static public final Integer SO_TIMEOUT = 30 * 1000; // socket and
  // connection timeouts

  static public final int JSON_OUTPUT_INDENT = 4;

  private HttpClient() {
      HttpParams params = new BasicHttpParams();
      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0);
      HttpProtocolParams.setContentCharset(params, "UTF-8");
      HttpProtocolParams.setUseExpectContinue(params, true);
      HttpConnectionParams.setConnectionTimeout(params, SO_TIMEOUT);
      HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
      HttpConnectionParams.setSocketBufferSize(params, DEFAULT_BUFFER_SIZE);

      SchemeRegistry schReg = new SchemeRegistry();
      schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), HTTP_PORT));
      schReg.register(new Scheme("https", new CustomSSLSocketFactory(), HTTPS_PORT));
      // The thread-safe manager lets several threads execute requests through this one client at
      // the same time.
      final ClientConnectionManager connMgr = new ThreadSafeClientConnManager(params, schReg);

      this.client = new DefaultHttpClient(connMgr, params);
      this.requests = new ArrayList<HttpUriRequest>();
  }

  public void clearCookies() {
      this.client.getCookieStore().clear();
  }

  /**
   * Synchronized, so concurrent first calls create only one instance.
   */
  public static synchronized HttpClient getInstance() {
      if (instance == null) {
          instance = new HttpClient();
      }
      return instance;
  }

  @Override
  protected Object clone() throws CloneNotSupportedException {
      // Blocks copying, so no second instance can be made by cloning.
      throw new CloneNotSupportedException("Singleton");
  }

  /**
   * Cancel all pending requests.
   */
  public final synchronized void cancel() {
      Log.d(Constants.APP_TAG, "Cancel all");
      synchronized (requests) {
          // Runs size() times and removes the head each time, which empties the list; abort stops
          // the request wherever it is executing. getResponse's finally later removes it again,
          // which does nothing once it is gone.
          for (int i = this.requests.size(); i > 0; i--) {
              HttpUriRequest request = this.requests.remove(0);
              request.abort();
          }
      }

      // Release the resources...
      ClientConnectionManager connMgr = client.getConnectionManager();
      connMgr.closeExpiredConnections();
      // A zero idle time closes every connection that is currently idle in the pool.
      connMgr.closeIdleConnections(0, TimeUnit.MILLISECONDS);
  }

  /**
   * Shutdown Apache HTTP client and release resources.
   */
  public final void shutdown() {
      // getInstance keeps returning this same object afterwards; it is not rebuilt.
      this.client.getConnectionManager().shutdown();
      Log.d(Constants.APP_TAG, "Http client have been shutdown");
  }

  public final String get(final String address) throws IOException {
      Log.i(Constants.APP_TAG, "GET " + address);

      HttpGet httpget = new HttpGet(address);
      httpget.setHeader("Accept", "*/*");
      httpget.setHeader("User-Agent", USER_AGENT);

      return getResponse(httpget);
  }

  public final String post(final String address, final JSONObject json) throws IOException {
      HttpPost httppost = new HttpPost(address);
      httppost.setHeader("Accept", "*/*");
      httppost.setHeader("Content-type", "application/json");
      httppost.setHeader("User-Agent", USER_AGENT);


      StringEntity se = new StringEntity(json.toString());

      httppost.setEntity(se);

      Log.i(Constants.APP_TAG, "POST to " + address);
      try {
          // Indented copy for the log only. A JSONException here is logged and the request is
          // still sent.
          Log.i(Constants.APP_TAG, json.toString(JSON_OUTPUT_INDENT));
      } catch (JSONException e) {
          Log.i(Constants.APP_TAG, e.getMessage());
      }
      return getResponse(httppost);
  }

  /**
   * Prints to standard output, not to the Android log.
   */
  public void printCookies() {
      List<Cookie> cookies = this.client.getCookieStore().getCookies();
      if (cookies.isEmpty()) {
          System.out.println("None");
      } else {
          for (int i = 0; i < cookies.size(); i++) {
              System.out.println("- " + cookies.get(i).toString());
          }
      }
  }

  /**
   * Sends the pairs as a form body; getPairs in the session manager supplies lists of this kind.
   */
  public final String post(final String address, final List<NameValuePair> params) throws IOException {
      HttpPost httppost = new HttpPost(address);
      httppost.setHeader("Accept", "*/*");
      httppost.setHeader("User-Agent", USER_AGENT);

      Log.i(Constants.APP_TAG, "!!! Request params to " + httppost.getURI().toString());
      // Only parameter names are logged, values may hold credentials
      for (NameValuePair nameValuePair : params) {
          Log.i(Constants.APP_TAG, nameValuePair.getName());
      }
      Log.i(Constants.APP_TAG,"  ");

      // The request will be sent as application/x-www-form-urlencoded 
      UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "ISO-8859-1");
      httppost.setEntity(entity);

      return getResponse(httppost);
  }

  private String getResponse(final HttpUriRequest request) throws IOException {
      synchronized (requests) {
          requests.add(request);
      }
      try {
          // Blocks until a response arrives or a timeout ends the call.
          final HttpResponse response = client.execute(request);
          // A non-200 status raises no exception: its body is logged and then returned like a
          // success, so callers must check the content.
          if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
              // Log the content of the answer if this not a success; buffered so it can be read again
              response.setEntity(new BufferedHttpEntity(response.getEntity()));
              log(response.getEntity().getContent());
          }
          return read(response.getEntity().getContent());
      } catch (UnknownHostException e) {
          // Callers see a plain IOException whose message names the cause type.
          throw new IOException("UnknownHostException");
      } catch (HttpHostConnectException e) {
          throw new IOException("HttpHostConnectException");
      } finally {
          // Runs on success and on failure, so the list holds only requests still executing.
          synchronized (requests) {
              requests.remove(request);
          }
      }
  }

  /**
   * Adds the platform line separator after every line, so lines "a" and "b" become "a" + sep + "b"
   * + sep. The reader uses the default charset. The stream is always closed, and a close error is
   * only logged.
   */
  private String read(final InputStream in) throws IOException {
      final BufferedReader reader = new BufferedReader(new InputStreamReader(in), DEFAULT_BUFFER_SIZE);
      final StringBuilder buffer = new StringBuilder();
      try {
          String line;
          while ((line = reader.readLine()) != null) {
              buffer.append(line).append(LINE_SEPARATOR);
          }
          final String result = buffer.toString();
          Log.i(Constants.APP_TAG, "Answer: " + result);
          return result;
      } finally {
          try {
              in.close();
          } catch (IOException e) {
              Log.d(Constants.APP_TAG, "IOException caught: " + e.getMessage());
          }
      }
  }

  /**
   * Writes each body line at debug level. The entity is buffered, so each getContent call returns
   * a fresh stream and closing this one still lets read get the body.
   */
  private void log(final InputStream in) throws IOException {
      final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      try {
          String line;
          while ((line = reader.readLine()) != null) {
              Log.d(Constants.APP_TAG, line);
          }
      } finally {
          try {
              in.close();
          } catch (IOException e) {
              Log.d(Constants.APP_TAG, "IOException caught: " + e.getMessage());
          }
      }
  }

}
