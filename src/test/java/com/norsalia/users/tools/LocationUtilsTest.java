/*
 * Checks that a one-shot request through LocationUtils delivers exactly one AMap location built
 * from Robolectric's simulated GPS provider, then withdraws its GPS request. Permissions are
 * granted before the request. Locations are sent repeatedly until the listener gets one.
 * Afterwards more locations are sent to show that nothing further arrives.
 */
package com.norsalia.users.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.norsalia.users.testing.BackendRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The AMap client of CommonApplication, fed by the platform GPS provider of Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {

    @Test
    public void oneShotDeliversOneFixAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before startLocation, since the request is made at that call.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        final List<AMapLocation> fixes = new ArrayList<>();

        LocationUtils.getInstance().startLocation(true, fixes::add);
        // Simulated locations are delivered only to registered requests, so the test waits for one
        // first.
        BackendRule.waitFor(() -> !gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setAccuracy(5);
        BackendRule.waitFor(() -> {
            // Each try stamps the current wall and elapsed time on the location, then moves the
            // clock 1 s before the next try.
            here.setTime(System.currentTimeMillis());
            here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            gps.simulateLocation(here);
            shadowOf(Looper.getMainLooper()).idle();
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            return !fixes.isEmpty();
        });
        AMapLocation fix = fixes.get(0);
        assertEquals(0, fix.getErrorCode());
        assertEquals(39.9, fix.getLatitude(), 0.01);   // GCJ-02 shifts it slightly
        assertEquals(116.4, fix.getLongitude(), 0.01);

        // Once the request is gone, twenty more locations over 100 s of clock time must not reach
        // the listener.
        BackendRule.waitFor(() -> gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        for (int i = 0; i < 20; i++) {
            gps.simulateLocation(here);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, fixes.size());
    }
}
