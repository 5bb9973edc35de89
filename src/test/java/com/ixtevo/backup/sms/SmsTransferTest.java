package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;
import com.sun.management.HotSpotDiagnosticMXBean;

import java.io.StringReader;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import stubs.BackupServer;
import stubs.ContactsProvider;
import stubs.SmsProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Upload, retrieve and explore SMS, from Main's rows to the server and the phone's folders. */
public class SmsTransferTest extends AppTestBase {
	/**
	 * Row positions in Main's list, in the explore screen's list, and in the Inbox/Sent folder
	 * list.
	 */
	static final int UPLOAD = 0, RETRIEVE = 1, EXPLORE = 2, INBOX = 0, SENT = 1;
	/**
	 * Dialog button ids passed to answer.
	 */
	static final int OK = AlertDialog.BUTTON_POSITIVE, CANCEL = AlertDialog.BUTTON_NEGATIVE;

	@Test
	public void uploadSendsTheFolderToTheServer() {
		// A paid user, so the 8-message free limit seen in the billing test does not cut the
		// twelve messages short.
		paidUser();
		for (int i = 0; i < 12; i++) {
			addPhone("inbox", "+1" + i, "text " + i, "10" + i);
		}
		// A sent message must stay off the server, since only the chosen folder is uploaded.
		addPhone("sent", "+2", "stays", "200");
		start(UPLOAD, INBOX, false);
		answer("You have successfully Uploaded 12 SMS.", OK);
		assertEquals(phone("inbox"), server("inbox"));
		assertEquals(List.of(), server("sent"));
	}

	@Test
	public void retrieveWritesTheServersMessagesIntoThePhonesFolder() {
		paidUser();
		for (int i = 0; i < 12; i++) {
			mServer.addSms("ann", "sent", "+1" + i, "text " + i, "10" + i, "1");
		}
		start(RETRIEVE, SENT, false);
		answer("You have successfully Retrieved 12 SMS.", OK);
		assertEquals(server("sent"), phone("sent"));
		// Retrieving into Sent leaves the phone's inbox untouched.
		assertEquals(List.of(), phone("inbox"));
	}

	@Test
	public void exploreUploadsTheMarkedMessages() {
		signIn("ann", "pw");
		// A contact name for one number, so its row shows the name instead of the address.
		ContactsProvider.NAMES.put("+11", "Bob");
		addPhone("inbox", "+10", "first", "100");
		addPhone("inbox", "+11", "second", "101");
		addPhone("inbox", "+20", "third", "102");
		CustomList list = explore(UPLOAD, CustomList.class);
		ListView rows = list.getListView();
		assertEquals("+10 Bob +20", rowText(rows, 0) + " " + rowText(rows, 1) + " " + rowText(rows, 2));

		// A long press on row 1 opens its details screen, which shows that message's address, text
		// and date.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
		ContactsDetailsDialogActivity details = open(list, ContactsDetailsDialogActivity.class);
		assertEquals("+11 second 101", text(details, R.id.addressTextviewValue) + " "
				+ text(details, R.id.messageTextViewValue) + " " + text(details, R.id.dateTextViewValue));

		list.findViewById(R.id.id_bt_ExploreMarkAll).performClick();
		assertEquals("true true true", checked(rows, 0) + " " + checked(rows, 1) + " " + checked(rows, 2));
		list.findViewById(R.id.id_bt_ExploreUnMarkAll).performClick();
		assertEquals("false false false", checked(rows, 0) + " " + checked(rows, 1) + " " + checked(rows, 2));

		EditText search = (EditText) list.findViewById(R.id.searchEditText);
		// The search leaves one row; after idle, clicking position 0 marks that row.
		search.setText("+2");
		assertEquals(1, rows.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(rows).performItemClick(0);
		// Clearing the search shows all three rows again with the mark kept; clicking position 0
		// then marks the first, giving true false true.
		search.setText("");
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(rows).performItemClick(0);
		assertEquals("true false true", checked(rows, 0) + " " + checked(rows, 1) + " " + checked(rows, 2));

		list.findViewById(R.id.id_bt_ExploreKeepOrGet).performClick();
		// Copy all, then only the two marked messages are uploaded.
		choose(false);
		answer("You have successfully Uploaded 2 SMS.", OK);
		assertEquals(List.of("+10|first|100", "+20|third|102"), server("inbox"));

		// The list screen's title button starts the PIN lock.
		list.findViewById(R.id.btn_pinlock_Right).performClick();
		open(list, PinLock.class);
	}

	@Test
	public void exploreRetrievesAndDeletesTheMarkedMessages() {
		signIn("ann", "pw");
		mServer.addSms("ann", "inbox", "+10", "first", "100", "1");
		mServer.addSms("ann", "inbox", "+11", "second", "101", "1");
		mServer.addSms("ann", "inbox", "+12", "third", "102", "1");
		CustomList_Download list = explore(RETRIEVE, CustomList_Download.class);
		ListView rows = list.getListView();
		assertEquals(3, rows.getCount());
		// Marks the first and third of the three server messages.
		shadowOf(rows).performItemClick(0);
		shadowOf(rows).performItemClick(2);
		list.findViewById(R.id.id_bt_ExploreKeepOrGet).performClick();
		choose(false);
		answer("You have successfully Retrieved 2 SMS.", OK);
		assertEquals(List.of("+10|first|100", "+12|third|102"), phone("inbox"));

		// The retrieval leaves no marks behind, so only the row clicked here is deleted.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(rows).performItemClick(1);
		list.findViewById(R.id.bt_exploreDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(OK).performClick();
		waitFor(() -> "1 Sms are deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
		// The middle message is gone from the server, and the list shrinks to two rows.
		assertEquals(List.of("+10|first|100", "+12|third|102"), server("inbox"));
		assertEquals(2, rows.getCount());
	}

	@Test
	public void replaceAllOverwritesWhereCopyAllAddsCopiesBothWays() {
		signIn("ann", "pw");
		addPhone("inbox", "+10", "phone", "100");
		addPhone("inbox", "+11", "phone only", "101");
		mServer.addSms("ann", "inbox", "+10", "server", "100", "1");
		// Replace all drops the server's own "+10" text in favour of the phone's.
		start(UPLOAD, INBOX, true);
		answer("You have successfully Uploaded 2 SMS.", OK);
		assertEquals(List.of("+10|phone|100", "+11|phone only|101"), server("inbox"));
		start(UPLOAD, INBOX, false);
		answer("You have successfully Uploaded 2 SMS.", OK);
		// Copy all on top of that doubles every row.
		assertEquals(List.of("+10|phone|100", "+10|phone|100", "+11|phone only|101", "+11|phone only|101"), server("inbox"));

		addPhone("sent", "+20", "phone", "200");
		mServer.addSms("ann", "sent", "+20", "server", "200", "1");
		mServer.addSms("ann", "sent", "+21", "server only", "201", "1");
		// Retrieval with Replace all swaps the phone's "+20" text for the server's and adds "+21".
		start(RETRIEVE, SENT, true);
		answer("You have successfully Retrieved 2 SMS.", OK);
		assertEquals(List.of("+20|server|200", "+21|server only|201"), phone("sent"));
		start(RETRIEVE, SENT, false);
		answer("You have successfully Retrieved 2 SMS.", OK);
		assertEquals(List.of("+20|server|200", "+20|server|200", "+21|server only|201", "+21|server only|201"), phone("sent"));
	}

	/**
	 * A free user with ten messages uploads only eight; OK on the limit dialog opens the billing
	 * screen with FINISH set, and a retrieval past the limit, when cancelled, writes nothing.
	 */
	@Test
	public void pastTheFreeLimitTheBillingDialogOpensTheBillingScreen() {
		signIn("ann", "pw");
		for (int i = 0; i < 10; i++) {
			addPhone("inbox", "+1" + i, "text " + i, "10" + i);
		}
		Activity folders = start(UPLOAD, INBOX, false);
		answer("Your limit of 8 SMS is over. Purchase new package to increase your limit.", OK);
		assertEquals(8, server("inbox").size());
		Intent purchase = shadowOf(folders).getNextStartedActivity();
		assertEquals(BillingActivity.class.getName(), purchase.getComponent().getClassName());
		assertTrue(purchase.getBooleanExtra("FINISH", false));

		mServer.addSms("ann", "sent", "+2", "past the limit", "200", "1");
		start(RETRIEVE, SENT, false);
		answer("Your limit of retrieving 8 SMS is over.", CANCEL);
		assertEquals(List.of(), phone("sent"));
	}

	/**
	 * dropNext names a server request that goes unanswered once. After the error dialog the
	 * transfer retries, and the final contents match with no gaps or duplicates.
	 */
	@Test
	public void retryAfterTheServerStoppedAnsweringSendsTheWholeChunkAgain() {
		paidUser();
		for (int i = 0; i < 12; i++) {
			addPhone("inbox", "+1" + i, "text " + i, "10" + i);
			mServer.addSms("ann", "sent", "+2" + i, "text " + i, "20" + i, "1");
		}
		// The first chunk upload gets no reply; OK on the error resends it.
		mServer.dropNext = "KeepIT_SMS_ByChunks";
		start(UPLOAD, INBOX, false);
		answer("Invalid reply from server or no network", OK);
		answer("You have successfully Uploaded 12 SMS.", OK);
		assertEquals(phone("inbox"), server("inbox"));

		mServer.dropNext = "GetSmsById";
		start(RETRIEVE, SENT, true);
		answer("Check your network settings", OK);
		answer("You have successfully Retrieved 12 SMS.", OK);
		assertEquals(server("sent"), phone("sent"));

		// This time Cancel on the network error gives up with 0 retrieved; the inbox still matches
		// the server only because the upload above already copied it there.
		mServer.dropNext = "GetSmsById";
		start(RETRIEVE, INBOX, false);
		answer("Check your network settings", CANCEL);
		answer("You have successfully Retrieved 0 SMS.", OK);
		assertEquals(server("inbox"), phone("inbox"));
	}

	private void paidUser() {
		signIn("ann", "pw");
		// Set on the server's record after sign-in, so the next transfers are not limited.
		mServer.user("ann").paid = true;
	}

	/**
	 * Inserts one read message into the phone's given folder.
	 */
	private void addPhone(String folder, String address, String body, String date) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", date);
		values.put("read", "1");
		mContext.getContentResolver().insert(Uri.parse("content://sms/" + folder), values);
	}

	/** The phone's folder as sorted "address|body|date" rows. */
	private List<String> phone(String folder) {
		List<String> rows = new ArrayList<>();
		// try-with-resources closes the cursor even if a column read throws.
		try (Cursor c = mContext.getContentResolver().query(Uri.parse("content://sms/" + folder), null, null, null, null)) {
			while (c.moveToNext()) {
				rows.add(c.getString(c.getColumnIndex("address")) + "|" + c.getString(c.getColumnIndex("body")) + "|"
						+ c.getString(c.getColumnIndex("date")));
			}
		}
		// Sorted so the comparison ignores the provider's row order.
		Collections.sort(rows);
		return rows;
	}

	/**
	 * The server's folder for the signed-in user, as sorted "address|body|date" rows.
	 */
	private List<String> server(String folder) {
		List<String> rows = new ArrayList<>();
		for (BackupServer.Sms sms : mServer.sms("ann", folder)) {
			rows.add(sms.address + "|" + sms.body + "|" + sms.date);
		}
		Collections.sort(rows);
		return rows;
	}

	/** Builds the activity the previous screen started, as the system would. */
	private <T extends Activity> T open(Activity from, Class<T> type) {
		// Consumes the started intent; null here, when nothing was started, fails the test with an
		// exception.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void click(Activity activity, int listId, int row) {
		// Clicks a row of the list with the given id by position.
		shadowOf((ListView) activity.findViewById(listId)).performItemClick(row);
	}

	/** Main's row (Upload or Retrieve SMS), then Inbox or Sent, then Copy all or Replace all. */
	private SMSInboxSentActivity start(int mainRow, int folderRow, boolean replaceAll) {
		// Each call builds a new Main, so screens from earlier calls are left behind.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		click(main, R.id.id_lv_MainList, mainRow);
		SMSInboxSentActivity folders = open(main, SMSInboxSentActivity.class);
		click(folders, R.id.InboxSent_listview, folderRow);
		// Presses OK on the copy/replace dialog, which starts the transfer in the background.
		choose(replaceAll);
		return folders;
	}

	/** Main → Explore SMS → its Upload or Retrieve row → Inbox, once the list has loaded. */
	private <T extends Activity> T explore(int exploreRow, Class<T> list) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		click(main, R.id.id_lv_MainList, EXPLORE);
		ExploreMainView explore = open(main, ExploreMainView.class);
		click(explore, R.id.id_lv_MainList, exploreRow);
		SMSInboxSentActivity folders = open(explore, SMSInboxSentActivity.class);
		click(folders, R.id.InboxSent_listview, INBOX);
		T screen = open(folders, list);
		ListView rows = (ListView) screen.findViewById(android.R.id.list);
		// Waits until at least one row has loaded, so this helper suits only folders that hold
		// messages.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		// Lays out the rows, so getChildAt in the checks finds them.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private void choose(boolean replaceAll) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) dialog.findViewById(replaceAll ? R.id.radioReplaceAll : R.id.radioCopyAll)).setChecked(true);
		dialog.getButton(OK).performClick();
	}

	/** Waits for a dialog whose message holds text, and presses its button. */
	private void answer(String text, int button) {
		waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The dialog must still be showing, so an already dismissed dialog with the same text
			// is not taken; String.valueOf turns a missing message into "null".
			return dialog.isShowing() && String.valueOf(shadowOf(dialog).getMessage()).contains(text);
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the work the press posted before the test checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String rowText(ListView rows, int row) {
		// getChildAt returns laid-out row views, so the index equals the position only while all
		// rows are on screen.
		return ((TextView) rows.getChildAt(row)).getText().toString();
	}

	private static boolean checked(ListView rows, int row) {
		// Idles first so pending layout reflects the latest marks.
		shadowOf(Looper.getMainLooper()).idle();
		return ((CheckedTextView) rows.getChildAt(row)).isChecked();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theLettersNullStayInTheUploadedText() throws Exception {
		paidUser();
		addPhone("inbox", "+10", "null and void", "100");
		SMSInboxSentActivity folders = start(UPLOAD, INBOX, false);
		answer("You have successfully Uploaded 1 SMS.", OK);
		assertEquals(List.of("+10|null and void|100"), server("inbox"));

		ContentValues noDate = new ContentValues();
		noDate.put("address", "+11");
		noDate.put("body", "annulled");
		mContext.getContentResolver().insert(Uri.parse("content://sms/inbox"), noDate);
		// Built with the folder screen as both arguments.
		SMSReadWrite sms = new SMSReadWrite(folders, folders);
		// Id "1" is the first row inserted, the message uploaded above.
		assertTrue(sms.getSmsInfoByIdXml("1").contains("<msg>null and void</msg>"));
		String folder = sms.GetSMS("inbox");
		assertTrue(folder, folder.contains("<msg>null and void</msg>"));
		// The undated message has no read flag either, and its state is 0.
		assertTrue(folder, folder.contains("<msg>annulled</msg><state>0</state><address>+11</address><msgDate></msgDate>"));
	}

	@Test
	public void lookingMessagesUpClosesTheirCursors() throws Exception {
		// Registers the counting provider under the "sms" authority for this test.
		Robolectric.setupContentProvider(CountingSmsProvider.class, "sms");
		// The counter is static, so it is zeroed before counting.
		CountingSmsProvider.OPEN.set(0);
		paidUser();
		addPhone("inbox", "+10", "first", "100");
		addPhone("inbox", "+11", "second", "101");
		start(UPLOAD, INBOX, false);
		answer("You have successfully Uploaded 2 SMS.", OK);
		SMSReadWrite sms = new SMSReadWrite(mContext);
		sms.getSmsInfoByIdXml("1");
		assertThrows(RuntimeException.class, () -> sms.getSmsInfoByIdXml("3"));
		assertThrows(RuntimeException.class, () -> sms.getSmsByIdXml("3"));
		assertEquals(0, CountingSmsProvider.OPEN.get());
	}

	@Test
	public void anAmpersandIsEscapedInTheUploadXml() throws Exception {
		addPhone("inbox", "AT&T", "Tom & Jerry", "100");
		// A plain activity is enough to build SMSReadWrite here.
		SMSReadWrite sms = new SMSReadWrite(Robolectric.buildActivity(Activity.class).setup().get(), mContext);
		for (String xml : List.of(sms.getSmsInfoByIdXml("1"), sms.getSmsByIdXml("1"), sms.GetSMS("inbox"))) {
			// A bare ampersand would make the parse throw; the decoded text must equal the
			// original.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			assertEquals("Tom & Jerry AT&T", doc.getElementsByTagName("msg").item(0).getTextContent() + " "
					+ doc.getElementsByTagName("address").item(0).getTextContent());
		}
	}

	/** The SMS stand-in, counting the cursors it handed out that are not closed yet. */
	public static class CountingSmsProvider extends SmsProvider {
		/**
		 * Static so the test can read it, and atomic because queries may run on background
		 * threads.
		 */
		static final AtomicInteger OPEN = new AtomicInteger();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			OPEN.incrementAndGet();
			// Each cursor is wrapped so its close is counted.
			return new CursorWrapper(super.query(uri, projection, selection, selectionArgs, sortOrder)) {
				@Override
				public void close() {
					// Only the first close counts, so closing twice cannot drive the counter below
					// zero.
					if (!isClosed()) {
						OPEN.decrementAndGet();
					}
					super.close();
				}
			};
		}
	}

	@Test
	public void aMessageWithoutTextIsReportedAndTheRestIsUploaded() {
		paidUser();
		ContentValues noBody = new ContentValues();
		noBody.put("address", "+10");
		noBody.put("date", "100");
		mContext.getContentResolver().insert(Uri.parse("content://sms/inbox"), noBody);
		addPhone("inbox", "+11", "second", "101");
		withoutNpeMessages(() -> {
			start(UPLOAD, INBOX, false);
			// Waits until the message with a body has reached the server.
			waitFor(() -> server("inbox").size() == 1);
			shadowOf(Looper.getMainLooper()).idle();
		});
		assertEquals(List.of("+11|second|101"), server("inbox"));
	}

	@Test
	public void theSyncHeaderCarriesTheGivenRequestAndItemType() {
		// The header must carry the given request type and item type verbatim.
		assertEquals("<Sync><SyncHeader><RequestType>GETIT</RequestType><ItemType>sms</ItemType></SyncHeader>",
				NetworkCommunicator.getHeader("GETIT", "sms"));
	}

	/** Runs the steps on a VM whose NullPointerExceptions carry no message, as many runtimes throw them. */
	private static void withoutNpeMessages(Runnable steps) {
		// HotSpot's diagnostic bean; setVMOption works only for options it allows to change at
		// runtime.
		HotSpotDiagnosticMXBean vm = ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class);
		String was = vm.getVMOption("ShowCodeDetailsInExceptionMessages").getValue();
		vm.setVMOption("ShowCodeDetailsInExceptionMessages", "false");
		try {
			steps.run();
		} finally {
			// Restored in finally even when the steps throw, so other tests keep the earlier
			// setting.
			vm.setVMOption("ShowCodeDetailsInExceptionMessages", was);
		}
	}

	@Test
	public void exploreDeleteChangesTheShownListOnlyOnTheMainThread() throws InterruptedException {
		signIn("ann", "pw");
		mServer.addSms("ann", "inbox", "+10", "first", "100", "1");
		mServer.addSms("ann", "inbox", "+11", "second", "101", "1");
		mServer.addSms("ann", "inbox", "+12", "third", "102", "1");
		CustomList_Download list = explore(RETRIEVE, CustomList_Download.class);
		ListView rows = list.getListView();
		shadowOf(rows).performItemClick(0);
		shadowOf(rows).performItemClick(1);
		list.findViewById(R.id.bt_exploreDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(OK).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Polls for up to about five seconds until the server is down to one message.
		for (int i = 0; i < 500 && server("inbox").size() > 1; i++) {
			Thread.sleep(10);
		}
		// The user touches the screen while the deletion runs, so the list lays out its rows again.
		rows.onTouchModeChanged(true);
		waitFor(() -> "2 Sms are deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idle();
		// Only the unmarked third message, +12, is left in the list.
		assertEquals(1, rows.getCount());
		assertEquals("+12", rowText(rows, 0));
	}

	@Test
	public void theFolderScreenKeepsTheScreenOnOnlyWhileItIsShown() {
		ActivityController<SMSInboxSentActivity> folders = Robolectric.buildActivity(SMSInboxSentActivity.class).setup();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		folders.pause().stop();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		folders.restart().resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		folders.pause().stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void markAllOnAListThatLoadedNoMessagesLeavesItEmpty() {
		signIn("ann", "pw");
		mServer.dropNext = "GetIT_Sms_Explorer";
		for (Class<? extends Activity> type : List.of(CustomList.class, CustomList_Download.class)) {
			// The extras tell the list screen which item, operation and folder to load.
			Intent intent = new Intent(mContext, type).putExtra("Item", mContext.getString(R.string.Tag_Contacts))
					.putExtra("Operation", mContext.getString(R.string.Tag_Explore_Phone)).putExtra("folderName", "inbox");
			Activity list = Robolectric.buildActivity(type, intent).setup().get();
			// Waits until the loading dialog is hidden.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			list.findViewById(R.id.id_bt_ExploreMarkAll).performClick();
			list.findViewById(R.id.id_bt_ExploreUnMarkAll).performClick();
			assertEquals(0, ((ListView) list.findViewById(android.R.id.list)).getCount());
		}
	}
}
