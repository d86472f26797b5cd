package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.error.AppException;
import app.error.FetchConfig;
import app.error.GeneralException;
import repositories.JsonFetcher;

/**
 * Stand-in for Firebase Remote Config (firebase-config is not served): keeps the defaults,
 * fetches the values from ${catalogue.url}/config.json (system property catalogue.url, the
 * catalogue server stand-in in stubs/catalogue) on a background thread and activates them. A
 * fetch from the same address within the minimum interval answers from the last fetch; a failed
 * fetch fails its Task with an app.error exception and keeps the values it had.
 */
public class FirebaseRemoteConfig {
  private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

  private final ExecutorService fetcher = Executors.newSingleThreadExecutor();
  private volatile Map<String, String> defaults = new HashMap<>();
  private volatile Map<String, String> active = new HashMap<>();
  private volatile FetchConfig settings = new FetchConfig.Builder().build();
  private String lastUrl;
  private long lastFetchMillis;

  public static FirebaseRemoteConfig getInstance() {
    return INSTANCE;
  }

  public Task<Void> setDefaultsAsync(Map<String, Object> values) {
    Map<String, String> copy = new HashMap<>();
    for (Map.Entry<String, Object> entry : values.entrySet()) {
      copy.put(entry.getKey(), String.valueOf(entry.getValue()));
    }
    defaults = copy;
    return Tasks.forResult(null);
  }

  public Task<Void> setConfigSettingsAsync(FetchConfig config) {
    settings = config;
    return Tasks.forResult(null);
  }

  /** Succeeds with true when fetched values were activated, false when the last fetch answered. */
  public Task<Boolean> fetchAndActivate() {
    TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
    fetcher.execute(() -> {
      String url = System.getProperty("catalogue.url") + "/config.json";
      FetchConfig config = settings;
      long now = System.currentTimeMillis();
      if (url.equals(lastUrl) && now - lastFetchMillis < config.getMinimumIntervalSeconds() * 1000) {
        source.setResult(false);
        return;
      }
      try {
        JSONObject json = new JSONObject(JsonFetcher.get(url, config.getTimeoutMillis()));
        Map<String, String> values = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
          String key = keys.next();
          values.put(key, json.getString(key));
        }
        active = values;
        lastUrl = url;
        lastFetchMillis = now;
        source.setResult(true);
      } catch (JSONException e) {
        source.setException(new GeneralException("Bad config from " + url, e));
      } catch (AppException e) {
        source.setException(e);
      }
    });
    return source.getTask();
  }

  public String getString(String key) {
    String value = active.get(key);
    if (value == null) {
      value = defaults.get(key);
    }
    return value == null ? "" : value;
  }

  public long getLong(String key) {
    try {
      return Long.parseLong(getString(key).trim());
    } catch (NumberFormatException e) {
      return 0L;
    }
  }
}
