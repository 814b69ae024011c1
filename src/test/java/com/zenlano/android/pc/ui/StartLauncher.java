package com.zenlano.android.pc.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start (README): launches PCApplication and the launcher activity PCStartup in
 * Robolectric, follows every screen started from there, and for each screen reached prints its
 * visible texts and writes a PNG of it (target/screens/). It is the start, not a test: it asserts
 * nothing. Run: mvn test -Dtest=StartLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartLauncher
{
    private static final long SETTLE_TIMEOUT_MS = 5000;

    @Test
    public void start() throws Exception
    {
        final PCApplication app = (PCApplication) RuntimeEnvironment.getApplication();
        standin.gateway.ApimGateway.start(app); // the APIM gateway stand-in (README) on pc.config's APIM_DOMAIN
        // the permissions PCStartup asks for, granted as the user would on first start
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity activity = Robolectric.buildActivity(PCStartup.class).setup().get();
        settle(app);
        int screen = 0;
        while (true)
        {
            final Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            final Class<? extends Activity> cls =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            settle(app);
            show(activity, ++screen);
        }
        if (screen == 0)
        {
            System.out.println("No screen was opened after " + activity.getClass().getSimpleName());
            show(activity, 0);
        }
    }

    /** Runs the UI thread until it and the business thread have nothing left to do. */
    private static void settle(PCApplication app) throws InterruptedException
    {
        final long end = System.currentTimeMillis() + SETTLE_TIMEOUT_MS;
        do
        {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        while ((app.isProcessing() || !Shadows.shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end);
    }

    private static void show(Activity activity, int screen) throws Exception
    {
        final View root = activity.getWindow().getDecorView();
        System.out.println("=== Screen " + screen + ": " + activity.getClass().getSimpleName()
                + " \"" + activity.getTitle() + "\"");
        printTexts(root, "  ");

        final Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
        {
            System.out.println("  [dialog]");
            printTexts(dialog.getWindow().getDecorView(), "    ");
        }

        final int width = 720;
        final int height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));

        final File dir = new File("target/screens");
        dir.mkdirs();
        final File png = new File(dir, "screen" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  PNG: " + png.getAbsolutePath());
    }

    private static void printTexts(View view, String indent)
    {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView)
        {
            final TextView tv = (TextView) view;
            final CharSequence text = tv.getText();
            final CharSequence hint = tv.getHint();
            if (text != null && text.length() > 0)
                System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
            else if (hint != null && hint.length() > 0)
                System.out.println(indent + view.getClass().getSimpleName() + " (hint): " + hint);
        }
        if (view instanceof ViewGroup)
        {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                printTexts(group.getChildAt(i), indent);
        }
    }
}
