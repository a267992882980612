// Stand-in for a library call that SplashActivity makes at start (a8.a_2.a()). The code does not
// show what the library does, and it is not served here, so the call does nothing.
package a8;

public abstract class a_2 {
    public static void a() {
    }
}
