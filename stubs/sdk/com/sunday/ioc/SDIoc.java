// Stand-in for the SunDay framework's view injection: fills each @ViewInject field of a screen (or of
// a fragment, from its view) with the view of that id.
package com.sunday.ioc;

import android.app.Activity;
import android.view.View;

import com.sunday.ioc.annotation.ViewInject;

import java.lang.reflect.Field;

public class SDIoc {

    public static void injectView(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void injectView(Object fragment, View view) {
        inject(fragment, view);
    }

    private static void inject(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, root.findViewById(inject.id()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
