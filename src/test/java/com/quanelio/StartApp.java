/*
 * Boots the app as a launcher would, with no activity class named. It resolves whichever activity
 * the manifest marks as launcher in this package, runs its setup and drains the main looper. It
 * then reads the finished screen twice: as text through a recursive view walk, and as pixels drawn
 * from the decor view. The permission and the last known fix are set first, so they already exist
 * while setup runs.
 */
package com.quanelio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (mvn -Pstart test, see README.md): launches the manifest's launcher activity in its host,
 * Robolectric, gives the device a location, prints the texts of the screen it reaches and saves
 * target/start.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9716);
        here.setLongitude(77.5946);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The first match is taken, and with no match get(0) throws IndexOutOfBoundsException.
        ResolveInfo launcher = pm.queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // asSubclass throws ClassCastException if the resolved class is not an Activity, and
        // setup() takes it through create, start and resume.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        // Idling runs the tasks posted during setup, so the printed texts and the picture include
        // their effects.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("Launched " + activity.getClass().getName() + " - screen texts:");
        View root = activity.getWindow().getDecorView();
        print(root);
        // The decor view's size comes from the w360dp-h640dp qualifier, and createBitmap rejects a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening it fails if target does not
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /**
     * Works depth first: a view that is not VISIBLE is skipped along with all its children. Only
     * non-empty TextView texts are printed, button labels included.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
