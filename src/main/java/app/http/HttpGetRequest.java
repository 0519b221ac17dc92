package app.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.logging.Log;

/**
 * This object dispatches a GET HTTP request, optionally adding parameters.
 *
 */
public class HttpGetRequest {

    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final String url;

    /**
     * Create a new HttpGetRequest.
     *
     * @param url    the destination URL
     * @param params the parameters that must be added as part of the GET query.
     */
    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        headers = new HashMap<>();
    }

    /**
     * Encode all the parameters in the map into a URL query string.
     *
     * @param params the parameters that must be converted in a string.
     * @return a URL encoded string of parameters.
     * @throws UnsupportedEncodingException if utf-8 is not supported.
     */
    private String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        // Values are UTF-8 URL-encoded, keys are appended as given, and pairs follow the map's
        // iteration order. A null value yields "key=". Example: {a="x y", b=null} gives
        // "a=x+y&b=".
        StringBuilder output = new StringBuilder();
        Iterator<Map.Entry<String, String>> i = params.entrySet().iterator();
        // An empty map gives an empty string, which appendQuery treats as no query.
        if (!i.hasNext()) {
            return "";
        }
        Map.Entry<String,String> next = i.next();
        output.append(next.getKey())
                .append("=")
                .append(next.getValue() != null ? URLEncoder.encode(next.getValue(), "UTF-8") : "")
                .toString();
        while (i.hasNext()) {
            next = i.next();
            output.append("&")
                    .append(next.getKey())
                    .append("=")
                    .append(next.getValue() != null ? URLEncoder.encode(next.getValue(), "UTF-8") : "")
                    .toString();
        }
        return output.toString();
    }

    private String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        String parameters = encodeParams(params);
        if (parameters.isEmpty()) {
            return url;
        }
        if (url.contains("?")) {
            // Url already contains query, merge instead
            if (!url.endsWith("&")) {
                parameters = "&" + parameters;
            }
            return url + parameters;
        }
        return url + "?" + parameters;
    }

    private String readStream(InputStream in) throws IOException {
        // The body is decoded as UTF-8 whatever charset the server declares.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        int read;
        char[] buff = new char[8 * 1024];
        StringBuilder out = new StringBuilder();
        while ((read = reader.read(buff)) != -1) {
            out.append(buff, 0, read);
        }
        return out.toString();
    }

    /**
     * Send the request and return the response.
     *
     * @return the HttpResponse object.
     * @throws IOException if the request could not be completed.
     */
    public HttpResponse execute() throws IOException {
        HttpsURLConnection urlConnection = null;
        InputStream responseStream = null;
        int responseCode;
        String responseString = null;
        try {
            String requestUrl = appendQuery(url, params);
            Log.get().info("GET Request URL: " + requestUrl);
            URL url = new URL(requestUrl);
            // Because of the cast, the URL must be https. An http URL fails here with
            // ClassCastException.
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("GET");
            // Add the available headers
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }
            // Then dispatch the request
            urlConnection.connect();
            // And fetch the response data if successful
            responseCode = urlConnection.getResponseCode();
            // For error status codes HttpURLConnection throws IOException here, so those responses
            // surface as exceptions, not as an HttpResponse.
            responseStream = urlConnection.getInputStream();
            if (responseStream != null) {
                responseString = readStream(responseStream);
            }
        } finally {
            // The stream is closed before disconnect, and both run even when the request fails.
            if (responseStream != null) {
                responseStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return new HttpResponse(responseCode, responseString);
    }

    /**
     * Add an header.
     *
     * @param key   the header's key.
     * @param value the header's value.
     * @return the current HttpGetRequest object for method flowing.
     */
    public HttpGetRequest addHeader(String key, String value) {
        // A repeated key replaces the earlier value. Headers are applied only when execute runs.
        headers.put(key, value);
        return this;
    }
}
