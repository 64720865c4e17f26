/*
 * Robolectric tests of the wire-format helpers, with no server involved. They cover byte encoding
 * round trips through CommonUtils.toBytes and readStream, how ApiResponse reads code, msg and
 * data, and how RequestParams builds its JSON body, query string and signature. The last test sets
 * the static CoreApi.sdkParam.signKey.
 */
package com.c3733.sdk.core.net;

import com.sdk.core.CommonUtils;
import com.sdk.core.CoreApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;


import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Test
    public void encryptedGzippedBytesReadBackThroughReadStream() throws Exception {
        // Non-ASCII text, an at sign and a space check that the round trip keeps characters an
        // encoding step could alter.
        String json = "{\"b\":\"玩家一号\",\"h\":\"p@ss word\"}";
        byte[] wire = CommonUtils.toBytes(json, true, true);
        assertEquals(json, CommonUtils.readStream(new ByteArrayInputStream(wire), true, true));
        // The plain form, with both flags false, must round trip as well.
        assertEquals(json, CommonUtils.readStream(new ByteArrayInputStream(CommonUtils.toBytes(json, false, false)), false, false));
    }

    @Test
    public void responsesCountOnlyCodeOneAsSuccessAndReadDataObjectsOnly() {
        ApiResponse ok = new ApiResponse("{\"code\":1,\"msg\":\"好\",\"data\":{\"a\":\"42\",\"c\":1}}");
        assertTrue(ok.isSuccess());
        assertEquals("42", ok.optStringData("a"));
        assertEquals(1, ok.optIntData("c"));

        ApiResponse list = new ApiResponse("{\"code\":1,\"data\":[\"x\"]}");
        // A data array comes back as its JSON text from getData, while optStringData only reads
        // objects and gives an empty string otherwise.
        assertEquals("[\"x\"]", list.getData());
        assertEquals("", list.optStringData("a"));
        // A missing msg reads as empty, but unparsable input leaves the message null.
        assertEquals("", list.getMessage());

        assertFalse(new ApiResponse("{\"code\":-24,\"msg\":\"登录已过期\"}").isSuccess());
        ApiResponse noCode = new ApiResponse("{\"msg\":\"x\"}");
        // A missing code reads as 0, which is not success, since only code 1 counts.
        assertEquals(0, noCode.getCode());
        ApiResponse notJson = new ApiResponse("<html>");
        assertFalse(notJson.isSuccess());
        assertNull(notJson.getMessage());
        assertFalse(notJson.hasData());
    }

    @Test
    public void requestParamsSendEveryKeyAndSignTheQueryAsItStoodWhenBuilt() throws Exception {
        CoreApi.sdkParam.signKey = "k1";
        RequestParams params = CommonUtils.buildRequest("login");
        // Captured before the setters, so the signature can be checked against the query as it was
        // built.
        String signedQuery = params.toQueryString();
        params.setAccount("bob");
        params.setTokenA("order-1");
        params.setPayToken("pt");
        JSONObject json = params.toJson();
        // The body has 31 keys; adding or removing a field in buildRequest changes this count.
        assertEquals(31, json.length());
        assertEquals("bob", json.getString("b"));
        assertEquals("order-1", json.getString("ak"));
        assertEquals("pt", json.getString("ai"));
        // Signature is md5 of (md5 of the built query followed by the sign key), that is
        // md5(md5(q) + "k1") here.
        assertEquals(CommonUtils.md5(CommonUtils.md5(signedQuery) + "k1"), json.getString("az"));
        String query = params.toQueryString();
        // The account set later shows in the query, but the tokenA and payToken values do not, and
        // the query still ends with empty ab and ac.
        assertTrue(query.contains("&b=bob&"));
        assertFalse(query.contains("order-1"));
        assertFalse(query.contains("pt"));
        assertTrue(query.endsWith("&ab=&ac="));
    }
}
