/*
 * Application subclass whose onCreate only calls the superclass, adding no startup work.
 */
package app.main;

import android.app.Application;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
