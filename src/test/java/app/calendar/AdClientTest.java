/*
 * Robolectric tests of the ad client on a 360x640 dp xhdpi screen. They cover the house banner in
 * the main window and where its tap leads, device registration posted to a local AdClientServer,
 * the OpenUDID binder service, and banner index parsing with fetching of missing banner files.
 * Device.start prepares the client in each test. Tests that talk to the server poll with waitFor
 * and stop the server before asserting on what it received.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lionscribe.adclient.OpenUDID.OpenUDID_service;
import com.lionscribe.heb.R;
import com.lionscribe.hebdate.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdClientTest {
    /**
     * Reads the id from the preferences the OpenUDID code writes, and returns null when none is
     * stored yet.
     */
    private static String openUdid(Context context) {
        return context.getSharedPreferences("com_lionscribe_adclient_openudid_prefs", 0).getString("openudid", null);
    }

    /**
     * Polls up to 100 times, 50 ms apart, so about five seconds. On timeout it returns quietly and
     * leaves the failure to the following assertions.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++)
            Thread.sleep(50);
    }

    @Test
    public void mainWindowShowsAHouseBannerWhoseTapOpensItsLink() {
        Device.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BannerAdView banner = (BannerAdView) ((ViewGroup) activity.findViewById(R.id.ad_frame)).getChildAt(0);
        WebView web = (WebView) banner.getChildAt(0);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<img src=\"data:image/png;base64,"));
        // 50 dp tall in portrait (320_50) at xhdpi.
        assertEquals(100, web.getLayoutParams().height);
        // The banner's link must be one of the two house banner addresses.
        Matcher link = Pattern.compile("href=\"(https://example.com/banner[12])\"").matcher(html);
        assertTrue(link.find());
        // Returning true means the WebView does not load the link itself. Instead an ACTION_VIEW
        // activity for it is started, which is checked next.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link.group(1), opened.getDataString());
    }

    @Test
    public void startRegistersTheDeviceOnTheServer() throws Exception {
        final AdClientServer server = new AdClientServer(Files.createTempDirectory("adclient").toFile(), 0);
        final Context app = RuntimeEnvironment.getApplication();
        // The local server's address must be stored before Device.start so registration posts
        // there.
        app.getSharedPreferences(GeofenceDbHelper.PREFS_NAME, 0).edit().putString(GeofenceDbHelper.KEY_SERVER_URL, server.getUrl()).commit();
        Device.start();
        waitFor(() -> !server.getPosts().isEmpty());
        server.stop();
        assertEquals(1, server.getPosts().size());
        // The expected body is form-encoded: the colon in the registration code becomes %3A, and
        // one field is sent with an empty key.
        assertEquals("/clientlocation/register deviceUuid=" + openUdid(app)
                + "&registrationCode=YOUR_SENDER_ID%3Acom.lionscribe.hebdate&=android&osVersion=35"
                + "&appName=com.lionscribe.hebdate&appVersion=1&adclientVersion=2000&languageCode=en", server.getPosts().get(0));
    }

    @Test
    public void openUdidServiceAnswersTheStoredId() throws Exception {
        Context app = Device.start();
        Intent intent = new Intent("org.OpenUDID.GETUDID");
        assertEquals(OpenUDID_service.class.getName(),
                app.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo.name);
        IBinder binder = Robolectric.buildService(OpenUDID_service.class, intent).create().get().onBind(intent);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The service writes this 42 back first, then the stored id string.
        data.writeInt(42);
        data.setDataPosition(0);
        binder.transact(1, data, reply, 0);
        reply.setDataPosition(0);
        assertEquals(42, reply.readInt());
        assertNotNull(openUdid(app));
        assertEquals(openUdid(app), reply.readString());
    }

    @Test
    public void missingBannerFilesAreFetchedFromTheBaseAddress() throws Exception {
        Context app = Device.start();
        File folder = Files.createTempDirectory("adclient").toFile();
        new File(folder, "banners").mkdir();
        Files.write(new File(folder, "banners/banner3_320x50.png").toPath(), new byte[] {1, 2, 3});
        AdClientServer server = new AdClientServer(folder, 0);
        String index = "{\"DATA\":{\"VERSION\":2000,\"BASE_URL\":\"" + server.getUrl() + "/banners/\",\"BANNERAD\":["
                + "{\"ID\":1,\"LINK\":\"https://example.com/banner1\",\"BANNERS\":{\"R_320-50\":\"banner1_320x50.png\"}},"
                + "{\"ID\":3,\"LINK\":\"https://example.com/banner3\",\"BANNERS\":{\"R_320-50\":\"banner3_320x50.png\"}}]}}";
        // Only version 2000 is read.
        assertNull(new AdBannerController(app, index.replace("2000", "2001")).pickBanner("320_50"));
        // Neither an index without banners nor a failed reload of the default index gives one.
        assertNull(new AdBannerController(app, "{\"DATA\":{\"VERSION\":2000,\"BANNERAD\":[]}}").pickBanner("320_50"));
        // Deleting the house index and bumping lastLoadTime makes the next pick reload and fail,
        // so it returns null.
        AdBannerController house = new AdBannerController(app);
        assertTrue(new File(house.bannerDir, "index.json").delete());
        AdBannerController.lastLoadTime++;
        assertNull(house.pickBanner("320_50"));
        AdBannerController controller = new AdBannerController(app, index);
        // banner3's file is on the server but not on disk, so it is the only missing file.
        assertEquals(java.util.Collections.singletonList("banner3_320x50.png"), controller.getMissingFiles());
        // The file that is missing is passed over, so banner 1 is picked; the pick fetches the other.
        long loaded = AdBannerController.lastLoadTime;
        AdBannerController.BannerChoice choice = controller.pickBanner("320_50");
        assertEquals(1, choice.bannerId);
        controller.prefetchBanner(app, choice);
        // A change in lastLoadTime marks the fetch as finished.
        waitFor(() -> AdBannerController.lastLoadTime != loaded);
        server.stop();
        assertTrue(controller.getMissingFiles().isEmpty());
        // Three bytes, the same as the file the server was given.
        assertEquals(3, new File(controller.bannerDir, "banner3_320x50.png").length());
    }
}
