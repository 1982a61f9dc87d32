/*
 * Robolectric tests that run SessionDataManager against a local AdNetworkServer. Each test points
 * DataManager at the server, starts AdmobActivity so the library has a context, and clears the
 * singleton's credentials. It then calls startSession, waits for the pending DataTasks with
 * finishTasks, and checks three things: the session id, the sessions the server recorded, and what
 * was logged under JVAdNetwork. The cases are a new and a repeated session, a missing app id, an
 * unknown endpoint, a locale change and a refused connection.
 */
package com.jv.adnetwork.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adserver.AdNetworkServer;

import com.jv.adnetwork.http.HttpClient;
import com.jv.adnetwork.task.DataTask;
import com.obroLio.HealingwithHerbs.AdmobActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SessionDataManagerTest {

  private AdNetworkServer server;
  private String base;
  private final SessionDataManager session = SessionDataManager.getInstance();
  private final Locale locale = Locale.getDefault();

  @Before
  public void startServerAndActivity() throws IOException {
    server = new AdNetworkServer(0);
    base = "http://127.0.0.1:" + server.getPort() + "/";
    DataManager.getInstance().setBaseUrl(base);
    // The activity is started before any session so that ContextHolder has a context when the
    // form's device fields are read.
    Robolectric.buildActivity(AdmobActivity.class).setup();
    // SessionDataManager is a singleton shared by all tests, so credentials left by an earlier
    // test are cleared here.
    session.setAppId("");
    session.setSignature("");
  }

  @After
  public void stopServer() {
    server.stop();
    // Restores the locale that languageChangeEmptiesTheSessionAndCredentials changes.
    Locale.setDefault(locale);
  }

  /** Waits for the library's running tasks and delivers their results on the main looper. */
  static void finishTasks() throws Exception {
    // The list is copied because finished tasks are removed from DataManager.tasks. get blocks
    // until each background run ends, and idling the main looper then delivers the results, after
    // which the list must be empty.
    for (DataTask task : new ArrayList<DataTask>(DataManager.getInstance().tasks)) {
      task.get();
    }
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(DataManager.getInstance().tasks.isEmpty());
  }

  static List<String> logged(String tag, int priority) {
    List<String> messages = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      // item.type holds the Log priority, for example Log.INFO or Log.ERROR.
      if (item.type == priority) {
        messages.add(item.msg);
      }
    }
    return messages;
  }

  @Test
  public void startSessionPostsTheFormAndKeepsTheIdThatTheServerGave() throws Exception {
    session.startSession("app", "sig");
    finishTasks();
    String first = session.getSessionId();
    assertEquals("app", server.sessions.get(first));
    List<String> names = logged("JVAdNetwork", android.util.Log.INFO);
    // Each form field name appears as an INFO message, so this checks that all twelve fields were
    // sent.
    assertTrue(names.containsAll(Arrays.asList("app_id", "signature", "language_code", "country_code", "os_version",
        "device_model", "response_type", "device_id", "uid", "app_version", "sdk_version", "current_datetime")));

    // The no-argument call reuses the stored credentials. The server hands out a new id, which it
    // maps to the same app.
    session.startSession();
    finishTasks();
    assertNotEquals(first, session.getSessionId());
    assertEquals("app", server.sessions.get(session.getSessionId()));
  }

  @Test
  public void otherAnswerEmptiesTheIdAndMissingCredentialsSendNothing() throws Exception {
    session.startSession("app", "sig");
    finishTasks();
    String id = session.getSessionId();

    session.setAppId("");
    session.setSignature("");
    // With an empty app id nothing is posted. The id stays, an error is logged, and the server
    // still holds only the first session.
    session.startSession("", "sig");
    finishTasks();
    assertEquals(id, session.getSessionId());
    assertTrue(logged("JVAdNetwork", android.util.Log.ERROR).contains("No app id was setted!"));
    assertEquals(1, server.sessions.size());

    // An endpoint the server does not know gets an answer other than a session. That answer
    // empties the id and logs the server's message.
    DataManager.getInstance().setBaseUrl(base + "missing/");
    session.setAppId("app");
    session.setSignature("sig");
    session.startSession();
    finishTasks();
    assertEquals("", session.getSessionId());
    assertTrue(logged("JVAdNetwork", android.util.Log.ERROR).contains("unknown endpoint"));
  }

  @Test
  public void languageChangeEmptiesTheSessionAndCredentials() throws Exception {
    Locale.setDefault(Locale.ENGLISH);
    session.startSession("app", "sig");
    finishTasks();
    assertFalse(session.getSessionId().isEmpty());

    // Changing the default locale between calls makes startSession clear the id and the signature
    // and start no task.
    Locale.setDefault(Locale.FRENCH);
    session.startSession();
    assertEquals("", session.getSessionId());
    assertEquals("", session.getSignature());
    assertTrue(DataManager.getInstance().tasks.isEmpty());
  }

  @Test
  public void httpClientReturnsBodiesAndAClosedPortReachesHandleExcetion() throws Exception {
    // HttpClient returns the body with a trailing LINE_SEPARATOR. get with no form and post with
    // only app_id both get the same refusal.
    String refused = "{\"responsecode\":\"400\",\"errormessage\":\"app_id and signature are required\"}"
        + HttpClient.LINE_SEPARATOR;
    assertEquals(refused, HttpClient.getInstance().get(base + "startsession"));
    assertEquals(refused, HttpClient.getInstance().post(base + "startsession", new JSONObject().put("app_id", "app")));

    int closedPort;
    // Opening and closing a ServerSocket gives a port that nothing is likely to listen on, so the
    // connection is refused.
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    DataManager.getInstance().setBaseUrl("http://127.0.0.1:" + closedPort + "/");
    String id = session.getSessionId();
    session.startSession("app", "sig");
    finishTasks();
    // The IOException reaches handleExcetion, which logs "Request failed: " with its message, and
    // the previous id is kept.
    assertEquals(id, session.getSessionId());
    assertTrue(logged("JVAdNetwork", android.util.Log.ERROR).toString().contains("Request failed: Connection refused"));
  }
}
