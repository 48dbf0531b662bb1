/*
 * Checks makeHttpRequest against the local backend server and against a port with nothing
 * listening.
 */
package com.fenrevik.engca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrevik.engca.helper.JSONParser;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

	@Test
	public void getSendsItsParamsAsTheQuery() throws Exception {
		Backend.online();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("main_id", "2"));
		// Sent straight to the server's port; main_id=2 must narrow the reply to that category's
		// entries.
		String json = new JSONParser().makeHttpRequest("http://127.0.0.1:" + Backend.server.getAddress().getPort()
				+ "/android/admin/eng_subCat_Reasoning.php", "GET", params);
		assertTrue(json, json.contains("\"United Nations\"") && !json.contains("Parliament"));
	}

	@Test
	public void aFailedRequestGivesAnEmptyString() throws Exception {
		// Binding port 0 and then closing it leaves a free port with no listener, so the
		// connection fails and the IOException path returns an empty string.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		assertEquals("", new JSONParser().makeHttpRequest("http://127.0.0.1:" + closedPort + "/x.php", "GET",
				new ArrayList<NameValuePair>()));
	}
}
