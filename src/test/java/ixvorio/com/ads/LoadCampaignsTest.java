/*
 * Checks how campaigns reach AdsCompat's lists: the full load through the example host, and
 * reloads with and without a listener. It also tests the parsers GetCampaign.getHome,
 * UtilsCombat.getContentAds and UtilsCombat.getInfoApp. Settings arrive as KEY:value entries
 * separated by double commas, and campaign fields hold their per-language values in the same form.
 * The last test fills mListAds by hand and calls addData to show how the content and row lists
 * depend on matches with contentAds.
 */
package ixvorio.com.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import ixvorio.com.ads.example.ExampleHostActivity;
import ixvorio.com.ads.funtion.GetCampaign;
import ixvorio.com.ads.funtion.UtilsCombat;
import ixvorio.com.ads.model.CONTAIN;
import ixvorio.com.ads.model.CampaignAds;

/** Loading the campaigns, and the parsing and sorting rules it rests on. */
public class LoadCampaignsTest extends AdsTestBase {

    /**
     * Reduces campaigns to their package names, so lists can be compared by content and order.
     */
    static List<String> packages(List<CampaignAds> list) {
        return list.stream().map(CampaignAds::getsPackage).collect(Collectors.toList());
    }

    @Test
    public void ownEntryConfiguresTheAppAndOtherActiveUninstalledAppsBecomeAds() {
        PackageInfo clock = new PackageInfo();
        clock.packageName = "com.example.clock";
        clock.applicationInfo = new ApplicationInfo();
        clock.applicationInfo.packageName = clock.packageName;
        // Installing com.example.clock on the shadow package manager makes that campaign count as
        // already installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(clock);

        AdsCompat ads = AdsCompat.getInstance(startHost());

        List<String> adPackages = packages(ads.mListAds);
        // Seven ads, not the eight the same data gives elsewhere: the app's own entry,
        // com.example.oldgame and the installed clock are all absent.
        assertEquals(7, adPackages.size());
        assertFalse(adPackages.contains("ixvorio.com.ads"));
        assertFalse(adPackages.contains("com.example.oldgame"));
        assertFalse(adPackages.contains("com.example.clock"));
        // These values come from the app's own entry and replace the base-class defaults of 40000
        // for TimeReload and 2 for ShowMax.
        assertEquals(1, CONTAIN.styleAds);
        assertEquals(30000, CONTAIN.TimeReload);
        assertEquals(3, CONTAIN.ShowMax);
        assertArrayEquals(new String[]{"com.example.notes", "com.example.weather", "com.example.music"}, CONTAIN.contentAds);
        // Matched campaigns are the content ads, and lead the horizontal list.
        assertEquals(3, ads.listcontentads.size());
        assertEquals(7, ads.listHorizontalAds.size());
        // The three content ads are the first three entries of the row, in the same order.
        assertEquals(packages(ads.listcontentads), packages(ads.listHorizontalAds).subList(0, 3));
    }

    @Test
    public void loadDataWithoutListenerReloadsTheLists() {
        ExampleHostActivity host = startHost();
        AdsCompat ads = AdsCompat.getInstance(host);
        // Clearing mListAds lets the wait below see the reload refill it.
        ads.mListAds.clear();
        ads.loadData();
        waitFor(() -> ads.mListAds.size() == 8);
        assertEquals(3, ads.listcontentads.size());
    }

    @Test
    public void unreachableServerStillAnswersWithThePreviousList() {
        ExampleHostActivity host = startHost();
        AdsCompat ads = AdsCompat.getInstance(host);
        // No server is expected on port 1, so the request fails.
        CONTAIN.apiAds = "http://127.0.0.1:1/campaigns.json";
        boolean[] done = {false};
        ads.loadData(() -> done[0] = true);
        waitFor(() -> done[0]);
        // The listener still ran, and the previous eight campaigns remain.
        assertEquals(8, ads.mListAds.size());
    }

    @Test
    public void getCampaignReadsTheDeviceLanguageAndTheRating() throws JSONException {
        // A template entry. %s fills image_vn, so the two entries below differ only in whether
        // they carry a rating.
        String entry = "{'packNames':'p','title':'en:Notes,,vi:Ghi chu','decription':'en:Write,,vi:Viet',"
                + "'image':'http://host/big.png','image_vn':'%s','icon':'en:http://host/en.png,,vi:http://host/vi.png',"
                + "'type':2,'link':'l','report':true,'Active':false,'title_vn':'MAXSHOW:1,,'}";
        // The first entry gets rating:4.8,, in image_vn, and the second gets an empty string
        // there.
        JSONObject json = new JSONObject("{'data':{'pushs':[" + String.format(entry, "rating:4.8,,") + "," + String.format(entry, "") + "]}}");
        Locale before = Locale.getDefault();
        try {
            // The vi locale selects the vi: parts. French has no part of its own, and the
            // assertions below show the en: parts are used for it.
            Locale.setDefault(new Locale("vi"));
            ArrayList<CampaignAds> vi = GetCampaign.getHome(json);
            assertEquals("Ghi chu", vi.get(0).getsTitle());
            assertEquals("http://host/vi.png", vi.get(0).getsIcon());
            Locale.setDefault(Locale.FRENCH);
            ArrayList<CampaignAds> fr = GetCampaign.getHome(json);
            assertEquals("Notes", fr.get(0).getsTitle());
            assertEquals("Write", fr.get(0).getsDecrition());
            // With the French locale, getsImage returns the image field.
            assertEquals("http://host/big.png", fr.get(0).getsImage());
            assertEquals(4.8f, fr.get(0).getRating(), 0.001f);
            // With no rating in image_vn, the second entry reads 4.3.
            assertEquals(4.3f, fr.get(1).getRating(), 0.001f);
            assertEquals(2, fr.get(0).getType());
            assertTrue(fr.get(0).getShowRate());
            assertFalse(fr.get(0).getActive());
            // title_vn comes back unchanged as the ad info string.
            assertEquals("MAXSHOW:1,,", fr.get(0).getAdsInfo());
        } finally {
            // Restores the JVM default locale, so later tests are not affected.
            Locale.setDefault(before);
        }
        // One entry that lacks a field loses the whole list.
        JSONObject bad = new JSONObject("{'data':{'pushs':[" + String.format(entry, "") + ",{'packNames':'q'}]}}");
        // The second entry has only packNames. getHome throws JSONException for it rather than
        // skipping the entry, so the whole list is lost.
        assertThrows(JSONException.class, () -> GetCampaign.getHome(bad));
    }

    @Test
    public void settingsAreReadKeyByKey() {
        // CONTENTADS is found among the other keys and its value is split on commas, so a,b
        // becomes {a, b}.
        assertArrayEquals(new String[]{"a", "b"}, UtilsCombat.getContentAds("TIMERELOAD:5,,CONTENTADS:a,b,,MAXSHOW:2,,"));
        // The key still parses without a trailing double comma.
        assertArrayEquals(new String[]{"a", "b"}, UtilsCombat.getContentAds("CONTENTADS:a,b"));
        // With no CONTENTADS key, the whole string comes back as a single element.
        assertArrayEquals(new String[]{"MAXSHOW:2,,"}, UtilsCombat.getContentAds("MAXSHOW:2,,"));

        CONTAIN.ShowMax = 2;
        UtilsCombat.getInfoApp("ADXNATIVEBANNER:nb,,ADXNATIVE:n,,ADXFULL:f,,FBNATIVE:fn,,FLAGADMOB:true,,MAXSHOW:many,,TIMERELOAD:100,,CONTENTADS:c,,");
        assertEquals("n", CONTAIN.ADX_ID_NATIVE);
        assertEquals("nb", CONTAIN.ADX_ID_NATIVE_BANNER);
        assertEquals("f", CONTAIN.ADX_ID_FULL);
        assertEquals("fn", CONTAIN.FB_ID_NATIVE);
        // FB_ID_NATIVE_BANNER has no key in the string and stays at the empty value the base class
        // set.
        assertEquals("", CONTAIN.FB_ID_NATIVE_BANNER);
        assertTrue(CONTAIN.FLAG_ADMOB);
        // MAXSHOW:many is not a number; ShowMax keeps the 2 set above, and no exception reaches
        // the test.
        assertEquals(2, CONTAIN.ShowMax);
        assertEquals(100, CONTAIN.TimeReload);
        assertArrayEquals(new String[]{"c"}, CONTAIN.contentAds);
        // The base class does not reset FLAG_ADMOB, so the test puts it back itself.
        CONTAIN.FLAG_ADMOB = false;
    }

    @Test
    public void withNoCampaignMatchedEveryAdIsContentAndTheRowStaysEmpty() {
        AdsCompat ads = AdsCompat.getInstance(startHost());
        ads.mListAds.clear();
        ads.listcontentads.clear();
        ads.listHorizontalAds.clear();
        CampaignAds one = new CampaignAds();
        one.setsPackage("com.example.other");
        ads.mListAds.add(one);
        CONTAIN.contentAds = new String[]{"com.example.notes"};
        // Rebuilds the content and row lists from mListAds and contentAds.
        ads.addData();
        assertEquals(1, ads.listcontentads.size());
        // No campaign matches com.example.notes, so the single ad becomes the only content ad and
        // the row stays empty.
        assertTrue(ads.listHorizontalAds.isEmpty());

        // A later load whose campaigns match again sorts them anew.
        boolean[] done = {false};
        ads.loadData(() -> done[0] = true);
        waitFor(() -> done[0]);
        assertEquals(8, ads.mListAds.size());
        // The reload brings back eight campaigns, and they match again, giving three content ads.
        assertEquals(3, ads.listcontentads.size());
    }
}
