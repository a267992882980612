/*
 * Declares how Subscriber objects are attached to and detached from events keyed by a Class
 * object, with one variant that also takes an Executor.
 */
package app.events;

import java.util.concurrent.Executor;

public interface EventBus {
    void register(Class eventTypeClass, Subscriber subscriber);
    void unregister(Class eventTypeClass, Subscriber subscriber);
    void registerOnExecutor(Class eventTypeKey, Executor executor, Subscriber subscriber);
}
