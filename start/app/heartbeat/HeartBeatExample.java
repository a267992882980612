/*
 * Starts a default FirebaseApp under Robolectric and records one heart beat through its
 * HeartBeatTasks. It then prints the heart beat code for "fire-app" twice, and prints the stored
 * heart beats as the raw payload and decoded, indented by two.
 */
package app.heartbeat;

import static app.heartbeat.HeartBeatControllerTest.await;
import static app.heartbeat.HeartBeatControllerTest.decode;

import com.google.firebase.FirebaseApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Run: mvn -B test -Dtest=HeartBeatExample */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatExample {
  @After
  public void tearDown() {
    // Removes the app instances, so the next test's initializeApp can make the default app again
    // instead of finding it already made.
    FirebaseApp.clearInstancesForTest();
  }

  @Test
  public void run() throws Exception {
    FirebaseApp app = FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    HeartBeatTasks tasks = app.get(HeartBeatTasks.class);
    HeartBeatInfo info = app.get(HeartBeatInfo.class);
    await(tasks.recordHeartBeatAsync());
    System.out.println("code: " + info.getHeartBeatCode("fire-app"));
    System.out.println("code: " + info.getHeartBeatCode("fire-app"));
    String payload = await(tasks.getHeartBeatsTask());
    System.out.println("payload: " + payload);
    System.out.println("decoded: " + decode(payload).toString(2));
  }
}
