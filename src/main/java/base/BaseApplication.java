package base;

import android.app.Application;

/**
 * Base of the app's Application class. It adds nothing to Application; MyApplication holds the
 * app-wide state.
 */
public abstract class BaseApplication extends Application {
}
