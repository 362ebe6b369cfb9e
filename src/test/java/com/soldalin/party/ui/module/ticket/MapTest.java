/*
 * Checks the venue map. Opening it from place 1's page centres the camera on the venue's
 * coordinates, and tapping the marker shows the app's hint toast, because the simulated phone has
 * no map app installed.
 */
package com.soldalin.party.ui.module.ticket;

import android.graphics.Point;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.soldalin.party.AppTest;
import com.soldalin.party.R;
import com.soldalin.party.ServerRule;
import com.soldalin.party.ui.module.detail.BaseHeaderAndListActivity;
import com.soldalin.party.ui.module.detail.DetailPlaceActivity;

import org.junit.ClassRule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J14 the venue on a map: the place page opens it on the venue; with no map app installed, tapping the marker gives the app's hint. */
public class MapTest extends AppTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void theMapOpensOnTheVenueAndItsMarkerHintsThereIsNoMapApp() throws Exception {
        open(DetailPlaceActivity.class, BaseHeaderAndListActivity.idBundle("1"));
        run("tap ivMap", "wait 300");
        assertTrue(top() instanceof MapActivity);
        // The camera target is read from the AMap view itself, not from the intent that opened the
        // map.
        MapView map = top().findViewById(R.id.mapView);
        LatLng target = map.getMap().getCameraPosition().target;
        // A tolerance of 1e-4 degrees is about 11 m of latitude.
        assertEquals(39.9333, target.latitude, 1e-4);   // 朝阳公园
        assertEquals(116.4786, target.longitude, 1e-4);

        // Converts the camera target into screen pixels, so the touch lands where the marker is
        // drawn.
        Point venue = map.getMap().getProjection().toScreenLocation(target);
        // Screen y grows downward, so subtracting 10 moves the touch up onto the marker's body.
        touch(map, venue.x, venue.y - 10, 0);   // on the marker, which stands above its point
        assertTrue(phone.screen().contains("(toast) \"没有位置信息\""));
    }
}
