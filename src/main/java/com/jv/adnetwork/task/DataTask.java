/*
 * Runs one DataOperation on a background thread and reports back through a DataConsumer.
 * doInBackground launches only the first operation and wraps its result and event type in a
 * DataEvent. IO, JSON and illegal-state failures go through publishProgress, so the consumer
 * receives them on the UI thread. onPostExecute passes on any event, then always tells the
 * DataManager the task is complete.
 */
package com.jv.adnetwork.task;

import android.os.AsyncTask;

import com.jv.adnetwork.data.DataManager;

import java.io.IOException;

import org.json.JSONException;

public class DataTask extends AsyncTask<DataOperation, Exception, DataEvent> {
	
	private DataConsumer consumer;
	private DataManager manager;
	
	public DataTask(DataManager pManager, DataConsumer pConsumer) {
		this.consumer = pConsumer;
		this.manager = pManager;
	}

	@Override
	protected final void onPostExecute(DataEvent result) {
		if (result != null) {
			consumer.handleEvent(result);
		} 
		manager.complete(this);
	}

	@Override
	protected final DataEvent doInBackground(DataOperation... params) {
		// ev stays null when the operation throws, so onPostExecute skips the consumer but still
		// releases the task.
		DataEvent ev = null;
		if (params != null) {
			try {
				ev = new DataEvent(params[0].launch(), params[0].getEventType());
			} catch (IOException e) {
				publishProgress(e);
			} catch (IllegalStateException e) {
				publishProgress(e);
			} catch (JSONException e) {
				publishProgress(e);
			}
		}
		return ev;
	}

	@Override
	protected final void onProgressUpdate(Exception... values) {
		super.onProgressUpdate(values);
		consumer.handleExcetion(values[0]);
	}

}
