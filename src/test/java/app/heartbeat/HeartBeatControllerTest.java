/*
 * Tests the heartbeat component that FirebaseApp builds under Robolectric. One test records twice
 * on one day and reads the payload back: it must be URL-safe Base64 of gzipped JSON with one agent
 * entry holding today's date, and the store must then be empty. The other tests check that the
 * global code comes once a day, that a locked user records nothing and gets an empty payload, and
 * that a controller built with no providers records nothing. setUp gives each test a fresh
 * FirebaseApp, and tearDown clears the instances afterwards.
 */
package app.heartbeat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.UserManager;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.platforminfo.UserAgentPublisher;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.Collections;
import java.util.zip.GZIPInputStream;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatControllerTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private FirebaseApp app;
  private HeartBeatTasks tasks;

  @Before
  public void setUp() {
    app = FirebaseApp.initializeApp(context);
    tasks = app.get(HeartBeatTasks.class);
  }

  @After
  public void tearDown() {
    FirebaseApp.clearInstancesForTest();
  }

  /** Waits for the task while idling the main looper; Tasks.await can't run on it. */
  public static <T> T await(Task<T> task) {
    // Each pass runs the pending main-looper work; a task that never completes keeps this loop
    // spinning.
    while (!task.isComplete()) {
      shadowOf(getMainLooper()).idle();
    }
    return task.getResult();
  }

  /** Base64 (URL-safe), gunzip, JSON. */
  public static JSONObject decode(String payload) throws Exception {
    byte[] gzip = Base64.getUrlDecoder().decode(payload);
    return new JSONObject(new String(new GZIPInputStream(new ByteArrayInputStream(gzip)).readAllBytes(), "UTF-8"));
  }

  private boolean storeEmpty(String key) {
    return new HeartBeatStore(context, key).getStoredResults().isEmpty();
  }

  @Test
  public void payloadHoldsOneDatePerAgentAndClearsStore() throws Exception {
    await(tasks.recordHeartBeatAsync());
    // A second record on the same UTC day adds no new date, so the dates array below has exactly
    // one entry.
    await(tasks.recordHeartBeatAsync());
    String payload = await(tasks.getHeartBeatsTask());
    assertTrue(payload.matches("[A-Za-z0-9_-]+"));
    JSONObject json = decode(payload);
    assertEquals("2", json.getString("version"));
    assertEquals(1, json.getJSONArray("heartbeats").length());
    JSONObject beat = json.getJSONArray("heartbeats").getJSONObject(0);
    assertEquals(app.get(UserAgentPublisher.class).getUserAgent(), beat.getString("agent"));
    assertEquals("[\"" + HeartBeatStore.day(System.currentTimeMillis()) + "\"]", beat.getJSONArray("dates").toString());
    assertTrue(storeEmpty(app.getPersistenceKey()));
  }

  @Test
  public void codeIsGlobalOnceADay() {
    HeartBeatInfo info = app.get(HeartBeatInfo.class);
    assertEquals(HeartBeatInfo.HeartBeatCode.GLOBAL, info.getHeartBeatCode("fire-app"));
    // The first call uses up the day's global mark, so a second call on the same day gets NONE.
    assertEquals(HeartBeatInfo.HeartBeatCode.NONE, info.getHeartBeatCode("fire-app"));
  }

  @Test
  public void lockedUserGetsEmptyPayloadAndRecordsNothing() {
    shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(false);
    await(tasks.recordHeartBeatAsync());
    assertEquals("", await(tasks.getHeartBeatsTask()));
    assertTrue(storeEmpty(app.getPersistenceKey()));
  }

  @Test
  public void noProvidersRecordsNothing() {
    UserAgentPublisher publisher = () -> "agent";
    // The controller gets an empty provider set and an executor that runs work inline, so the
    // record task finishes without another thread.
    HeartBeatController controller = new HeartBeatController(context, "key", Collections.emptySet(), () -> publisher, Runnable::run);
    await(controller.recordHeartBeatAsync());
    assertTrue(storeEmpty("key"));
  }
}
