/*
 * Checks that loadSoapObject, aimed at a loopback port where nothing listens, throws instead of
 * returning, and that the exception carries the app's fixed connection-lost message.
 */
package com.obvetec.app.rounds.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.galvoro.app.doct.ScreenTest;

public class WsApiUtilTest extends ScreenTest {

	@Test
	public void aRefusedConnectionIsReported() {
		try {
			// loopback is never proxied; nothing listens on port 1
			WsApiUtil.loadSoapObject("http://127.0.0.1:1/dthealth/web/MHC.MobileService.cls", "B006", "<Request/>");
			fail();
		} catch (Exception e) {
			assertEquals("服务器连接中断！", e.getMessage());
		}
	}
}
