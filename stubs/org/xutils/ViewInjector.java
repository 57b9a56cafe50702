// Stand-in for xUtils3 (org.xutils): annotation-driven view injection (@ContentView, @ViewInject, @Event).
package org.xutils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewInjector {

    ViewInjector() {
    }

    /** Injects into the view's own (non-framework) classes; nothing for framework views. */
    public void inject(View view) {
        inject(view, view);
    }

    /** Sets the first @ContentView layout found up the class chain, then injects. */
    public void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); !isFramework(c); c = c.getSuperclass()) {
            ContentView cv = c.getAnnotation(ContentView.class);
            if (cv != null) {
                activity.setContentView(cv.value());
                break;
            }
        }
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Sets @ViewInject fields and binds @Event click methods of handler's classes from views under root. */
    public void inject(final Object handler, View root) {
        for (Class<?> c = handler.getClass(); !isFramework(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewInject vi = f.getAnnotation(ViewInject.class);
                if (vi == null) continue;
                View v = root.findViewById(vi.value());
                if (v == null) {
                    throw new IllegalStateException("@ViewInject " + c.getName() + "." + f.getName()
                            + ": no view with id " + idName(root, vi.value()) + " in the layout");
                }
                f.setAccessible(true);
                try {
                    f.set(handler, v);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (final Method m : c.getDeclaredMethods()) {
                Event ev = m.getAnnotation(Event.class);
                if (ev == null) continue;
                m.setAccessible(true);
                for (int id : ev.value()) {
                    View v = root.findViewById(id);
                    // Every @Event is bound as a click listener here; xUtils3 binds the listener
                    // type named by the annotation's type, which defaults to View.OnClickListener.
                    if (v != null) v.setOnClickListener(clicked -> invoke(m, handler, clicked));
                }
            }
        }
    }

    private static void invoke(Method m, Object handler, View v) {
        try {
            m.invoke(handler, v);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            if (t instanceof Error) throw (Error) t;
            throw new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isFramework(Class<?> c) {
        return c == null || c.getName().startsWith("android") || c.getName().startsWith("java");
    }

    private static String idName(View root, int id) {
        try {
            return root.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(id);
        }
    }
}
