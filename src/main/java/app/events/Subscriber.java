package app.events;

/** Receives the events of the types it is registered for. */
public interface Subscriber {
    void handle(Object event);
}
