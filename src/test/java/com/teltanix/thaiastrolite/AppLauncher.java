/*
 * Runs the app under Robolectric by hand from main. The steps reach the test as one newline-joined
 * system property. launch keeps two parallel stacks, the covered screens and the intents that
 * opened the screens above them, so a finishing screen's result goes back with the intent that
 * started it. Each step is tried as a menu title first, then as a view id, and then as the exact
 * text of a visible view.
 */
package com.teltanix.thaiastrolite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app under Robolectric, its host here: the manifest's launcher activity, then, for each
 * argument, on the screen shown last: the options-menu item of that title; "id=text" types text
 * into the view of that id; "id" clicks it; "id@n" clicks row n of that list, "id@@n" long-presses
 * it. A screen that opens is followed, and one that closes hands its result back to the screen
 * below it. Prints what each screen shows (and the last toast) and writes target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    public static void main(String[] args) {
        System.setProperty("launcher.steps", String.join("\n", args)); // the test runs in Robolectric's class loader
        // Runs the one test method; failures only print their exceptions, and the exit status is 0
        // only when the run succeeded.
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getException());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        com.teltanix.thaiastrolite.hosts.TestHosts.install();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher activity resolved for this package; get(0) throws if the manifest
        // declares none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        report(activity, 0);
        // A missing or blank property gives no steps at all, not one blank step.
        String[] steps = System.getProperty("launcher.steps", "").isEmpty() ? new String[0] : System.getProperty("launcher.steps").split("\n");
        // below and started are always pushed and popped together, so the top intent belongs to
        // the screen just above the top of below.
        Deque<Activity> below = new ArrayDeque<>();
        Deque<Intent> started = new ArrayDeque<>();
        int toasts = 0;
        for (int n = 0; n < steps.length; n++) {
            // Taken before act, so the started intent is read from the screen the step ran on.
            ShadowActivity shadow = Shadows.shadowOf(activity);
            if (!act(activity, steps[n])) throw new IllegalArgumentException("no menu item or view " + steps[n]);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a page scrolled by a tab settles
            Intent next = shadow.getNextStartedActivity();
            // An intent with no component, such as a chooser, is printed rather than followed,
            // along with the extras of the intent it wraps when there is one.
            if (next != null && next.getComponent() == null) {
                Intent shared = next.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("started outside the app: " + next + (shared == null ? "" : " " + shared.getExtras()));
            } else if (next != null) {
                below.push(activity);
                started.push(next);
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } else if (activity.isFinishing() && !below.isEmpty()) {
                Activity done = activity;
                activity = below.pop();
                Shadows.shadowOf(activity).receiveResult(started.pop(), Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
            }
            // Comparing the count with the one from the previous step prints only toasts shown
            // during this step, and only the latest of them.
            if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            toasts = ShadowToast.shownToastCount();
            report(activity, n + 1);
        }
    }

    /** Does one step on a screen; false when the screen has no such menu item or view. */
    static boolean act(Activity activity, String step) {
        // Menu titles are tried first, so a view whose id name equals a menu title is never
        // clicked.
        int menu = menuId(activity, step);
        if (menu != -1) return Shadows.shadowOf(activity).clickMenuItem(menu);
        // "@+" splits on one or more @: "field=abc" gives typed {field, abc}, and "list@@3" gives
        // typed {list@@3} and row {list, 3}.
        String[] typed = step.split("=", 2), row = typed[0].split("@+");
        // getIdentifier returns 0 for an unknown name, and find then matches the whole step as
        // visible text.
        int id = activity.getResources().getIdentifier(row[0], "id", activity.getPackageName());
        View v = find(activity.getWindow().getDecorView(), id, step);
        if (v == null) return false;
        while (id == 0 && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent(); // a tab's title clicks its tab
        if (typed.length == 2) {
            ((TextView) v).setText(typed[1]);
        } else if (row.length == 2) {
            // A row number is taken to name an AdapterView, and the cast relies on that.
            AdapterView<?> list = (AdapterView<?>) v;
            int p = Integer.parseInt(row[1]);
            // The row view is made fresh by the adapter rather than taken from the list, so a row
            // outside the visible range can still be clicked; p is passed as both position and id.
            View item = list.getAdapter().getView(p, null, list);
            if (step.contains("@@")) list.getOnItemLongClickListener().onItemLongClick(list, item, p, p);
            else list.performItemClick(item, p, p);
        } else {
            v.performClick();
        }
        return true;
    }

    /** The view of that id, or else the one showing that text (a tab): the one on screen first. */
    static View find(View v, int id, String text) {
        // Matches are collected in tree order, and the first one whose rectangle is on screen
        // wins, else the first match. With no match, an id search falls back to findViewById,
        // which also reaches views that collect skipped as not VISIBLE, while a text search
        // returns null.
        List<View> found = new ArrayList<>();
        collect(v, id, text, found);
        for (View f : found) if (f.getGlobalVisibleRect(new android.graphics.Rect())) return f;
        return found.isEmpty() ? (id == 0 ? null : v.findViewById(id)) : found.get(0);
    }

    static void collect(View v, int id, String text, List<View> found) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE) return;
        // With an id only the id is compared; with id 0 a TextView's text must equal the step
        // exactly.
        if (id != 0 ? v.getId() == id : v instanceof TextView && text.contentEquals(((TextView) v).getText())) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, text, found);
    }

    static int menuId(Activity activity, String title) {
        // The options menu is rebuilt into a throwaway PopupMenu so its titles can be read; only
        // top-level items are searched, not the items of submenus.
        android.widget.PopupMenu p = new android.widget.PopupMenu(activity, activity.getWindow().getDecorView());
        activity.onCreateOptionsMenu(p.getMenu());
        for (int i = 0; i < p.getMenu().size(); i++)
            if (title.contentEquals(p.getMenu().getItem(i).getTitle())) return p.getMenu().getItem(i).getItemId();
        return -1;
    }

    /**
     * Prints the visible texts, then lays the decor view out at 1080×1920 and draws it into a PNG
     * named by step number. The target directory must already exist, or FileOutputStream throws.
     */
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
        // Empty texts are skipped, and checked CompoundButtons are prefixed with [x].
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println((v instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) v).isChecked() ? "[x] " : "") + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
