package app.heartbeat;

import com.google.android.gms.tasks.Task;

public interface HeartBeatTasks {
  /** The stored heartbeats as an encoded payload; the store is cleared. */
  Task<String> getHeartBeatsTask();

  Task<Void> recordHeartBeatAsync();
}
