package com.obvetec.app.rounds.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.galvoro.app.doct.ScreenTest;

public class WsApiUtilTest extends ScreenTest {

	@Test
	public void requestSubmitReturnsTheResultTheHisComputed() throws Exception {
		String xml = WsApiUtil.loadSoapObject("http://www.his-hospital.example/dthealth/web/MHC.MobileService.cls",
				"B006", "<Request><userCode>lm201</userCode><admId>A1002</admId></Request>");
		assertTrue(xml.startsWith("<Response><ResultCode>0</ResultCode>"));
		assertTrue(xml.contains("<patName>李秀英</patName>") && xml.contains("<bedCode>03</bedCode>"));
		assertTrue(WsApiUtil.loadSoapObject("http://www.his-hospital.example/dthealth/web/MHC.MobileService.cls",
				"B006", "<Request><admId>A9999</admId></Request>").contains("<ResultDesc>就诊记录不存在</ResultDesc>"));
	}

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
