/* Stand-in for the support library's permission helpers (ContextCompat, ActivityCompat): the platform's calls. */
package android.support.v4.b;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public final class a {
    private a() {
    }

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** shouldShowRequestPermissionRationale */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /** requestPermissions */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        // Needs API 23, unlike ActivityCompat, which on older platforms answers the request
        // itself.
        activity.requestPermissions(permissions, requestCode);
    }
}
