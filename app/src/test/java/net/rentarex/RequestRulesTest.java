/*
 * Checks how backend requests are built and how their outcome becomes a status code. It covers two
 * paths: AuthenticatedClient sending named tasks, and an ApiRequest run by the client
 * NetworkClientFactory creates. setUp starts the host, resets the process state, and has the
 * backend's rules/echo route store each call in received and answer stat 0, so each test inspects
 * the last call it saw. Tasks are registered by name: echo and upload post to that route, image
 * points at a PNG, and status points at an app-status route sent without its params.
 */
package net.rentarex;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.pelrano.memedroid.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import app.account.AccountService;
import app.core.error.CodedApiException;
import app.core.request.ApiRequest;
import app.di.NetworkClientFactory;
import app.install.AppInstallId;
import app.main.AuthenticatedClient;
import app.main.FreshProcess;
import b.b.a.m.k.d.r;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules every backend request rests on: the default params, POST form vs GET query,
 * multipart when files are attached, and the status a response ends with.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    /**
     * Base URL served by the test backend; the path under it, e.g. rules/echo, is the key the
     * handler is registered on.
     */
    private static final String BASE = "https://appv2.app.example/rules/";

    private BackendServer server;
    private Application app;
    /**
     * Set by the echo handler and read by the tests; cleared to null before the offline requests
     * so it can show that nothing arrived.
     */
    private final AtomicReference<BackendServer.Call> received = new AtomicReference<>();
    private AuthenticatedClient client;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
        FreshProcess.reset();
        app = RuntimeEnvironment.getApplication();
        server.on("rules/echo", call -> {
            received.set(call);
            return new org.json.JSONObject().put("stat", 0);
        });
        client = new AuthenticatedClient(BASE, AccountService.Provider.getInstance(app));
        client.registerTask(new FormPostTask(app, "echo", BASE + "echo", 0, false));
        MultipartTask upload = new MultipartTask(app, "upload", BASE + "echo", false);
        // Marking the image param as a file makes its value a path whose contents are sent as a
        // file part, which makes the upload multipart.
        upload.params.put("image", new FileParam("image", false));
        client.registerTask(upload);
        client.registerTask(new FormPostTask(app, "image", "https://appv2.app.example/media/logo.png", 0, false));
        client.registerTask(new FormPostTask(app, "status", "https://api.example/misc/get_app_status", 0, false));
    }

    @Test
    public void formPostAndGetQueryCarryTheDefaultParams() throws Exception {
        // "a b" checks encoding and OS checks precedence: a param the caller sets must survive the
        // defaults that are added.
        DefaultResponse response = client.sendRequest(new DefaultResponse(),
                new Request("echo").addParam("q", "a b").addParam("OS", "9"));
        assertTrue(response.isOk());
        BackendServer.Call post = received.get();
        assertEquals("POST", post.method);
        // A form POST puts every param in the body, so the URL carries no query.
        assertNull(post.query);
        assertTrue(post.contentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals("a b", post.param("q"));
        // The caller's OS stays 9, while the GET below, which sets none, gets the default 1.
        assertEquals("9", post.param("OS"));
        assertEquals("12", post.param("version_code"));
        // The two request paths take device_id from different calls of r, and each must match its
        // own.
        assertEquals(r.x(app), post.param("device_id"));
        assertEquals(AppInstallId.getInstance(app).getId(), post.param("giid"));
        assertEquals("7", post.param("type_support"));
        assertEquals("p:" + app.getPackageName(), post.param("pkg"));

        ApiRequest get = new ApiRequest(BASE + "echo");
        get.putParam("q", "a b");
        NetworkClientFactory.createClient(app).execute(get);
        BackendServer.Call query = received.get();
        assertEquals("GET", query.method);
        // The space in "a b" is form-encoded as + in the query.
        assertTrue(query.query.contains("q=a+b"));
        assertEquals("1", query.param("OS"));
        assertEquals("12", query.param("version_code"));
        assertEquals(r.a(r.p(app)), query.param("device_id"));
        assertEquals(AppInstallId.getInstance(app).getId(), query.param("giid"));
        assertEquals("7", query.param("type_support"));
    }

    @Test
    public void attachedFileIsSentAsMultipart() throws Exception {
        File file = new File(app.getCacheDir(), "meme.png");
        Files.write(file.toPath(), BackendServer.placeholderPng(5));
        DefaultResponse response = client.sendRequest(new DefaultResponse(),
                new Request("upload").addParam("image", file.getPath()).addParam("title", "My meme"));
        assertTrue(response.isOk());
        BackendServer.Call call = received.get();
        assertTrue(call.contentType.startsWith("multipart/form-data"));
        // The file part must carry the file's bytes unchanged, while title and the default params
        // still go as ordinary fields.
        assertArrayEquals(Files.readAllBytes(file.toPath()), call.files.get("image"));
        assertEquals("My meme", call.param("title"));
        assertEquals("12", call.param("version_code"));
    }

    @Test
    public void responseStatusIsTheServerCodeOrOfflineOrParseError() throws Exception {
        // stat != 0: the response carries that code (get_app_status without its params: 3001).
        assertEquals(BackendServer.BAD_PARAMS, client.sendRequest(new DefaultResponse(), new Request("status")).getStatusCode());
        try {
            // The ApiRequest path reports the same server code by throwing CodedApiException
            // instead of returning a status.
            NetworkClientFactory.createClient(app).execute(new ApiRequest("https://api.example/misc/get_app_status"));
            fail();
        } catch (CodedApiException e) {
            assertEquals(BackendServer.BAD_PARAMS, e.errorCode);
        }

        // A body that is no JSON (an image) is the app's parse error 3018.
        assertEquals(3018, client.sendRequest(new DefaultResponse(), new Request("image")).getStatusCode());

        // Offline: 8006, and nothing reaches the server. (A device grants the manifest's
        // network-state permission at install; Robolectric leaves it to the test.)
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        // With network-state access granted, a null active network is what the app reads as
        // offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Cleared so the final assertNull proves that neither offline request reached the echo
        // handler.
        received.set(null);
        assertEquals(8006, client.sendRequest(new DefaultResponse(), new Request("echo")).getStatusCode());
        try {
            NetworkClientFactory.createClient(app).execute(new ApiRequest(BASE + "echo"));
            fail();
        } catch (CodedApiException e) {
            assertEquals(8006, e.errorCode);
        }
        assertNull(received.get());
    }
}
