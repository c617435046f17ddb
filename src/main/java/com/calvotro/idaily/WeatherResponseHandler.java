/*
 * Handles a Retrofit response carrying weather for several tokens. The body is decoded through
 * AppUtils.decodeResponse, and the JSON's "d" object is then read. Each token in the list given to
 * the constructor is parsed into WeatherInfoData, tagged with its token, and its raw JSON is
 * handed to RealmWeathers.updateJson. The parsed entries are posted together in a
 * MessageWeatherInfo on the default EventBus.
 */
package com.calvotro.idaily;

import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.calvotro.idaily.models.MessageWeatherInfo;
import com.calvotro.idaily.models.RealmWeathers;
import com.calvotro.idaily.models.WeatherInfoData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherResponseHandler implements Callback<ResponseBody> {
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response == null) {
            return;
        }
        Gson gson = new Gson();
        ArrayList<WeatherInfoData> data = new ArrayList();
        String json = null;
        try {
            if (response.body() != null) {
                // A decode exception is printed and leaves json null, so nothing is parsed or
                // posted.
                json = AppUtils.decodeResponse("gundam", "MWTR-Time", response);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null) {
            try {
                JSONObject dataObject = new JSONObject(json).getJSONObject("d");
                if (dataObject != null) {
                    // A token with no entry under "d" throws JSONException and ends the loop, but
                    // the entries parsed before it are still posted.
                    for (String token : (List<String>) tokens) {
                        String jsonStr = dataObject.getJSONObject(token).toString();
                        if (jsonStr!=null){
                            WeatherInfoData wid = gson.fromJson(jsonStr, WeatherInfoData.class);
                            wid.setToken(token);
                            data.add(wid);

                            RealmWeathers.updateJson(token, jsonStr);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (data.size()>0){
                // No event is posted when no token was parsed.
                EventBus.getDefault().post(new MessageWeatherInfo(data));
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable th) {

    }

    public final List tokens;

    public WeatherResponseHandler(ApiClient apiClient, List tokens) {
        super();
        this.tokens = tokens;
    }


}
