/*
 * Performs a blocking HTTP GET and parses the whole body as one JSONObject. It returns null when
 * nothing was read or the text is not valid JSON. The connection, body text and result live in
 * static fields, so concurrent calls share them.
 */
package ixvorio.com.ads.funtion;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    static InputStream is;
    static JSONObject mjObj;
    static String jSon = "";
    static HttpURLConnection urlConnection;

    // fetches the url with GET and parses the body as JSON
    public static JSONObject makeHttpRequest(String url) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            URL url2 = new URL(url);
            urlConnection = (HttpURLConnection) url2.openConnection();
            // Both values are in milliseconds, so 200000 allows 200 seconds to connect and 200
            // seconds for each read.
            urlConnection.setReadTimeout(200000);
            urlConnection.setConnectTimeout(200000);
            BufferedInputStream BIS = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader BR = new BufferedReader(new InputStreamReader(BIS));
            String inputLine = "";
            // readLine strips line terminators, so the lines are joined with no separator between
            // them.
            while ((inputLine = BR.readLine()) != null) {
                stringBuilder.append(inputLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            urlConnection.disconnect();
        }
        jSon = stringBuilder.toString();
        try {
            // A network or I/O failure leaves the builder empty, which ends here with null.
            if (jSon == null || jSon.equals("")) {
                return null;
            } else {
                mjObj = new JSONObject(jSon);
            }
        } catch (JSONException e) {
            return null;
        }
        return mjObj;
    }
}
