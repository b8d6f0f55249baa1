package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: runs the backend stand-in, creates the Application the manifest names, launches the
 * manifest's launcher activity (or -Dopen=activity class or deep-link URI), runs the main looper, and for
 * each screen it reaches prints the texts shown and saves a PNG under target/screens (a new install's consent banner
 * too, which it answers with Accept all). It then follows each
 * intent the screen routes to, while that screen's class is in the build.
 * Run: mvn -q test -Dtest=AppStart [-Dopen=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        stubs.backend.BackendStub backend = stubs.backend.BackendStub.start();
        try {
            online();
            DeviceSettings.installContentProviders();
            Intent intent = firstIntent(System.getProperty("open", ""));
            for (int screen = 1; intent != null && screen <= 5; screen++) {
                System.out.println("[start] open " + intent);
                Class<?> type = loadable(intent);
                if (type == null) {
                    System.out.println("[start] " + intent.getComponent().getClassName() + " is not in the build");
                    break;
                }
                intent = show(intent, type, screen);
            }
        } finally {
            backend.stop();
        }
    }

    /** Robolectric's device has an active network without capabilities; a phone online has internet. */
    static void online() {
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    static Intent firstIntent(String open) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        if (open.contains(":") && !open.matches("[\\w.$]+")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(open));
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
            if (!found.isEmpty()) {
                intent.setClassName(context, found.get(0).activityInfo.name);
                return intent;
            }
            intent = launcher(context);
            intent.setData(Uri.parse(open));
            return intent;
        }
        if (!open.isEmpty()) {
            return new Intent().setClassName(context, open);
        }
        return launcher(context);
    }

    static Intent launcher(android.content.Context context) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        return main.setClassName(context, found.get(0).activityInfo.name);
    }

    static Class<?> loadable(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Shows one screen; returns the intent it routes to, or null. */
    @SuppressWarnings("unchecked")
    static Intent show(Intent intent, Class<?> type, int screen) throws Exception {
        Activity activity;
        try {
            activity = Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup().get();
        } catch (RuntimeException e) {
            System.out.println("[start] screen " + screen + " " + type.getSimpleName() + " fails to open: " + e);
            return null;
        }
        Intent next = null;
        List<String> texts = new ArrayList<>();
        Bitmap shown = null;
        // Up to 20 s: the calls to the stand-in run on their own threads, the screen's delays on the main looper.
        // What the screen shows is taken while it is on screen (a screen that routes on finishes itself).
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            if (!activity.isFinishing()) {
                View root = activity.getWindow().getDecorView();
                texts.clear();
                collectTexts(root, texts);
                shown = draw(root);
                View banner = onboarding.Onboarding.INSTANCE.consentBanner(activity);
                if (banner != null) {  // a new install's consent banner, shown as a screen of its own, then answered as a user does
                    List<String> words = new ArrayList<>();
                    collectTexts(banner, words);
                    System.out.println("[start] screen " + screen + " " + type.getSimpleName() + " consent banner texts: " + words);
                    System.out.println("[start] screen " + screen + " consent banner png: " + savePng(shown, screen + "-" + type.getSimpleName() + "-consent"));
                    onboarding.Onboarding.INSTANCE.answerConsentBanner(activity);
                    System.out.println("[start] answered the consent banner: Accept all");
                }
            }
            next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("[start] asks: " + next);  // e.g. the notification permission
                next = null;
            }
        }
        System.out.println("[start] screen " + screen + " " + type.getSimpleName() + " texts: " + texts);
        System.out.println("[start] screen " + screen + " png: " + savePng(shown, screen + "-" + type.getSimpleName()));
        System.out.println("[start] routes to: " + (next == null ? "nothing" : next.toString()));
        return next;
    }

    static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    public static Bitmap draw(View root) {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static String savePng(Bitmap bitmap, String name) throws Exception {
        if (bitmap == null) {
            return "none (the screen was never shown)";
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
