package app.heartbeat;

import u6.c_2;

public abstract class HeartBeatComponents {
  public static c_2 getComponent() {
    // Registers an empty anonymous HeartBeatProvider as the value for the HeartBeatProvider type.
    return c_2.l(new HeartBeatProvider() {}, HeartBeatProvider.class);
  }
}
