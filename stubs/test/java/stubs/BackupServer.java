// Stand-in for the app's SOAP backup service, written for this project: runs in-process for tests and with main() for the local start.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Keeps users, sessions, settings, SMS backups (one per user and folder) and orders in memory.
 * Every method answers a string: compact XML for the app's parsers (ErrorCode, ErrorDescription,
 * Details), or a bare number for GetBillingState, InitiateTransaction and VerifyPurchase. Texts go
 * out with a raw "&", which the client turns into its "andIxteVo" token before parsing.
 */
public class BackupServer {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	static final String PATH = "/MobiBackup_Service/MBackup.asmx";
	/** SMS a user without a paid package may keep, and retrieve. */
	public static final int FREE_LIMIT = 8;
	static final String SESSION_EXPIRED = "Session expired, please Login";
	static final String NO_SMS = "SMS are not available";
	/** id, name, description, code, uploads, retrieves, days, price, type ("default" is the free one). */
	static final String[][] PACKAGES = {
			{ "1", "Free", "Keep and retrieve 8 SMS", "sms_free", "8", "8", "0", "0", "default" },
			{ "2", "Silver", "Keep and retrieve 500 SMS for a month", "sms_silver", "500", "500", "30", "2", "paid" },
			{ "3", "Gold", "Keep and retrieve 5000 SMS for a year", "sms_gold", "5000", "5000", "365", "5", "paid" } };
	static final List<String> SESSION_METHODS = List.of("ChangePassword", "SaveSettings", "GetSettings",
			"KeepIT_SMS_ByChunks", "GetSmsIds", "GetSmsById", "GetIT_Sms_Explorer", "DeleteSms", "GetPackages",
			"GetBillingHistory");

	public static class User {
		public String name, password, firstName, lastName, email, country, city, imei;
		/** Only a test sets this; nothing the service answers makes a user paid. */
		public boolean paid;
		public int uploaded, retrieved;
		/** Folder name to its messages, and to the label of its backup. */
		public final Map<String, List<Sms>> sms = new HashMap<>();
		public final Map<String, String> backupNames = new HashMap<>();
		public final Map<String, Setting> settings = new LinkedHashMap<>();
		public final List<Order> orders = new ArrayList<>();
	}

	public static class Sms {
		public final int id;
		public String folder, address, body, date, state;

		Sms(int id, String folder, String address, String body, String date, String state) {
			this.id = id;
			this.folder = folder;
			this.address = address;
			this.body = body;
			this.date = date;
			this.state = state;
		}
	}

	public static class Setting {
		public String name, type, value, copyAll, folder;
	}

	public static class Order {
		public int id;
		public String packageCode, name, price, nonce, state, time;
	}

	private final Map<String, User> users = new HashMap<>();
	private final Map<String, User> sessions = new HashMap<>();
	/** A test may name a method here: its next call gets a fault, as from a server that stopped answering. */
	public volatile String dropNext;
	/** What ForgetPassword "mailed": the address, then the text. */
	public final List<String> mails = new ArrayList<>();
	private int nextId = 1;
	private final HttpServer server;

	public BackupServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext(PATH, this::handle);
	}

	public static void main(String[] args) throws IOException {
		BackupServer backupServer = new BackupServer(args.length > 0 ? Integer.parseInt(args[0]) : 8095).start();
		System.out.println("Backup server at " + backupServer.getUrl());
	}

	public BackupServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The address to give the app as the system property backup.server.url. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public synchronized User addUser(String name, String password) {
		User user = new User();
		user.name = name;
		user.password = password;
		users.put(name, user);
		return user;
	}

	public synchronized User user(String name) {
		return users.get(name);
	}

	public synchronized Sms addSms(String userName, String folder, String address, String body, String date,
			String state) {
		Sms sms = new Sms(nextId++, folder, address, body, date, state);
		users.get(userName).sms.computeIfAbsent(folder, f -> new ArrayList<>()).add(sms);
		return sms;
	}

	/** A copy of the messages the user's backup holds in the folder. */
	public synchronized List<Sms> sms(String userName, String folder) {
		return new ArrayList<>(users.get(userName).sms.getOrDefault(folder, List.of()));
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = "", reply;
		int status = 200;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Node body = factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS(ENV, "Body").item(0);
			Node call = body.getFirstChild();
			while (!(call instanceof Element)) {
				call = call.getNextSibling();
			}
			method = call.getLocalName();
			Map<String, String> params = new HashMap<>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					Element e = (Element) n;
					params.put(e.getLocalName(), "true".equals(e.getAttributeNS(XSI, "nil")) ? null : e.getTextContent());
				}
			}
			String result;
			synchronized (this) {
				result = answer(method, params);
			}
			reply = "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + escape(result)
					+ "</" + method + "Result></" + method + "Response>";
		} catch (Exception e) {
			status = 500;
			reply = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\" xmlns:xsi=\"" + XSI + "\"><soap:Body>" + reply + "</soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String answer(String method, Map<String, String> p) {
		if (method.equals(dropNext)) {
			dropNext = null;
			throw new IllegalStateException("Not answering");
		}
		switch (method) {
		case "Login": {
			User user = users.get(p.get("userName"));
			if (user == null) {
				return error("User name does not exist, please Register");
			}
			if (!user.password.equals(p.get("psw"))) {
				return error("User name or password is incorrect");
			}
			StringBuilder settings = new StringBuilder(element("SessionId", newSession(user)));
			for (Setting setting : user.settings.values()) {
				settings.append(settingXml(setting));
			}
			return ok("User name and password has been matched", settings.toString());
		}
		case "RegisterUser": {
			String name = p.get("userName");
			if (empty(name) || empty(p.get("psw"))) {
				return error("User is not registere successfully");
			}
			if (users.containsKey(name)) {
				return error("User name already exists");
			}
			if (p.get("email") == null || !p.get("email").matches(".+@.+\\..+")) {
				return error("Invalid Email or Email does not exist");
			}
			User user = addUser(name, p.get("psw"));
			user.firstName = p.get("fName");
			user.lastName = p.get("lName");
			user.email = p.get("email");
			user.country = p.get("country");
			user.city = p.get("city");
			user.imei = p.get("IMEI");
			return ok("User has been registered successfully", element("SessionId", newSession(user)));
		}
		case "ForgetPassword": {
			User user = users.get(p.get("UserName"));
			if (user == null) {
				return error("User name does not exist, please Register");
			}
			mails.add(user.email + ": Your password is " + user.password);
			return ok("Your password has been sent to your email", null);
		}
		}
		User user = sessions.get(p.get("sessionId"));
		switch (method) {
		case "GetBillingState":
			// Constants.BillingState: 12 premium, 13 free; 11 is ResultCode.FAILED.
			return user == null ? "11" : user.paid ? "12" : "13";
		case "InitiateTransaction": {
			String[] pack = findPackage(p.get("packageCode"));
			if (user == null || pack == null) {
				return "11";
			}
			Order order = findOrder(user, p.get("nonce"));
			if (order == null) {
				order = new Order();
				order.id = user.orders.size() + 1;
				order.packageCode = pack[3];
				order.name = pack[1];
				order.price = pack[7];
				order.nonce = p.get("nonce");
				order.time = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
				user.orders.add(order);
			}
			order.state = p.get("state");
			return "10"; // ResultCode.SUCCESS
		}
		case "VerifyPurchase": {
			// No market receipt can be checked here, so every purchase is rejected (ResultCode 1).
			Order order = user == null ? null : findOrder(user, p.get("nonce"));
			if (order != null) {
				order.state = "REJECTED";
			}
			return "1";
		}
		}
		if (!SESSION_METHODS.contains(method)) {
			throw new IllegalArgumentException("Unknown method " + method);
		}
		if (user == null) {
			return error(SESSION_EXPIRED);
		}
		switch (method) {
		case "ChangePassword":
			if (!user.password.equals(p.get("oldPassword"))) {
				return error("Old password is incorrect");
			}
			user.password = p.get("newPassword");
			return ok("Password has been changed successfully", null);
		case "SaveSettings": {
			if (empty(p.get("settingName"))) {
				return error("Setting name is missing");
			}
			Setting setting = new Setting();
			setting.name = p.get("settingName");
			setting.type = p.get("settingType");
			setting.value = p.get("settingValue");
			setting.copyAll = p.get("copyAll");
			setting.folder = p.get("folderName");
			user.settings.put(setting.name, setting);
			return ok("Settings have been saved successfully", settingXml(setting));
		}
		case "GetSettings": {
			StringBuilder settings = new StringBuilder();
			for (Setting setting : user.settings.values()) {
				settings.append(settingXml(setting));
			}
			return ok(settings.length() == 0 ? "No settings found" : "Settings found", settings.toString());
		}
		case "KeepIT_SMS_ByChunks":
			return keep(user, p.get("folderName"), p.get("backupName"), p.get("xmlData"),
					!"false".equals(p.get("copyAll")));
		case "GetSmsIds": {
			StringBuilder ids = new StringBuilder();
			for (Sms sms : user.sms.getOrDefault(p.get("folderName"), List.of())) {
				ids.append(element("SmsId", String.valueOf(sms.id)));
			}
			return ok(ids.length() == 0 ? "Have no sms on server" : "Sms id(s) retrieve successfully", ids.toString());
		}
		case "GetSmsById": {
			// One id, or a chunk of them joined with commas (",12,13").
			List<Sms> all = allSms(user);
			StringBuilder items = new StringBuilder();
			int count = 0;
			for (String id : p.get("smsId").split(",")) {
				for (int rank = 0; rank < all.size(); rank++) {
					Sms sms = all.get(rank);
					if (String.valueOf(sms.id).equals(id.trim())) {
						if (!user.paid && rank >= FREE_LIMIT) {
							return error("Your limit of retrieving " + FREE_LIMIT
									+ " SMS is over. Purchase new package to increase your limit.");
						}
						// msg opens a record in Parser_SMS and msgDate closes it.
						items.append("<Item>").append(element("msg", sms.body)).append(element("state", sms.state))
								.append(element("folderName", sms.folder)).append(element("address", sms.address))
								.append(element("msgDate", sms.date)).append("</Item>");
						count++;
					}
				}
			}
			if (count == 0) {
				return error(NO_SMS);
			}
			user.retrieved += count;
			return ok("SMS retrieved successfully", items.toString());
		}
		case "GetIT_Sms_Explorer": {
			StringBuilder items = new StringBuilder();
			for (Sms sms : user.sms.getOrDefault(p.get("folderName"), List.of())) {
				// sms_Id opens a record in Parser_SMS_Explorer and msgDate closes it.
				items.append("<Item>").append(element("sms_Id", String.valueOf(sms.id))).append(element("msg", sms.body))
						.append(element("state", sms.state)).append(element("folderName", sms.folder))
						.append(element("address", sms.address)).append(element("msgDate", sms.date)).append("</Item>");
			}
			return ok(items.length() == 0 ? NO_SMS : "SMS are available", items.toString());
		}
		case "DeleteSms":
			for (List<Sms> folder : user.sms.values()) {
				if (folder.removeIf(sms -> String.valueOf(sms.id).equals(p.get("smsId")))) {
					return ok("Sms deleted successfully", null);
				}
			}
			return error(NO_SMS);
		case "GetPackages": {
			StringBuilder packages = new StringBuilder();
			String[] tags = { "packageId", "packageName", "packageDescription", "packageCode", "numberOfUploadingItems",
					"numberOfDownloadingItems", "numberOfDays", "price", "type" };
			for (String[] pack : PACKAGES) {
				// packageId opens a record in Parser_Package and type closes it.
				packages.append("<Package>");
				for (int i = 0; i < tags.length; i++) {
					packages.append(element(tags[i], pack[i]));
				}
				packages.append("</Package>");
			}
			return ok("Packages found", packages.toString());
		}
		default: { // GetBillingHistory
			StringBuilder orders = new StringBuilder();
			for (Order order : user.orders) {
				// orderId opens a record in BillingHistoryParser and expiryDate closes it; an order
				// never paid has no expiry.
				orders.append("<Order>").append(element("orderId", String.valueOf(order.id)))
						.append(element("orderName", order.name)).append(element("orderTime", order.time))
						.append(element("orderState", order.state)).append(element("orderPrice", order.price))
						.append(element("uploadedItems", String.valueOf(user.uploaded)))
						.append(element("downloadedItems", String.valueOf(user.retrieved)))
						.append(element("expiryDate", "")).append("</Order>");
			}
			return ok(orders.length() == 0 ? "No billing history found" : "Billing history found", orders.toString());
		}
		}
	}

	/**
	 * Stores the chunk's Items (built by SMSReadWrite with '<' sent as '.' and '&' as "&amp;", so read
	 * with a pattern and "&amp;" turned back into '&'). Copy
	 * all adds every item; Replace all overwrites a held message of the same address and date. New
	 * messages stop at FREE_LIMIT for a user without a paid package.
	 */
	private String keep(User user, String folder, String backupName, String xmlData, boolean copyAll) {
		List<Sms> held = user.sms.computeIfAbsent(folder, f -> new ArrayList<>());
		user.backupNames.put(folder, backupName);
		Matcher item = Pattern.compile("<Item>(.*?)</Item>", Pattern.DOTALL).matcher(xmlData);
		while (item.find()) {
			String address = field(item.group(1), "address"), date = field(item.group(1), "msgDate");
			Sms sms = null;
			for (Sms h : held) {
				if (!copyAll && address.equals(h.address) && date.equals(h.date)) {
					sms = h;
				}
			}
			if (sms == null) {
				if (!user.paid && allSms(user).size() >= FREE_LIMIT) {
					return error("Your limit of " + FREE_LIMIT + " SMS is over. Purchase new package to increase your limit.");
				}
				sms = new Sms(nextId++, folder, address, "", date, "");
				held.add(sms);
			}
			sms.body = field(item.group(1), "msg");
			sms.state = field(item.group(1), "state");
			user.uploaded++;
		}
		return ok("SMS have been saved on server successfully", null);
	}

	private static String field(String item, String tag) {
		Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(item);
		return m.find() ? m.group(1).replace("&amp;", "&") : "";
	}

	/** The user's messages in all folders, oldest first; a free user retrieves the first FREE_LIMIT. */
	private static List<Sms> allSms(User user) {
		List<Sms> all = new ArrayList<>();
		for (List<Sms> folder : user.sms.values()) {
			all.addAll(folder);
		}
		all.sort((a, b) -> a.id - b.id);
		return all;
	}

	private String newSession(User user) {
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, user);
		return id;
	}

	private static String settingXml(Setting s) {
		// SettingName opens a schedule in Parser_Login and FolderName closes it.
		return "<Setting>" + element("SettingName", s.name) + element("SettingType", s.type)
				+ element("SettingValue", s.value) + element("CopyAll", s.copyAll) + element("FolderName", s.folder)
				+ "</Setting>";
	}

	private static String[] findPackage(String code) {
		for (String[] pack : PACKAGES) {
			if (pack[3].equals(code)) {
				return pack;
			}
		}
		return null;
	}

	private static Order findOrder(User user, String nonce) {
		for (Order order : user.orders) {
			if (Objects.equals(order.nonce, nonce)) {
				return order;
			}
		}
		return null;
	}

	private static String ok(String description, String details) {
		return "<Result><ErrorCode>0</ErrorCode><ErrorDescription>" + description + "</ErrorDescription>"
				+ (empty(details) ? "" : "<Details>" + details + "</Details>") + "</Result>";
	}

	private static String error(String description) {
		return "<Result><ErrorCode>1</ErrorCode><ErrorDescription>" + description + "</ErrorDescription></Result>";
	}

	/** No whitespace around values: the parsers append every text they see. "<" cannot be sent (see class note). */
	private static String element(String tag, String value) {
		return "<" + tag + ">" + (value == null ? "" : value.replace('<', '.')) + "</" + tag + ">";
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
	}
}
