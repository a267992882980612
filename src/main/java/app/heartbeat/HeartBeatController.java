/*
 * Records heartbeats and hands them out as one compressed payload, wired in through the Firebase
 * component system. getComponent declares the dependencies, and create pulls them from the
 * container, so the store is built from the app's persistence key. recordHeartBeatAsync and
 * getHeartBeatsTask move onto the background executor. There, recordHeartBeat writes a timestamp
 * with the current user agent, and buildPayload drains every stored result into gzipped, Base64
 * JSON. Both return at once without touching the store when the device user is locked. Every
 * method that touches the store locks on the controller, so a drain and a write on one controller
 * never interleave.
 */
package app.heartbeat;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.firebase.inject.Provider;

import com.google.firebase.FirebaseApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.annotations.concurrent.Background;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;
import com.google.firebase.components.Dependency;

import com.google.firebase.platforminfo.UserAgentPublisher;

public class HeartBeatController implements HeartBeatTasks, HeartBeatInfo {
  public final Provider<UserAgentPublisher> userAgentPublisher;

  public final Context context;

  public final Executor executor;

  /**
   * When the controller is built through the persistence-key constructor, each get() runs
   * createStore, so every call yields a new HeartBeatStore over the same context and key.
   */
  public final Provider<HeartBeatStore> store;

  /**
   * Only its size is read: an empty set turns recordHeartBeatAsync into a no-op.
   */
  public final Set<HeartBeatProvider> providers;

  public static Component<?> getComponent() {
    // This is the Executor bound under the Background qualifier. The factory captures the same
    // Qualified instance, so create looks up exactly the dependency declared here.
    Qualified<Executor> qualified = Qualified.qualified(Background.class, Executor.class);
    return Component.builder(HeartBeatController.class, HeartBeatTasks.class, HeartBeatInfo.class)
        .add(Dependency.required(Context.class))
        .add(Dependency.required(FirebaseApp.class))
        .add(Dependency.setOf(HeartBeatProvider.class))
        .add(Dependency.requiredProvider(UserAgentPublisher.class))
        .add(Dependency.required(qualified))
        .factory((ComponentContainer container) -> HeartBeatController.create(qualified, container))
        .build();
  }

  public static HeartBeatController create(Qualified<Executor> qualified, ComponentContainer container) {
    // The persistence key is passed to HeartBeatStore as its string argument; the Executor is the
    // one registered under the qualifier passed in.
    return new HeartBeatController(container.get(Context.class), container.get(FirebaseApp.class).getPersistenceKey(), container.setOf(HeartBeatProvider.class), container.getProvider(UserAgentPublisher.class), container.get(qualified));
  }

  /**
   * Runs on the executor through getHeartBeatsTask. Results are read and then cleared under the
   * lock, so a recordHeartBeat that runs at the same time waits until the drain is done. With
   * nothing stored, the payload still encodes an empty heartbeats array with version 2.
   */
  private String buildPayload() throws IOException, JSONException {
    synchronized (this) {
      HeartBeatStore heartBeatStore = this.store.get();
      List<HeartBeatResult> list = heartBeatStore.getStoredResults();
      heartBeatStore.clearStoredResults();
      JSONArray arrayOfHeartBeatData = new JSONArray();
      for (int i = 0; i < list.size(); i++) {
        HeartBeatResultBase heartBeatResultBase = list.get(i);
        JSONObject heartBeat = new JSONObject();
        heartBeat.put("agent", heartBeatResultBase.getUserAgent());
        heartBeat.put("dates", new JSONArray(heartBeatResultBase.getUsedDates()));
        arrayOfHeartBeatData.put(heartBeat);
      }
      JSONObject payload = new JSONObject();
      payload.put("heartbeats", arrayOfHeartBeatData);
      payload.put("version", "2");
      // The gzip stream writes into the Base64 stream, which writes into output, so bytes are
      // compressed first and then encoded URL-safe, with no line breaks and no = padding.
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      // gzipped JSON, Base64 encoded
      try (Base64OutputStream base64Stream = new Base64OutputStream(output, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
           OutputStream gzipStream = new GZIPOutputStream(base64Stream)) {
        // Leaving the try closes the gzip stream first, which writes its trailer, and then the
        // Base64 stream, which flushes its last partial group. output is read only after both are
        // closed.
        gzipStream.write(payload.toString().getBytes("UTF-8"));
      }
      // Base64 output is plain ASCII, so reading it as UTF-8 gives the encoded text unchanged.
      return output.toString("UTF-8");
    }
  }

  public static HeartBeatStore createStore(Context context, String persistenceKey) {
    return new HeartBeatStore(context, persistenceKey);
  }

  /**
   * Returns Void so it can be passed to Tasks.call. The wall-clock time is taken inside the lock.
   */
  private Void recordHeartBeat() {
    synchronized (this) {
      HeartBeatStore heartBeatStore = this.store.get();
      long millis = System.currentTimeMillis();
      UserAgentPublisher publisher = this.userAgentPublisher.get();
      heartBeatStore.storeHeartBeat(millis, publisher.getUserAgent());
      return null;
    }
  }

  public Task<String> getHeartBeatsTask() {
    // For a locked user the task resolves to an empty payload and the store is not
    // touched.
    if (!UserManagerCompat.isUserUnlocked(this.context))
      return Tasks.forResult(""); 
    // Any exception from buildPayload fails the returned task instead of being thrown here.
    return Tasks.call(this.executor, this::buildPayload);
  }

  /**
   * The tag argument is not read, and only GLOBAL or NONE come back. The due check and
   * markGlobalSent run under the same controller lock.
   */
  public synchronized HeartBeatCode getHeartBeatCode(String heartBeatTag) {
    long millis = System.currentTimeMillis();
    HeartBeatStore heartBeatStore = this.store.get();
    if (heartBeatStore.isGlobalDue(millis)) {
      heartBeatStore.markGlobalSent();
      return HeartBeatCode.GLOBAL;
    }
    return HeartBeatCode.NONE;
  }

  public Task<Void> recordHeartBeatAsync() {
    // With no registered providers, no heartbeat is stored and the task completes at once with
    // null.
    if (this.providers.size() <= 0)
      return Tasks.forResult(null); 
    if (!UserManagerCompat.isUserUnlocked(this.context))
      return Tasks.forResult(null); 
    return Tasks.call(this.executor, this::recordHeartBeat);
  }

  public HeartBeatController(Provider<HeartBeatStore> storeProvider, Set<HeartBeatProvider> providers, Executor executor, Provider<UserAgentPublisher> userAgentPublisher, Context context) {
    this.store = storeProvider;
    this.providers = providers;
    this.executor = executor;
    this.userAgentPublisher = userAgentPublisher;
    this.context = context;
  }

  /**
   * Store creation is deferred to the first store.get() rather than done during construction.
   */
  public HeartBeatController(Context context, String persistenceKey, Set<HeartBeatProvider> providers, Provider<UserAgentPublisher> userAgentPublisher, Executor executor) {
    this(() -> createStore(context, persistenceKey), providers, executor, userAgentPublisher, context);
  }
}
