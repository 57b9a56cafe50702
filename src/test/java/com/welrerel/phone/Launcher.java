/*
 * Runs MainActivity once under Robolectric and prints its title, every visible text and, when a
 * dialog is open, the latest dialog's texts, giving a console view of the start screen.
 */
package com.welrerel.phone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The start command (README): starts MainActivity against the server stand-in and prints the texts it shows. */
public class Launcher extends AppTestBase {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForHttp();
        System.out.println("== " + activity.getTitle());
        for (String text : texts(activity.findViewById(android.R.id.content))) System.out.println(text);
        // The dialog's texts are read from its own window's decor view, because the dialog is not
        // part of the activity's content view.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("== dialog");
            for (String text : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())) System.out.println(text);
        }
    }
}
