package com.teltanix.thaiastrolite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: the manifest's launcher activity, then, for each
 * argument, the options-menu item of that title on the screen shown last, following the screen it
 * opens. Prints what each screen shows and writes target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    public static void main(String[] args) {
        System.setProperty("launcher.steps", String.join("\n", args)); // the test runs in Robolectric's class loader
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        com.teltanix.thaiastrolite.hosts.TestHosts.install();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        report(activity, 0);
        String[] steps = System.getProperty("launcher.steps", "").isEmpty() ? new String[0] : System.getProperty("launcher.steps").split("\n");
        for (int n = 0; n < steps.length; n++) {
            ShadowActivity shadow = Shadows.shadowOf(activity);
            if (!shadow.clickMenuItem(menuId(activity, steps[n]))) throw new IllegalArgumentException("no menu item " + steps[n]);
            Intent next = shadow.getNextStartedActivity();
            if (next != null)
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            report(activity, n + 1);
        }
    }

    static int menuId(Activity activity, String title) {
        android.widget.PopupMenu p = new android.widget.PopupMenu(activity, activity.getWindow().getDecorView());
        activity.onCreateOptionsMenu(p.getMenu());
        for (int i = 0; i < p.getMenu().size(); i++)
            if (title.contentEquals(p.getMenu().getItem(i).getTitle())) return p.getMenu().getItem(i).getItemId();
        return -1;
    }

    static void report(Activity activity, int n) throws Exception {
        System.out.println("== " + activity.getClass().getName() + ", title " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + n + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/screen-" + n + ".png");
    }

    static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
