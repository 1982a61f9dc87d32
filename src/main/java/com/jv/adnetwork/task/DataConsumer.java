/*
 * AbstractDataManager implements this callback pair to receive the outcome of its own DataTask.
 */
package com.jv.adnetwork.task;

/**
 * Receives, on the UI thread, the event or the exception of a DataTask.
 */
public interface DataConsumer {

	void handleEvent(DataEvent event);

	void handleExcetion(Exception e);
}
