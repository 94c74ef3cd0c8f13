/*
 * Turns the JSON campaign response into a list of CampaignAds, one per entry of data.pushs, kept
 * in the same order. The title, description, image and icon fields are localized through
 * UtilsCombat.getTextLanguage using the device locale's language. The rating is read from the
 * image_vn string by UtilsCombat.getRating.
 */
package ixvorio.com.ads.funtion;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Locale;

import ixvorio.com.ads.model.CampaignAds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCampaign {

    public static ArrayList<CampaignAds> getListAds(Context mContext, JSONObject jsonObject) throws JSONException {
        PreferenceManager.getDefaultSharedPreferences(mContext).getString("lgAds", "en");
        return getHome(jsonObject);
    }


    /**
     * A missing key or a wrongly typed value in any entry throws JSONException out of the loop, so
     * the caller gets no partial list.
     */
    public static ArrayList<CampaignAds> getHome(JSONObject jsonObject) throws JSONException {
        ArrayList<CampaignAds> arr = new ArrayList();

        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("pushs");
        // Read once per call. On a device whose language is "fr", each field is looked up under
        // its "fr:" tag before falling back to "en:".
        String language = Locale.getDefault().getLanguage();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);

            CampaignAds ads = new CampaignAds();
            ads.setsPackage(object.getString("packNames"));
            ads.setsDecrition(UtilsCombat.getTextLanguage(object.getString("decription"), language));
            ads.setsImage(UtilsCombat.getTextLanguage(object.getString("image"), language));

            // The rating shares the image_vn string with other content; without a "rating:" tag it
            // becomes 4.3.
            ads.setRating(UtilsCombat.getRating(object.getString("image_vn")));

            ads.setsTitle(UtilsCombat.getTextLanguage(object.getString("title"), language));
            ads.setsIcon(UtilsCombat.getTextLanguage(object.getString("icon"), language));
            ads.setType(object.getInt("type"));
            ads.setsLink(object.getString("link"));
            ads.setShowRate(object.getBoolean("report"));
            ads.setActive(object.getBoolean("Active"));
            ads.setAdsInfo(object.getString("title_vn"));
            arr.add(ads);
        }
        return arr;
    }
}
