package app.heartbeat;

import android.content.Context;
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

import k0.s_2;

import l8.b_2;

import m6.g_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q6.a_2;

import u6.c_2;
import u6.e_2;
import u6.f0_2;
import u6.r_2;

import v8.i_2;

public class HeartBeatController implements HeartBeatTasks, HeartBeatInfo {
  public final b_2 clock;

  public final Context context;

  public final Executor executor;

  public final b_2 store;

  public final Set providers;

  public static c_2 getComponent() {
    // The same qualified key is used in the dependency list and in create, so the executor lookup
    // matches what was declared.
    f0_2 qualified = f0_2.a(a_2.class, Executor.class);
    return c_2.d(HeartBeatController.class, HeartBeatTasks.class, HeartBeatInfo.class)
        .b(r_2.k(Context.class))
        .b(r_2.k(g_2.class))
        .b(r_2.o(HeartBeatProvider.class))
        .b(r_2.m(i_2.class))
        .b(r_2.l(qualified))
        .f((e_2 container) -> HeartBeatController.create(qualified, container))
        .d();
  }

  public static HeartBeatController create(f0_2 qualified, e_2 container) {
    // The q() value of g_2 is passed to HeartBeatStore as its string argument; the Executor is the
    // one registered under the qualifier passed in.
    return new HeartBeatController((Context) container.a(Context.class), ((g_2) container.a(g_2.class)).q(), container.f(HeartBeatProvider.class), container.c(i_2.class), (Executor) container.g(qualified));
  }

  private String buildPayload() throws IOException, JSONException {
    // Reading and clearing happen under one lock, so two concurrent payload builds never pick up
    // the same stored results.
    synchronized (this) {
      HeartBeatStore heartBeatStore = (HeartBeatStore) this.store.get();
      List list = heartBeatStore.getStoredResults();
      // The store is emptied before encoding; from here on the results exist only in the local
      // list.
      heartBeatStore.clearStoredResults();
      JSONArray arrayOfHeartBeatData = new JSONArray();
      for (int i = 0; i < list.size(); i++) {
        HeartBeatResultBase heartBeatResultBase = (HeartBeatResultBase) list.get(i);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("agent", heartBeatResultBase.getUserAgent());
        jSONObject.put("dates", new JSONArray(heartBeatResultBase.getUsedDates()));
        arrayOfHeartBeatData.put(jSONObject);
      }
      JSONObject jSONObject1 = new JSONObject();
      jSONObject1.put("heartbeats", arrayOfHeartBeatData);
      jSONObject1.put("version", "2");
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      // gzipped JSON, Base64 encoded with flags 11 (NO_PADDING | NO_WRAP | URL_SAFE)
      try (Base64OutputStream base64Stream = new Base64OutputStream(output, 11);
           OutputStream gzipStream = new GZIPOutputStream(base64Stream)) {
        // The try block closes the gzip stream first, which writes its trailer into the Base64
        // stream, which then flushes into output.
        gzipStream.write(jSONObject1.toString().getBytes("UTF-8"));
      }
      // Read only after both streams are closed; before that the Base64 text would be incomplete.
      return output.toString("UTF-8");
    }
  }

  public static HeartBeatStore createStore(Context paramContext, String paramString) {
    return new HeartBeatStore(paramContext, paramString);
  }

  private Void recordHeartBeat() {
    synchronized (this) {
      HeartBeatStore heartBeatStore = (HeartBeatStore) this.store.get();
      long l = System.currentTimeMillis();
      i_2 publisher = (i_2) this.clock.get();
      heartBeatStore.storeHeartBeat(l, publisher.a());
      return null;
    }
  }

  public Task getHeartBeatsTask() {
    // When s_2.a rejects the context, the task resolves to an empty payload and the store is not
    // touched.
    if (!s_2.a(this.context))
      return Tasks.forResult(""); 
    Executor executor = this.executor;
    HeartBeatController heartBeatController = this;
    return Tasks.call(executor, () -> heartBeatController.buildPayload());
  }

  /**
   * Synchronized so the due check and markGlobalSent act as one step, and the argument is not
   * used. After a GLOBAL result, later calls get NONE until the store reports due again.
   */
  public synchronized HeartBeatCode getHeartBeatCode(String str1) {
    long l = System.currentTimeMillis();
    HeartBeatStore heartBeatStore = (HeartBeatStore) this.store.get();
    if (heartBeatStore.isGlobalDue(l)) {
      heartBeatStore.markGlobalSent();
      return HeartBeatCode.GLOBAL;
    }
    return HeartBeatCode.NONE;
  }

  public Task recordHeartBeatAsync() {
    // With no providers registered nothing is recorded, but the task still completes with null.
    if (this.providers.size() <= 0)
      return Tasks.forResult(null); 
    if (!s_2.a(this.context))
      return Tasks.forResult(null); 
    Executor executor = this.executor;
    HeartBeatController heartBeatController = this;
    return Tasks.call(executor, () -> heartBeatController.recordHeartBeat());
  }

  public HeartBeatController(b_2 storeProvider, Set providers, Executor executor, b_2 clock, Context context) {
    this.store = storeProvider;
    this.providers = providers;
    this.executor = executor;
    this.clock = clock;
    this.context = context;
  }

  public HeartBeatController(Context context, String str, Set set, b_2 clocks, Executor executor) {
    // The lambda builds a new HeartBeatStore on every call to the store provider.
    this(() -> createStore(context, str), set, executor, clocks, context);
  }
}
