/*
 * Runs the app once under Robolectric with native graphics, with no assertions. main turns off
 * preinstrumented jars, runs this class's single test through JUnitCore and exits with 0 or 1 from
 * the result. The test starts AppHost's server, resets the app process and launches the launcher
 * activity. It then walks the decor view to print each visible TextView, and draws that same view
 * into a bitmap that it saves as a PNG.
 */
package com.sollaza.businesscontrol;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start of the program: `mvn -q test -Dtest=RunApp`. Starts the stand-in server, points the app at it, launches
 * the manifest's launcher activity, prints the texts on screen and writes target/screenshots/app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    public static void main(String[] args) {
        // Set before JUnitCore runs the class, so the Robolectric runner already sees it when it
        // prepares its environment.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(RunApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // AppHost.server() is called before newProcess, so the server is up before the fresh
        // process is prepared and the activity launched.
        System.out.println("== stand-in server at " + AppHost.server().baseUrl());
        AppHost.newProcess();
        Activity activity = AppHost.launch();
        System.out.println("== launched " + activity.getClass().getName()
                + " (application " + activity.getApplication().getClass().getName() + ")");
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size, so the screenshot matches what was laid
        // out. createBitmap throws if either size is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/app.png");
        // mkdirs creates the screenshots folder when it is absent. Its result is ignored, so a
        // folder that already exists is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // A TextView is printed only if it is shown and getGlobalVisibleRect reports some part of
        // it on screen. Hidden labels and labels clipped fully off screen are skipped.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            // Views without an id print no "#name" part. Views with an id print their resource
            // entry name.
            String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            System.out.println(view.getClass().getSimpleName() + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so each parent is printed before its children and
            // earlier children come before later ones.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
