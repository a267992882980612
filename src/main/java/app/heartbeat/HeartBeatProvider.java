package app.heartbeat;

/** Marker: heartbeats are recorded only while at least one is registered. */
public interface HeartBeatProvider {}
