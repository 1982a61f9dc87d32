/*
 * Pairs an operation's result object with one of the integer event type constants, so a consumer
 * can tell events apart.
 */
package com.jv.adnetwork.task;

public class DataEvent {

	public final static int START_SESSION_EVENT = 0;
	public final static int TRACK_RATE_MY_APP_EVENT = 1;
	public final static int GET_RATE_MY_APP_EVENT = 2;
	
	
	private Object data;
	private int type;
	
	public DataEvent(Object pData, int pType) {
		this.data = pData;
		this.type = pType;		
	}
	
	public final Object getData() {
		return data;
	}

	public final int getType() {
		return type;
	}
}
