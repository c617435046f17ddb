/*
 * A Volley string request whose body string comes from CLHaze.DecodeAPI, given the key and header
 * field passed at construction, with cache headers parsed from the same response.
 */
package com.calvotro.clhaze;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

public class CLHazeRequest extends StringRequest{

    private final String headerField;
    private final String key;

    public CLHazeRequest(int method, String url,String key,String headerField, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.headerField = headerField;
        this.key = key;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result;
        try {
            result = Response.success(
                    CLHaze.DecodeAPI(key,headerField,response),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any exception while decoding or parsing headers becomes a bare VolleyError, so the
            // error listener gets no cause.
            result = Response.error(new VolleyError());
        }

        return result;
    }
}
