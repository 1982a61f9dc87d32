/*
 * Holds one shared registry of pending DataTasks and the server's base address. tasks is
 * package-visible so AbstractDataManager.loadData can add to it, and complete removes a finished
 * task.
 */
package com.jv.adnetwork.data;

import com.jv.adnetwork.task.DataTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that keeps the tasks the library runs until they complete, and the base address of
 * the ad network's server, which the library's caller sets.
 */
public class DataManager {

  private static DataManager instance = null;
  final List<DataTask> tasks = new ArrayList<DataTask>();
  private String baseUrl = "";

  public static DataManager getInstance() {
    if (instance == null) {
      instance = new DataManager();
    }
    return instance;
  }

  /**
   * The endpoint names are appended as they are, so the address must end with "/".
   */
  public void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  public void complete(DataTask task) {
    // Removes by equals. A task that is not in the list is ignored, so a second call for the same
    // task changes nothing.
    tasks.remove(task);
  }
}
