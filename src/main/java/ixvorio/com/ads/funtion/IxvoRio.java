/*
 * Process-wide singleton that fetches the campaign list off the main thread and hands it to one
 * listener. loadData stores the listener in a static field, cancels a running fetch and starts a
 * new GetAdsData task. The task downloads CONTAIN.apiAds through JSONParser and parses it with
 * GetCampaign into the static listCampaign, and onPostExecute reports that list on the UI thread.
 * With no network, no task starts and the listener is not called.
 */
package ixvorio.com.ads.funtion;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import ixvorio.com.ads.model.CONTAIN;
import ixvorio.com.ads.model.CampaignAds;

import org.json.JSONException;
import org.json.JSONObject;

public class IxvoRio {

    /**
     * Holds the last successfully parsed list. A failed fetch or parse leaves it unchanged, so the
     * listener may receive an older or empty list.
     */
    public static ArrayList<CampaignAds> listCampaign = new ArrayList<>();
    public static LoadDataListener mLoadDataListener;
    Context context;
    private static IxvoRio instance;
    public static GetAdsData mGetAdsData;
    public static Context mContext;

    public static IxvoRio getInstance(Context c) {
        // The static context is replaced on every call, even when the instance already exists.
        mContext = c;
        if (instance == null) {
            instance = new IxvoRio();
        }
        return instance;
    }

    public void loadData(Context c, LoadDataListener mLoadDataListener) {
        try {
            this.context = c;
            IxvoRio.mLoadDataListener = mLoadDataListener;
            if (UtilsCombat.isConnectionAvailable(c)) {
                // Only a RUNNING task is cancelled; a pending or finished one is simply replaced
                // by the new task below.
                cancelGetAdsData();
                mGetAdsData = new GetAdsData();
                mGetAdsData.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cancelGetAdsData() {
        if (mGetAdsData != null && mGetAdsData.getStatus() == AsyncTask.Status.RUNNING) {
            mGetAdsData.cancel(true);
            mGetAdsData = null;
        }
    }


    private IxvoRio() {

    }

    public interface LoadDataListener {
        void OnResult(ArrayList<CampaignAds> arrayList);
    }


    private class GetAdsData extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            JSONObject jsonObject = JSONParser.makeHttpRequest(CONTAIN.apiAds);
            if (jsonObject != null) {
                try {
                    listCampaign = GetCampaign.getListAds(context, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Reached even when the request or parsing failed, with whatever listCampaign held
            // before.
            if (mLoadDataListener != null) {
                mLoadDataListener.OnResult(listCampaign);
            }
        }
    }
}
