// Stand-in for the compat library's activity that SplashActivity and MainActivity extend.
package a.b.c;

public class n extends android.app.Activity {
}
