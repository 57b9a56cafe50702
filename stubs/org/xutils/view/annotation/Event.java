// Stand-in for xUtils3 (org.xutils): marks a method(View) as the click handler of the views with these ids.
package org.xutils.view.annotation;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Event {
    int[] value();

    /** Only View.OnClickListener is supported (the only listener the app uses). */
    Class<?> type() default View.OnClickListener.class;
}
