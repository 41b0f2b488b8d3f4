// Stand-in for the compat library's permission helper.
package a.e.b;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public class d {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void c(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
