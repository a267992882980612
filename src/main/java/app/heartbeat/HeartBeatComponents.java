package app.heartbeat;

import com.google.firebase.components.Component;

public abstract class HeartBeatComponents {
  public static Component<?> getComponent() {
    // Registers an empty anonymous HeartBeatProvider into the HeartBeatProvider set.
    return Component.intoSet(new HeartBeatProvider() {}, HeartBeatProvider.class);
  }
}
