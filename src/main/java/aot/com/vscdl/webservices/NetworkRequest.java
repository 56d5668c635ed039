/*
 * Sends the caller's map as form fields through Volley and hands the reply to listener as a
 * JSONObject. Volley calls getParams while it builds the body, then parseNetworkResponse on a
 * worker thread, then deliverResponse with the parsed object. The reply is decoded with the
 * charset from its headers before it is parsed.
 */
package aot.com.vscdl.webservices;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Posts its parameters as form fields and hands the reply, parsed as a JSONObject, to the
 * listener. A reply that is not a JSON object goes to the error listener.
 */
public class NetworkRequest extends Request<JSONObject> {
    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    public NetworkRequest(Context context, String url, int method, Map<String, String> params,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Falls back to UTF-8 when the Content-Type header names no charset.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The cache entry is built from the reply's caching headers, so Volley can answer a
            // repeat of this request from its cache.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // Either failure becomes a ParseError, which Volley passes to the errorListener given
            // to the constructor and never to listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
