// Stand-in for HiPermission: no explanation dialog; hands on to ContextCompat.checkSelfPermission and
// ActivityCompat.requestPermissions. When every permission is already held, onFinish comes at once.
// Otherwise the system request is made; when the activity resumes after it (the system dialog pauses
// it), each asked permission is checked again: onGuarantee / onDeny per item, then onFinish if all
// are granted, else onClose.
package me.weyye.hipermission;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {

    private static final int REQUEST_CODE = 0x4850;

    private final Activity activity;
    /**
     * The title, msg, filterColor and style are only stored: this stub shows no explanation
     * dialog, unlike HiPermission, which shows them in a dialog before asking.
     */
    private String title;
    private String msg;
    private int filterColor;
    private int style;
    private List<PermissionItem> permissions = new ArrayList<PermissionItem>();

    private HiPermission(Activity activity) {
        this.activity = activity;
    }

    public static HiPermission create(Activity activity) {
        return new HiPermission(activity);
    }

    public HiPermission title(String title) {
        this.title = title;
        return this;
    }

    public HiPermission msg(String msg) {
        this.msg = msg;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> permissions) {
        this.permissions = permissions;
        return this;
    }

    public HiPermission filterColor(int color) {
        this.filterColor = color;
        return this;
    }

    public HiPermission style(int style) {
        this.style = style;
        return this;
    }

    public void checkMutiPermission(final PermissionCallback callback) {
        final List<PermissionItem> missing = new ArrayList<PermissionItem>();
        for (PermissionItem item : permissions) {
            if (!granted(item.permission)) {
                missing.add(item);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        String[] asked = new String[missing.size()];
        for (int i = 0; i < asked.length; i++) {
            asked[i] = missing.get(i).permission;
        }
        final Application application = activity.getApplication();
        // Where HiPermission takes the outcome from the result of its own request screen, this
        // stub waits for the activity to pause and then resume, and checks each asked permission
        // again.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean paused;

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    paused = true;
                }
            }

            @Override
            public void onActivityResumed(Activity resumed) {
                // a resume before any pause is the activity's own start, not the end of the request
                if (resumed != activity || !paused) {
                    return;
                }
                application.unregisterActivityLifecycleCallbacks(this);
                boolean all = true;
                for (int i = 0; i < missing.size(); i++) {
                    String permission = missing.get(i).permission;
                    if (granted(permission)) {
                        callback.onGuarantee(permission, i);
                    } else {
                        all = false;
                        callback.onDeny(permission, i);
                    }
                }
                if (all) {
                    callback.onFinish();
                } else {
                    callback.onClose();
                }
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
        ActivityCompat.requestPermissions(activity, asked, REQUEST_CODE);
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
