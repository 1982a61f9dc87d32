/*
 * AbstractDataManager implements this contract. launch may throw IOException or JSONException, and
 * getEventType tags the resulting event.
 */
package com.jv.adnetwork.task;

import java.io.IOException;

import org.json.JSONException;

/**
 * Work that a DataTask runs off the UI thread. The result of launch() becomes the data of a
 * DataEvent of type getEventType().
 */
public interface DataOperation {

	Object launch() throws IOException, JSONException;

	int getEventType();
}
