/*
 * Turns an ApiRequest into an OkHttp call and returns an ApiResponse, or throws CodedApiException
 * carrying a numeric code. execute first merges defaultParams into the request and logs it when
 * debug is on, then picks query-string or POST mode. doRequest checks connectivity and builds the
 * body: form-encoded, or multipart when file parts exist. It then applies cache settings, runs the
 * call synchronously and decodes the body. When a StatusChecker is supplied, the body must also be
 * JSON with "stat" equal to 0. executeAsync reuses the same blocking path on the caller's thread.
 */
package app.core.request;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import b.b.a.m.k.d.r;

import app.core.error.ApiException;
import app.core.error.CodedApiException;
import app.core.log.Logger;
import app.core.task.CancelToken;
import app.di.AppContextSource;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okio.BufferedSource;
import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestExecutor implements RequestExecutor {
    /**
     * Parameters added to every request whose params map does not already contain the key; filled
     * through addDefaultParam and read on each execute.
     */
    public final Map<Object, Object> defaultParams = new HashMap<>();
    public final Logger logger;
    public final OkHttpClient client;
    public final StatusChecker statusChecker;
    public final ContextHolder contextHolder;
    public final ContextProvider contextProvider;
    /**
     * When true, requests, parameters, responses and the stack traces of failed calls are printed.
     */
    public boolean debug;

    static {
        // Builds a default client; the instance is not kept.
        new OkHttpClient.Builder().build();
    }

    /**
     * logger and statusChecker are optional: a null logger skips logging, and a null statusChecker
     * skips the JSON status check.
     */
    public HttpRequestExecutor(OkHttpClient client, StatusChecker statusChecker, Logger logger, ContextProvider contextProvider, ContextHolder contextHolder) {
        this.client = client;
        this.statusChecker = statusChecker;
        this.logger = logger;
        this.contextProvider = contextProvider;
        this.contextHolder = contextHolder;
    }

    /**
     * Pairs with a null key or a null value are dropped, and a later call with an equal key
     * replaces the earlier value.
     */
    public void addDefaultParam(Object key, Object value) {
        if (value != null && key != null) {
            this.defaultParams.put(key, value);
        }
    }

    /**
     * The request is cast to ApiRequest without a check. Defaults are copied in through putParam,
     * so they become strings: a default of 2 under "v" appears as "v" -> "2" unless
     * params.containsKey("v") is already true. The request's own map is changed, so the defaults
     * stay on it after the call.
     */
    @Override
    public ApiResponse execute(Request request) throws CodedApiException {
        for (Map.Entry next : this.defaultParams.entrySet()) {
            ApiRequest apiRequest = (ApiRequest) request;
            if (!apiRequest.params.containsKey(next.getKey())) {
                apiRequest.putParam(next.getKey(), next.getValue());
            }
        }
        ApiRequest apiRequest2 = (ApiRequest) request;
        String url = apiRequest2.url;
        // Logging needs both debug and a non-null logger; each parameter is printed as key=>value.
        if (debug) {
            if (logger != null) {
                ((Logger) logger).log(apiRequest2.method + ": " + apiRequest2.url);
                for (Map.Entry entry : apiRequest2.params.entrySet()) {
                    Logger logger = this.logger;
                    ((Logger) logger).log(((String) entry.getKey()) + "=>" + ((String) entry.getValue()));
                }
            }
        }
        // The method "post", in any letter case, selects doRequest(1) and a POST body. Anything
        // else, null included, selects mode 2 and a query string.
        return "post".equalsIgnoreCase(apiRequest2.method) ? doRequest(1, url, request) : doRequest(2, url, request);
    }

    /**
     * Calls execute on the calling thread and fires the callback before returning, so the callback
     * has already run when the fresh, stateless CancelToken is handed back.
     */
    @Override
    public CancelToken executeAsync(Request request, RequestCallback requestCallback) {
        try {
            requestCallback.onSuccess(request, execute(request));
        } catch (ApiException e) {
            requestCallback.onError(request, e);
        }
        return new CancelToken();
    }

    // requestType 2 sends the parameters in the query string; any other value sends a POST body.
    public final ApiResponse doRequest(int requestType, String url, Request request) throws CodedApiException {
        boolean connected;
        // contextProvider must be an AppContextSource; its context is narrowed to the application
        // context for the connectivity check.
        Context applicationContext = ((AppContextSource) contextProvider).context.getApplicationContext();
        // If r.E returns false for ACCESS_NETWORK_STATE, the request goes ahead as if connected.
        // Otherwise an active network that is missing or not connecting ends the call with
        // CodedApiException(8006).
        if (r.E(applicationContext, "android.permission.ACCESS_NETWORK_STATE")) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) applicationContext.getSystemService("connectivity")).getActiveNetworkInfo();
            connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } else {
            connected = true;
        }
        if (connected) {
            ApiRequest apiRequest = (ApiRequest) request;
            Map<String, String> params = apiRequest.params;
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            // Mode 2 sets no method on the builder, and OkHttp's Request.Builder defaults to GET.
            if (requestType == 2) {
                url = applyParamsToUrl(url, params);
            } else {
                // Any file part switches the body to multipart form data; the plain parameters
                // then travel as text parts alongside the files.
                if (!apiRequest.fileParts.isEmpty()) {
                    ContextHolder contextHolder = this.contextHolder;
                    // A random UUID string becomes the multipart boundary, so the boundary differs
                    // for every request.
                    String boundary = UUID.randomUUID().toString();
                    MediaType mixedType = MultipartBody.MIXED;
                    ArrayList<MultipartBody.Part> parts = new ArrayList<>();
                    ByteString boundaryBytes = ByteString.encodeUtf8(boundary);
                    MediaType formType = MultipartBody.FORM;
                    // If MultipartBody.FORM is null or not a multipart type, the exceptions below are thrown
                    // outside the network try block.
                    if (formType != null) {
                        if (formType.type().equals("multipart")) {
                            for (Map.Entry<String, String> next : params.entrySet()) {
                                String key = next.getKey();
                                String value = next.getValue();
                                Charset charset = StandardCharsets.UTF_8;
                                // Each value is sent as UTF-8 bytes with no part content type and
                                // no file name.
                                byte[] bytes = value.getBytes(charset);
                                int length = bytes.length;
                                Util.checkOffsetAndCount(bytes.length, 0, length);
                                parts.add(MultipartBody.Part.createFormData(key, (String) null, RequestBody.create((MediaType) null, bytes, 0, length)));
                            }
                            for (Map.Entry<String, FilePart> entry : apiRequest.fileParts.entrySet()) {
                                String partName = entry.getKey();
                                FilePart filePart = entry.getValue();
                                String declaredType = filePart.contentType;
                                MediaType mediaType = null;
                                // Type resolution order: the declared contentType, then a guess
                                // from the file name, then a guess from the file's leading bytes,
                                // then application/octet-stream. A file named photo.png resolves
                                // to image/png from its name alone, without the file being opened.
                                if (declaredType != null) {
                                    mediaType = MediaType.parse(declaredType);
                                }
                                if (mediaType == null) {
                                    File file = filePart.file;
                                    if (file != null) {
                                        String guessContentTypeFromName = URLConnection.guessContentTypeFromName(file.getName());
                                        if (guessContentTypeFromName != null) {
                                            mediaType = MediaType.parse(guessContentTypeFromName);
                                        }
                                        if (mediaType == null) {
                                            // Failures while opening or reading the file are
                                            // swallowed here, and the octet-stream fallback below
                                            // applies.
                                            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                                                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
                                                String guessContentTypeFromStream = URLConnection.guessContentTypeFromStream(bufferedInputStream);
                                                if (guessContentTypeFromStream != null) {
                                                    mediaType = MediaType.parse(guessContentTypeFromStream);
                                                }
                                                if (mediaType == null) {
                                                    bufferedInputStream.close();
                                                }
                                            } catch (Exception ignored) {
                                            }
                                            if (mediaType == null) {
                                                mediaType = MediaType.parse("application/octet-stream");
                                            }
                                        }
                                    } else {
                                        // A URI part uses the type reported by the
                                        // ContentResolver; a null type or any exception falls back
                                        // to application/octet-stream. A part with neither a file
                                        // nor a URI also gets that fallback.
                                        Uri uri = filePart.uri;
                                        if (uri != null) {
                                            try {
                                                ContentResolver contentResolver = contextHolder.context.getContentResolver();
                                                String type = contentResolver.getType(uri);
                                                if (type != null) {
                                                    mediaType = MediaType.parse(type);
                                                }
                                                if (mediaType == null) {
                                                    mediaType = MediaType.parse("application/octet-stream");
                                                }
                                            } catch (Exception ignored) {
                                                mediaType = MediaType.parse("application/octet-stream");
                                            }
                                        } else {
                                            mediaType = MediaType.parse("application/octet-stream");
                                        }
                                    }
                                }
                                File file2 = filePart.file;
                                Uri uri2 = filePart.uri;
                                // A file part is sent under the file's own name; a FilePart with
                                // neither a file nor a URI adds no part at all.
                                if (file2 != null) {
                                    parts.add(MultipartBody.Part.createFormData(partName, file2.getName(), RequestBody.create(mediaType, file2)));
                                } else if (uri2 != null) {
                                    ContentUriRequestBody contentUriRequestBody = new ContentUriRequestBody(mediaType, contextHolder.context.getContentResolver(), uri2);
                                    contextHolder.context.getContentResolver();
                                    String fileName;
                                    // For schemes other than file, the display name comes from a
                                    // ContentResolver query of the _display_name column; the
                                    // cursor is closed in finally even if the query or the read
                                    // throws.
                                    if (!uri2.getScheme().equals("file")) {
                                        Cursor cursor = null;
                                        try {
                                            cursor = contextHolder.context.getContentResolver().query(uri2, new String[]{"_display_name"}, (String) null, (String[]) null, (String) null);
                                            if (cursor != null && cursor.moveToFirst()) {
                                                fileName = cursor.getString(cursor.getColumnIndex("_display_name"));
                                            } else {
                                                fileName = null;
                                            }
                                        } finally {
                                            if (cursor != null) {
                                                cursor.close();
                                            }
                                        }
                                    } else {
                                        fileName = uri2.getLastPathSegment();
                                    }
                                    // When no name was found, appImg.jpg is used so the part still
                                    // carries a filename.
                                    if (fileName == null) {
                                        fileName = "appImg.jpg";
                                    }
                                    parts.add(MultipartBody.Part.createFormData(partName, fileName, contentUriRequestBody));
                                }
                            }
                            // parts is empty only when there were no parameters and no file part
                            // had a file or URI. That case throws IllegalStateException outside
                            // the network try block, so it is not converted into a
                            // CodedApiException.
                            if (!parts.isEmpty()) {
                                // The builder reuses the UUID boundary and the form type, and adds
                                // parts in collection order: parameters first, then files.
                                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(boundaryBytes.utf8()).setType(formType);
                                for (MultipartBody.Part part : parts) {
                                    multipartBuilder.addPart(part);
                                }
                                requestBuilder.method("POST", multipartBuilder.build());
                            } else {
                                throw new IllegalStateException("Multipart body must have at least one part.");
                            }
                        } else {
                            throw new IllegalArgumentException("multipart != " + formType);
                        }
                    } else {
                        throw new NullPointerException("type == null");
                    }
                } else {
                    // Without files, names and values are form-encoded (FormBody.Builder.add) to
                    // form the POST body.
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    // Field order follows the HashMap's iteration order, which is unspecified.
                    for (Map.Entry<String, String> next2 : params.entrySet()) {
                        String name = next2.getKey();
                        String value = next2.getValue();
                        Objects.requireNonNull(name, "name == null");
                        Objects.requireNonNull(value, "value == null");
                        formBuilder.add(name, value);
                    }
                    requestBuilder.method("POST", formBuilder.build());
                }
            }
            // A positive maxAgeSeconds such as 60 yields Cache-Control: max-age=60. Zero or a
            // negative value leaves the CacheControl empty, and OkHttp then removes any
            // Cache-Control header instead of sending an empty one.
            CacheConfig cacheConfig = apiRequest.cacheConfig;
            if (cacheConfig != null) {
                CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                int maxAge = cacheConfig.maxAgeSeconds;
                if (maxAge > 0) {
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    if (maxAge >= 0) {
                        cacheBuilder.maxAge(cacheConfig.maxAgeSeconds, timeUnit);
                    } else {
                        throw new IllegalArgumentException("maxAge < 0: " + maxAge);
                    }
                }
                requestBuilder.cacheControl(cacheBuilder.build());
            }
            // The URL, with any query string already appended, is passed through
            // BackendUrl.resolve before it is set.
            requestBuilder.url(BackendUrl.resolve(url));
            ApiResponse apiResponse;
            try {
                // execute() blocks the calling thread until the response arrives; the body is then
                // read fully into a String.
                Response response = this.client.newCall(requestBuilder.build()).execute();
                int statusCode = response.code();
                ResponseBody responseBody = response.body();
                BufferedSource source = responseBody.source();
                String body = null;
                try {
                    MediaType contentType = responseBody.contentType();
                    // UTF-8 is the default and a charset parameter in Content-Type replaces it;
                    // bomAwareCharset lets a byte order mark at the start of the body override
                    // both.
                    Charset charset2 = StandardCharsets.UTF_8;
                    if (contentType != null) {
                        try {
                            // MediaType.charset() gives null for a missing, illegal or unsupported
                            // name, which keeps the default charset.
                            Charset contentCharset = contentType.charset();
                            if (contentCharset != null) {
                                charset2 = contentCharset;
                            }
                        } catch (IllegalArgumentException unused) {
                        }
                    }
                    body = source.readString(Util.bomAwareCharset(source, charset2));
                } finally {
                    // The source is closed quietly whether or not reading succeeded, so a close
                    // error never replaces a read error.
                    Util.closeQuietly(source);
                }
                apiResponse = new ApiResponse(statusCode, body);
                // true ^ x equals !x, so cached is true exactly when there is no network response.
                apiResponse.cached = true ^ (response.networkResponse() != null);
            } catch (Exception e) {
                // Any exception from sending the call or reading the body, including an
                // IOException or a null body, becomes CodedApiException(8000) without a cause; the
                // stack trace is printed only in debug mode.
                if (debug) {
                    e.printStackTrace();
                }
                throw new CodedApiException(8000);
            }
            if (debug) {
                if (logger != null) {
                    ((Logger) logger).log(apiResponse.statusCode + " cached=" + apiResponse.cached + " : " + apiResponse.body);
                }
            }
            // The HTTP status code is not consulted here: a 500 response whose body has "stat": 0
            // is returned normally, while a 200 response with "stat": 5 throws
            // CodedApiException(5).
            if (statusChecker != null) {
                // A non-zero "stat" in the JSON body is an API error code.
                try {
                    // The parsed object is stored on apiResponse.json, and
                    // JsonResponseParser.parse reuses it instead of parsing the body again.
                    apiResponse.json = apiResponse.json instanceof JSONObject ? (JSONObject) apiResponse.json : new JSONObject(apiResponse.body);
                    // getInt throws JSONException when "stat" is missing or not numeric, so a body
                    // that is not a JSON object, or one that lacks "stat", ends with code 3018.
                    int stat = ((JSONObject) apiResponse.json).getInt("stat");
                    if (stat != 0) {
                        throw new CodedApiException(stat);
                    }
                } catch (JSONException unused2) {
                    throw new CodedApiException(3018);
                }
            }
            return apiResponse;
        } else {
            throw new CodedApiException(8006);
        }
    }

    /**
     * Appends ?key=value pairs joined by &, with each key and value URL-encoded as UTF-8: {q: "a
     * b"} on /search gives /search?q=a+b. An empty map leaves the URL unchanged. Values must be
     * non-null, which putParam ensures for entries it adds.
     */
    private static String applyParamsToUrl(String url, Map<String, String> params) {
        if (!params.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry next : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                try {
                    sb.append(URLEncoder.encode((String) next.getKey(), "UTF-8") + "=" + URLEncoder.encode((String) next.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            url = url + "?" + sb.toString();
        }
        return url;
    }
}
