package com.synodex.nsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.synodex.nsdk.SynodexAppService;
import com.synodex.testutil.SdkTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ApiClientTest extends SdkTestBase {

	/** Request 1 goes out encoded and the encoded answer comes back as the server's base data. */
	@Test
	public void baseDataRoundTripsThroughEncodedRequest() throws Exception {
		server.baseData.put("b", "客服QQ 10000").put("g", "外挂,代充");
		SynodexAppService.baseData = null;

		ApiClient.getInstance(RuntimeEnvironment.getApplication()).requestBaseData();
		assertEquals(1, server.requests(1).size());
		assertTrue(server.requests(1).get(0).has("a"));
		assertEquals("客服QQ 10000", SynodexAppService.baseData.gameKFQQ);

		new SynodexAppService().init();
		assertEquals("客服QQ 10000", SynodexAppService.serviceContact.qq);
		assertEquals("400-000-0000", SynodexAppService.serviceContact.phone);
		assertTrue(SynodexAppService.isHasFilterWord("收代充了"));
		assertFalse(SynodexAppService.isHasFilterWord("你好"));
	}
}
