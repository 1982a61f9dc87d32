/*
 * Posts the form a subclass builds to that subclass's endpoint and turns the reply into a
 * JSONObject, away from the UI thread. loadData makes a DataTask owned by the shared DataManager,
 * with this object as both its operation and its consumer. It adds the task to DataManager.tasks
 * and only then executes it. The outcome returns to handleEvent or handleExcetion, which here only
 * log it.
 */
package com.jv.adnetwork.data;

import android.util.Log;

import com.jv.adnetwork.http.HttpClient;
import com.jv.adnetwork.task.DataConsumer;
import com.jv.adnetwork.task.DataEvent;
import com.jv.adnetwork.task.DataOperation;
import com.jv.adnetwork.task.DataTask;
import com.jv.adnetwork.utils.Constants;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the managers that post a form to one endpoint of the ad network and handle the JSON
 * answer. loadData() runs launch() in a DataTask and the answer comes back to handleEvent.
 */
public abstract class AbstractDataManager implements DataOperation, DataConsumer {

  public abstract String getDataURL();

  public abstract List<NameValuePair> getPairs();

  /**
   * Null pairs send nothing and give a null result, so the event carries no data.
   */
  @Override
  public Object launch() throws IOException, JSONException {
    List<NameValuePair> pairs = getPairs();
    if (pairs == null) {
      return null;
    }
    // HttpClient returns the body as a string. A body that is not a JSON object throws
    // JSONException, and the consumer receives that exception.
    return new JSONObject(HttpClient.getInstance().post(getDataURL(), pairs));
  }

  public void loadData() {
    DataTask task = new DataTask(DataManager.getInstance(), this);
    // The task stays in this list until complete(task) removes it, and the tests wait on that
    // list.
    DataManager.getInstance().tasks.add(task);
    task.execute(this);
  }

  @Override
  public void handleEvent(DataEvent event) {
    Log.d(Constants.APP_TAG, "Event " + event.getType() + " handled");
  }

  @Override
  public void handleExcetion(Exception e) {
    Log.e(Constants.APP_TAG, "Request failed: " + e.getMessage());
  }
}
