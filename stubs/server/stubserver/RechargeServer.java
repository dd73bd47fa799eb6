/*
 * Stand-in for the app's recharge web service (.../apps/services/ad/*.php) and for the offers network
 * (/api/myoffers/): not the real services, which can't be had here, but a small working replacement with its
 * own in-memory state and the data file stubs/server/data.properties (rates, offers, notices).
 *
 * It listens on loopback only and is reached as the JVM's http and https proxy (http.proxyHost/Port,
 * https.proxyHost/Port), so the app's URLs stay as written: plain requests arrive in absolute form, https ones
 * through CONNECT and TLS with the self-signed key stubs/server/stub-tls.p12 (trusted via javax.net.ssl.trustStore).
 *
 * Started by the test run (a JUnit listener, see pom.xml) or on its own:
 *   mvn test-compile exec:java -Dexec.mainClass=stubserver.RechargeServer -Dexec.classpathScope=test
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Extends RunListener so JUnit can start it through testRunStarted before any test runs.
 */
public class RechargeServer extends RunListener {
	/**
	 * A relative path, resolved against the working directory, so the server must be started from
	 * the project root.
	 */
	static final String DIR = "stubs/server/";
	/**
	 * The same password opens the PKCS12 file and unlocks the key inside it.
	 */
	static final char[] KEY_PASSWORD = "changeit".toCharArray();

	/**
	 * Loaded once in start; every reply reads rates, offers and notices from it.
	 */
	final Properties data = new Properties();
	/** user -> balance in Rs */
	final Map<String, Integer> balances = new HashMap<String, Integer>();
	/** every recharge, oldest first */
	final List<JSONObject> recharges = new ArrayList<JSONObject>();
	/**
	 * Click ids already credited; HashSet.add returns false on a repeat, so a click reported twice
	 * pays once.
	 */
	final Set<String> clickIds = new HashSet<String>();
	/**
	 * Set in start before the socket is opened, so it is ready before serve can receive a CONNECT.
	 */
	SSLContext tls;

	public static void main(String[] args) throws Exception {
		// The port comes from the first argument, else http.proxyPort, else 18765.
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("http.proxyPort", 18765);
		new RechargeServer().start(port);
		System.out.println("stand-in recharge server on 127.0.0.1:" + port);
		// The acceptor is a daemon thread, so joining the main thread forever is what keeps the
		// JVM running.
		Thread.currentThread().join();
	}

	@Override
	public void testRunStarted(Description description) throws Exception {
		// Integer.getInteger gives null when http.proxyPort is unset, and unboxing that null
		// throws, so the property is required here.
		start(Integer.getInteger("http.proxyPort"));
	}

	void start(int port) throws Exception {
		InputStream in = new FileInputStream(DIR + "data.properties");
		// Read through a UTF-8 reader because Properties.load on a plain stream would decode the
		// file as ISO-8859-1.
		data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		in.close();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		in = new FileInputStream(DIR + "stub-tls.p12");
		keys.load(in, KEY_PASSWORD);
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, KEY_PASSWORD);
		tls = SSLContext.getInstance("TLS");
		// Key managers only and no trust managers, since the server presents a certificate but
		// never asks the client for one.
		tls.init(kmf.getKeyManagers(), null, null);

		// Backlog 50, bound to loopback only, so only processes on this machine can use it as
		// their proxy.
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				// The loop ends only when accept throws; nothing here closes the socket, so it
				// runs until the JVM exits.
				while (true) {
					try {
						final Socket socket = server.accept();
						// One thread per connection; each answers a single request and then closes
						// the socket.
						new Thread(new Runnable() {
							public void run() {
								serve(socket);
							}
						}).start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "stand-in recharge server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	void serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			String[] request = readHead(in);
			// An https request through a proxy starts with CONNECT host:port; the reply must go
			// out in plain text before the TLS handshake begins.
			if (request[0].equals("CONNECT")) {
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				String[] hostPort = request[1].split(":");
				// TLS is layered over the socket already open, with autoClose true, so closing
				// either one closes both.
				SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, hostPort[0],
						Integer.parseInt(hostPort[1]), true);
				ssl.setUseClientMode(false);
				in = ssl.getInputStream();
				out = ssl.getOutputStream();
				// The request inside the tunnel carries a path-only target, whereas plain proxied
				// requests carry an absolute URL; URI.create accepts both, so getPath is the same
				// either way.
				request = readHead(in);
			}
			URI uri = URI.create(request[1]);
			String[] answer;
			// Connection threads share balances, recharges and clickIds, which are unsynchronized
			// collections, so every answer runs under this one lock.
			synchronized (this) {
				answer = answer(uri.getPath(), query(uri.getRawQuery()));
			}
			byte[] body = answer[2].getBytes(StandardCharsets.UTF_8);
			// Content-Length counts UTF-8 bytes, not characters, so a body with non-ASCII text
			// still gets the right length.
			out.write(("HTTP/1.1 " + answer[0] + "\r\nContent-Type: " + answer[1] + "; charset=utf-8\r\nContent-Length: "
					+ body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(body);
			out.flush();
		} catch (Exception e) {
			// The error is only printed; the client sees the connection close without a response.
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** Reads the request line and headers; returns method and target */
	static String[] readHead(InputStream in) throws IOException {
		String requestLine = readLine(in);
		while (!readLine(in).isEmpty()) {
		}
		return requestLine.split(" ");
	}

	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		// Reads byte by byte up to LF and drops CR; end of stream before LF throws.
		for (int c; (c = in.read()) != '\n';) {
			if (c == -1) {
				throw new IOException("connection closed");
			}
			if (c != '\r') {
				line.write(c);
			}
		}
		return line.toString("ISO-8859-1");
	}

	static Map<String, String> query(String rawQuery) {
		Map<String, String> params = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				// Pairs without '=' or with an empty name are skipped, "a=" gives an empty value,
				// and a repeated name keeps its last value.
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	/** Returns status line, content type and body */
	String[] answer(String path, Map<String, String> q) throws Exception {
		// Only the last path segment picks the method, so "/apps/services/ad/registeruser.php"
		// matches as "registeruser.php" whatever the folders are.
		String name = path.substring(path.lastIndexOf('/') + 1);
		String user = q.get("user");
		if (path.startsWith("/api/myoffers/")) {
			return offers(q.get("apikey"), q.get("id"));
		}
		if (path.startsWith("/api/click/")) {
			// the browser opens an offer's objectiveUrl: the network reports the completed offer to the service
			if (balances.containsKey(q.get("cid")) && clickIds.add(q.get("clickid"))) {
				balances.put(q.get("cid"), balances.get(q.get("cid")) + Integer.parseInt(q.get("payout")));
			}
			return new String[] { "200 OK", "text/html", "<html><body>Thank you for trying " + q.get("apptitle") + "!</body></html>" };
		}
		JSONObject json = new JSONObject();
		if (name.equals("registeruser.php")) {
			// Status 3 is an invalid number, 2 a duplicate and 1 success; "98765 43210" fails
			// because only exactly ten digits pass.
			if (user == null || !user.matches("\\d{10}")) {
				json.put("status", 3).put("data", "Please enter a valid 10 digit mobile number.");
			} else if (balances.containsKey(user)) {
				json.put("status", 2).put("data", "This mobile number is already registered.");
			} else {
				balances.put(user, 0);
				String reffer = q.get("reffer");
				// The new user always starts at 0; a registered referrer who is not the new user
				// gains refferamount.
				if (reffer != null && !reffer.equals(user) && balances.containsKey(reffer)) {
					balances.put(reffer, balances.get(reffer) + Integer.parseInt(data.getProperty("refferamount")));
				}
				json.put("status", 1).put("data", "Registered").put("points", "0").put("min_balance", data.getProperty("min_balance"));
				rates(json);
			}
		} else if (name.equals("getUserScoreDtl.php")) {
			JSONArray score = new JSONArray();
			// An unknown user still gets status 1, but with an empty data array.
			if (balances.containsKey(user)) {
				score.put(new JSONObject().put("points", "" + balances.get(user)).put("min_balance", data.getProperty("min_balance")));
			}
			rates(json.put("status", 1).put("data", score));
		} else if (name.equals("saveRechargeDtl.php")) {
			// Amount must be one to six digits, which keeps parseInt within int range; "12.5" or
			// "-5" becomes 0 and is then rejected.
			int amount = q.getOrDefault("amount", "").matches("\\d{1,6}") ? Integer.parseInt(q.get("amount")) : 0;
			if (!balances.containsKey(user)) {
				json.put("status", 0).put("data", "Unknown user.");
			} else if (amount <= 0 || q.get("mobileno") == null || q.get("operator") == null) {
				json.put("status", 0).put("data", "Mobile number, operator and amount are needed.");
			} else if (amount > balances.get(user)) {
				json.put("status", 0).put("data", "Not enough balance.");
			} else {
				balances.put(user, balances.get(user) - amount);
				JSONObject recharge = new JSONObject().put("user", user).put("mobileno", q.get("mobileno"))
						.put("operator", q.get("operator")).put("amount", "" + amount).put("type", q.get("type"))
						.put("email", q.get("email")).put("status", "N").put("notified", false)
						.put("reqdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				recharges.add(remark(recharge, "is being processed."));
				json.put("status", 1).put("data", "Recharge request received.");
			}
		} else if (name.equals("getRechargeHistory.php")) {
			JSONArray history = new JSONArray();
			// Walks backwards so the history comes newest first.
			for (int i = recharges.size() - 1; i >= 0; i--) {
				if (recharges.get(i).getString("user").equals(user)) {
					history.put(recharges.get(i));
				}
			}
			json.put("status", 1).put("data", history);
		} else if (name.equals("getRechargeNotification.php")) {
			// the operator has done the pending recharges: complete them, and tell each once
			JSONArray done = new JSONArray();
			// Every unnotified recharge of the user is marked done and notified in the same pass,
			// so the next call returns none of them.
			for (JSONObject r : recharges) {
				if (r.getString("user").equals(user) && !r.getBoolean("notified")) {
					remark(r.put("status", "Y").put("notified", true), "is successful.");
					done.put(new JSONObject().put("remark", r.getString("remark")));
				}
			}
			json.put("status", 1).put("data", done);
		} else if (name.equals("getNotice.php")) {
			JSONArray notices = new JSONArray();
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// id is the last notice the client has; a missing or non-numeric id counts as 0, so
			// all notices qualify.
			int after = q.getOrDefault("id", "0").matches("\\d+") ? Integer.parseInt(q.get("id")) : 0;
			for (String id : data.getProperty("notices").split(",")) {
				String p = "notice." + id + ".";
				// "yyyy-MM-dd" strings sort the same way as dates, so string comparison works,
				// with both StartDate and EndDate inclusive.
				if (Integer.parseInt(id) > after && today.compareTo(data.getProperty(p + "StartDate")) >= 0
						&& today.compareTo(data.getProperty(p + "EndDate")) <= 0) {
					JSONObject notice = new JSONObject().put("id", id);
					for (String field : new String[] { "Type", "Messsage", "Url", "ShareMessage", "StartDate", "EndDate" }) {
						notice.put(field, data.getProperty(p + field));
					}
					notices.put(notice);
					// At most one notice per call: with notices "1,2,3", after=1 and notice 2 in
					// date, only 2 is returned.
					break;
				}
			}
			json.put("status", 1).put("data", notices);
		} else {
			// Unknown methods get 404 with a JSON body in the same status/data shape.
			return new String[] { "404 Not Found", "application/json", "{\"status\":0,\"data\":\"No such method.\"}" };
		}
		return new String[] { "200 OK", "application/json", json.toString() };
	}

	/**
	 * For operator "OP", amount "50" and number "9876543210" this gives "Your OP recharge of Rs.
	 * 50 for 9876543210 is successful."
	 */
	static JSONObject remark(JSONObject recharge, String state) throws Exception {
		return recharge.put("remark", "Your " + recharge.getString("operator") + " recharge of Rs. "
				+ recharge.getString("amount") + " for " + recharge.getString("mobileno") + " " + state);
	}

	/**
	 * Added to the register and score replies; dollerrate and userrate go out as numbers and the
	 * rest as raw strings, and a missing rate makes parseInt throw.
	 */
	void rates(JSONObject json) throws Exception {
		json.put("dollerrate", Integer.parseInt(data.getProperty("dollerrate")))
				.put("userrate", Integer.parseInt(data.getProperty("userrate")))
				.put("enablerefferal", data.getProperty("enablerefferal"))
				.put("refferamount", data.getProperty("refferamount"))
				.put("reffermsg", data.getProperty("reffermsg"));
	}

	String[] offers(String apikey, String id) throws Exception {
		// A request without an apikey, or with a different one, gets 401.
		if (!data.getProperty("apikey").equals(apikey)) {
			return new String[] { "401 Unauthorized", "application/json", "{\"error\":\"Invalid apikey\"}" };
		}
		JSONArray list = new JSONArray();
		for (String offerId : data.getProperty("offers").split(",")) {
			String p = "offer." + offerId + ".";
			JSONObject offer = new JSONObject().put("id", offerId).put("name", data.getProperty(p + "name"))
					.put("payout", Double.parseDouble(data.getProperty(p + "payout")));
			// A matching id returns that single offer at once, with its detail fields and a click
			// URL; the client fills in the [[...]] placeholders, and opening that URL reaches the
			// /api/click/ branch in answer.
			if (offerId.equals(id)) {
				for (String field : new String[] { "appTitle", "description", "acquisitionModelDescription" }) {
					offer.put(field, data.getProperty(p + field));
				}
				offer.put("appIconLink", "http://dashboard.minimob.com/icons/" + offerId + ".png");
				offer.put("objectiveUrl", "http://dashboard.minimob.com/api/click/?offer=" + offerId
						+ "&clickid=[[clickid]]&cid=[[cid]]&payout=[[payout]]&apptitle=[[apptitle]]");
				return new String[] { "200 OK", "application/json", offer.toString() };
			}
			list.put(offer);
		}
		// An id that matched no offer (an empty one included) gets 404; with no id the whole list
		// of summaries is returned.
		if (id != null) {
			return new String[] { "404 Not Found", "application/json", "{\"error\":\"No such offer\"}" };
		}
		return new String[] { "200 OK", "application/json", list.toString() };
	}
}
