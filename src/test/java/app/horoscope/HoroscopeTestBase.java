package app.horoscope;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.provider.FirebaseInitProvider;
import com.sun.net.httpserver.HttpServer;
import com.torvoza.horoscope.activity.MainActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.database.FirebaseDatabase;
import server.HoroscopeServer;

/**
 * Base of the app's tests. It does what the platform does and Robolectric leaves out (the
 * manifest's content providers), runs the stand-in horoscope server behind the JVM's proxy, and
 * puts the process-wide singletons back between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HoroscopeTestBase {
    protected static HttpServer server;

    @Before
    public void startApp() throws Exception {
        if (server == null) {
            server = HoroscopeServer.start(0);
        }
        setProxyPort(server.getAddress().getPort());
        setStatic(AppInitializer.class, "sInstance", null);
        setStatic(WorkManagerImpl.class, "sDelegatedInstance", null);
        setStatic(WorkManagerImpl.class, "sDefaultInstance", null);
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        setField(owner, "startedCounter", 0);
        setField(owner, "resumedCounter", 0);
        setField(owner, "pauseSent", true);
        setField(owner, "stopSent", true);
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        Robolectric.setupContentProvider(InitializationProvider.class, "com.torvoza.horoscope.androidx-startup");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.torvoza.horoscope.firebaseinitprovider");
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.reset();
        BillingClient.reset();
    }

    @After
    public void stopApp() {
        // The next test's Application registers with the process lifecycle before @Before runs:
        // as on a device, the process is not started yet then.
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        FirebaseApp.clearInstancesForTest();
    }

    protected static void setProxyPort(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Starts the manifest's launcher activity as the launcher does and follows the Intent it
     * starts to the main screen.
     */
    protected static MainActivity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(type, launcher).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * The main screen as the launcher opens it, once its first download has ended.
     */
    protected static MainActivity start() throws Exception {
        MainActivity main = launch();
        awaitDownload(main);
        return main;
    }

    /**
     * Runs the main looper until the download started on resume has ended (the progress bar is
     * hidden again).
     */
    protected static void awaitDownload(MainActivity activity) throws InterruptedException {
        View progressBar = activity.findViewById(ViewIds.main_progressBar);
        for (int i = 0; i < 200; i++) {
            idle();
            if (progressBar.getVisibility() != View.VISIBLE) {
                return;
            }
            Thread.sleep(25);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
