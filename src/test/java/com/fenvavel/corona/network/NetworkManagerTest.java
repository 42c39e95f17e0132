/*
 * Checks the response interceptors of the network managers, which wrap each reply in a JSON
 * envelope of code, status and message. NetworkManager puts the body into message as an object,
 * while NetworkManagerNoName puts it in as a string. Both turn an HTTP error into code 404 with
 * status ERROR. Probe declares raw endpoints on the shared StandInServer so the wrapped bodies can
 * be read as plain text. The last test shows that a body which is not a JSON object passes through
 * unwrapped.
 */
package com.fenvavel.corona.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvavel.corona.network.java.NetworkManagerJava;
import com.fenvavel.corona.network.kotlin.NetworkManager;
import com.fenvavel.corona.network.kotlin.NetworkManagerNoName;
import com.fenvavel.corona.network.kotlin.RenewalRequestInterface;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import server.StandInServer;

/** The response interceptors' {"code","status","message"} envelope. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    /**
     * register calls the current registration endpoint and missing calls a path the server answers
     * with 404. registerOld calls an older path that replies with plain text.
     */
    interface Probe {
        @POST("/appins/advanc/observ_bass.json")
        Call<ResponseBody> register(@Body RequestBody body);

        @POST("/appins/advanc/no_such_endpoint.json")
        Call<ResponseBody> missing(@Body RequestBody body);

        @POST("/appins/observ_bass.json")
        Call<ResponseBody> registerOld(@Body RequestBody body);
    }

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        server.store.clear();
    }

    /**
     * Builds a fixed JSON body by string concatenation, with only the passport varying, so the
     * passport must not contain a quote.
     */
    private static RequestBody body(String passport) {
        return RequestBody.create(MediaType.parse("application/json,application/json"),
                "{\"psprnbr\":\"" + passport + "\",\"phGb\":\"A\",\"verInfo\":\"1.0\"}");
    }

    /**
     * Reads the whole body once; an OkHttp ResponseBody can be consumed only once, so each
     * response is parsed a single time.
     */
    private static JsonObject json(ResponseBody body) throws Exception {
        return new JsonParser().parse(body.string()).getAsJsonObject();
    }

    @Test
    public void networkManagerWrapsBodyAsObject() throws Exception {
        // The typed service deserialises the envelope into BasicInfoResponseData. Here code
        // arrives as the string "200" and message as an object with its own status "S", and the
        // server stores the user under the given passport.
        Response<RenewalResponseData.BasicInfoResponseData> ok = NetworkManager.INSTANCE
                .getRetrofitService(RenewalRequestInterface.class).insertUserInfo(body("UDEyMzQ1Njc=")).execute();
        assertEquals("200", ok.body().getCode());
        assertEquals("OK", ok.body().getStatus());
        assertEquals("S", ok.body().getMessage().getStatus());
        assertTrue(server.store.find("user", "UDEyMzQ1Njc=") != null);

        // An unknown path gives a non-successful response, but its errorBody is still the
        // envelope: code 404, status ERROR, and the original body as an object.
        Response<ResponseBody> error = NetworkManager.getRetrofitService(Probe.class).missing(body("x")).execute();
        assertFalse(error.isSuccessful());
        JsonObject wrapped = json(error.errorBody());
        assertEquals(404, wrapped.get("code").getAsInt());
        assertEquals("ERROR", wrapped.get("status").getAsString());
        assertTrue(wrapped.get("message").isJsonObject());
    }

    @Test
    public void networkManagerNoNameWrapsBodyAsText() throws Exception {
        Probe probe = NetworkManagerNoName.getRetrofitService(Probe.class);
        // Here message is a string that holds JSON, so it is parsed a second time to reach its
        // status "S".
        JsonObject ok = json(probe.register(body("UDc2NTQzMjE=")).execute().body());
        assertEquals(200, ok.get("code").getAsInt());
        assertEquals("OK", ok.get("status").getAsString());
        assertEquals("S", new JsonParser().parse(ok.get("message").getAsString()).getAsJsonObject()
                .get("status").getAsString());

        JsonObject error = json(probe.missing(body("x")).execute().errorBody());
        assertEquals(404, error.get("code").getAsInt());
        assertEquals("ERROR", error.get("status").getAsString());
        // For the 404, the message string carries the server's error text, which names the missing
        // path.
        assertTrue(error.get("message").getAsString().contains("no_such_endpoint"));
    }

    @Test
    public void bodyThatIsNotAnObjectReachesTheCallerAsSent() throws Exception {
        // the older endpoint answers a plain "S" (stored) or "F" (already registered)
        assertEquals("S", NetworkManager.getRetrofitService(Probe.class).registerOld(body("UDExMTExMTE=")).execute()
                .body().string());
        // This second call with the same passport gets "F", so it must run after the first. Going
        // through NetworkManagerJava's Retrofit shows that client also leaves non-object bodies
        // untouched.
        assertEquals("F", NetworkManagerJava.buildRetrofit().create(Probe.class).registerOld(body("UDExMTExMTE="))
                .execute().body().string());
    }
}
