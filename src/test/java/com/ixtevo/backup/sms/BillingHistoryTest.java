/*
 * Reaches BillingHistoryActivity the way a user does: it taps Main's row 3, then Billing's row 1,
 * and checks the started intent before building the screen. Orders are put on the stub server's
 * user before the screen opens, and each test waits for the loading dialog to close as the
 * background fetch ends. The last test holds the server's monitor so the fetch cannot finish while
 * the screen is recreated.
 */
package com.ixtevo.backup.sms;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.BackupServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Billing history: Main → Billing → History lists the server's orders. */
public class BillingHistoryTest extends AppTestBase {

	/** Opens Main → Billing → History for a signed-in user and waits for the server's answer. */
	private BillingHistoryActivity openHistory() {
		BillingHistoryActivity history = Robolectric.buildActivity(BillingHistoryActivity.class, historyIntent()).setup().get();
		// The loading dialog closes when the server's answer is shown.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return history;
	}

	/** Main → Billing → History: the intent that opens the history. */
	private Intent historyIntent() {
		Main main = Robolectric.buildActivity(Main.class, new Intent(mContext, Main.class)).setup().get();
		((ListView) main.findViewById(R.id.id_lv_MainList)).performItemClick(null, 3, 0);
		BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		((ListView) billing.findViewById(R.id.id_lv_MainList)).performItemClick(null, 1, 0);
		Intent intent = shadowOf(billing).getNextStartedActivity();
		assertEquals(BillingHistoryActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void billingHistoryListsTheServersOrders() {
		signIn("ann", "secret");
		// One order, plus an uploaded count of 3. The row should show id, name, state and time as
		// stored, the count as "3", and the price "5" formatted as "$5.00".
		BackupServer.Order order = new BackupServer.Order();
		order.id = 7;
		order.name = "Gold";
		order.price = "5";
		order.state = "INITIATED";
		order.time = "2024-03-01 10:20:30";
		mServer.user("ann").orders.add(order);
		mServer.user("ann").uploaded = 3;
		BillingHistoryActivity history = openHistory();
		assertEquals(View.VISIBLE, history.findViewById(R.id.packagesLayout).getVisibility());
		ListView list = history.findViewById(R.id.lvPackages);
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("7", text(row, R.id.textViewOrderIdValue));
		assertEquals("Gold", text(row, R.id.textViewOrderNameValue));
		assertEquals("$5.00", text(row, R.id.textViewPriceValue));
		assertEquals("2024-03-01 10:20:30", text(row, R.id.textViewOrderDateValue));
		assertEquals("INITIATED", text(row, R.id.textViewStatusValue));
		assertEquals("3", text(row, R.id.textViewUploadingItemsValue));
	}

	@Test
	public void noOrdersShowsNoBillingHistoryFound() {
		// No orders are added, so the server's list is empty and the empty layout replaces the
		// list.
		signIn("ann", "secret");
		BillingHistoryActivity history = openHistory();
		assertEquals(View.GONE, history.findViewById(R.id.packagesLayout).getVisibility());
		assertEquals(View.VISIBLE, history.findViewById(R.id.emptyPackagesLayout).getVisibility());
		assertEquals("No billing history found.", text(history.findViewById(R.id.emptyPackagesLayout), R.id.loadingTextView));
	}

	@Test
	public void turningTheScreenWhileLoadingClosesTheOldDialogAndTheNewScreenLoads() {
		signIn("ann", "secret");
		Intent intent = historyIntent();
		ActivityController<BillingHistoryActivity> history;
		// The server answers nothing while it is held, so the fetch is still running when the screen turns.
		synchronized (mServer) {
			// Both setup and recreate run while the server is blocked, so the first dialog is seen
			// closing before any answer can arrive.
			history = Robolectric.buildActivity(BillingHistoryActivity.class, intent).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			history.recreate();
			// recreate destroys the first instance, and its dialog must be dismissed then rather
			// than left showing.
			assertFalse(loading.isShowing());
		}
		// Leaving the block frees the server, so the new instance's own fetch completes and, with
		// no orders, shows the empty layout.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, history.get().findViewById(R.id.emptyPackagesLayout).getVisibility());
	}
}
