/*
 * Runs the program's first use as a single Robolectric test with native graphics, after starting
 * the API gateway, the FalconStandIn sync server with project data and a ValetStandIn update
 * server. FirstUse walks through add account, login, renew and save, calling back for each
 * activity it reaches. With no dialog, the callback numbers the screen and passes it to show,
 * which prints its visible texts and any showing dialog, lays the window out at 720 by 1280 and
 * writes a PNG. With a dialog, it prints that dialog's texts only. The servers are stopped in a
 * finally block whatever happens.
 */
package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import standin.falcon.FalconStandIn;
import standin.valet.ValetStandIn;

/**
 * The program's start (README): launches PCApplication and the launcher activity PCStartup in
 * Robolectric on a device managed for the agency of the sync server stand-in, which it starts,
 * and goes through the first use as the user would (FirstUse: add account, login, renew, save);
 * for each screen reached it prints its visible texts (and any message shown on it) and writes a
 * PNG of it (target/screens/). It is the start, not a test: it asserts nothing.
 * Run: mvn test -Dtest=StartLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartLauncher
{
    @Test
    public void start() throws Exception
    {
        // the APIM gateway stand-in (README) on pc.config's APIM_DOMAIN
        standin.gateway.ApimGateway.start(RuntimeEnvironment.getApplication());
        final FalconStandIn falcon = FalconStandIn.Companion.startWithProjectData();
        // the update server stand-in (README), which the update check after each session reads: it publishes this build's version
        final ValetStandIn updates = new ValetStandIn(Collections.singletonMap(falcon.getStore().getServerCode() + "_A", "22.3.1.160"));
        updates.start();
        try
        {
            // One-element array so the lambda can increment the counter; screens get 1, 2, 3 in
            // the order FirstUse reaches them.
            final int[] screen = {0};
            final FirstUse firstUse = new FirstUse((activity, dialog) -> {
                if (dialog == null) show(activity, ++screen[0]);
                else
                {
                    System.out.println("  [message on " + activity.getClass().getSimpleName() + "]");
                    printTexts(dialog.getWindow().getDecorView(), "    ");
                }
            });
            final Activity addAccount = firstUse.startToAddAccount();
            // The run ends before login when no add-account screen was reached or when addAccount
            // returns a non-null result.
            if (addAccount == null || firstUse.addAccount(addAccount, FirstUse.SETUP_CODE) != null) return;
            firstUse.loginRenewAndSave();
        }
        finally
        {
            // Printed in finally, so the requests the sync server received are shown even when a
            // step throws.
            System.out.println("Sync server stand-in received: " + falcon.getReceived());
            falcon.stop();
            updates.stop();
        }
    }

    private static void show(Activity activity, int screen) throws Exception
    {
        final View root = activity.getWindow().getDecorView();
        System.out.println("=== Screen " + screen + ": " + activity.getClass().getSimpleName()
                + " \"" + activity.getTitle() + "\"");
        printTexts(root, "  ");

        // getLatestDialog may be a dialog from an earlier screen, so it is printed only while it
        // is still showing.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
        {
            System.out.println("  [dialog]");
            printTexts(dialog.getWindow().getDecorView(), "    ");
        }

        final int width = 720;
        final int height = 1280;
        // Measured with EXACTLY specs and laid out at the fixed size, so every PNG is 720 by 1280
        // whatever size the window had.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Filled white first, so areas the views leave transparent come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));

        final File dir = new File("target/screens");
        // The result of mkdirs is not checked; a directory that already exists is fine.
        dir.mkdirs();
        // Joins the screen number and the activity class, for example screen 2 of a PCBaseView
        // gives screen2-PCBaseView.png, so screens of the same class do not overwrite each other.
        final File png = new File(dir, "screen" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png))
        {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  PNG: " + png.getAbsolutePath());
    }

    private static void printTexts(View view, String indent)
    {
        // A hidden view and all its children are skipped; both INVISIBLE and GONE count as hidden.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView)
        {
            final TextView tv = (TextView) view;
            final CharSequence text = tv.getText();
            final CharSequence hint = tv.getHint();
            // Text wins over hint: a hint is printed, tagged "(hint)", only for a field whose text
            // is empty.
            if (text != null && text.length() > 0)
                System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
            else if (hint != null && hint.length() > 0)
                System.out.println(indent + view.getClass().getSimpleName() + " (hint): " + hint);
        }
        if (view instanceof ViewGroup)
        {
            final ViewGroup group = (ViewGroup) view;
            // Depth-first over the children with the same indent, so nesting depth does not show
            // in the output.
            for (int i = 0; i < group.getChildCount(); i++)
                printTexts(group.getChildAt(i), indent);
        }
    }
}
