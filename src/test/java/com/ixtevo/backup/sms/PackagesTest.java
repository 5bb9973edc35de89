/*
 * Drives the purchase flow from the main menu's row 3 through BillingActivity's row 0 into
 * PackageActivity, then checks the package rows, the dialog for each purchase outcome and the
 * notification kept in the "Settings" preferences. Every test calls openPackages first. dialog
 * waits for an alert with a given title, and settings reads the file the screens write PENDING and
 * NOTIFICATION_TITLE into. An outcome comes either from a row tap, which records an order on
 * mServer, or straight from BillingService.deliverPurchaseState.
 */
package com.ixtevo.backup.sms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;
import com.ixtevo.backup.sms.marketbilling.BillingService;
import com.ixtevo.backup.sms.marketbilling.Constants;
import com.ixtevo.backup.sms.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import stubs.BackupServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Packages: Main → Billing → Purchase lists the server's packages; a tap starts a purchase. */
public class PackagesTest extends AppTestBase {

	/** Signs in, opens Main → Billing → Purchase and waits for the package list. */
	private ListView openPackages() {
		signIn("ann", "secret");
		Main main = Robolectric.buildActivity(Main.class, new Intent(mContext, Main.class)).setup().get();
		ListView menu = main.findViewById(R.id.id_lv_MainList);
		// Position 3 opens BillingActivity, whose intent is then read from the shadow to build it.
		menu.performItemClick(null, 3, 0);
		BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		ListView billingMenu = billing.findViewById(R.id.id_lv_MainList);
		billingMenu.performItemClick(null, 0, 0);
		Intent packagesIntent = shadowOf(billing).getNextStartedActivity();
		assertEquals(PackageActivity.class.getName(), packagesIntent.getComponent().getClassName());
		PackageActivity packages = Robolectric.buildActivity(PackageActivity.class, packagesIntent).setup().get();
		ListView list = packages.findViewById(R.id.lvPackages);
		// The list fills in the background, so the wait also requires a child view for every
		// adapter item, because the tests read rows with getChildAt.
		waitFor(() -> list.getAdapter() != null && list.getCount() > 0 && list.getChildCount() == list.getAdapter().getCount());
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private SharedPreferences settings() {
		return mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
	}

	/** Waits for the dialog with this title and returns its message. */
	private String dialog(String title) {
		// The title is matched too, because a dialog from an earlier step stays the latest until
		// the new one is shown.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(shown).getMessage().toString();
	}

	@Test
	public void packagesListsTheServersPaidPackagesAndATapStartsAPurchaseTheMarketRefuses() {
		ListView list = openPackages();
		// The free (default) package is kept out of the list.
		assertEquals(2, list.getCount());
		assertEquals("Silver", text(list.getChildAt(0), R.id.tvHeading));
		assertEquals("Gold", text(list.getChildAt(1), R.id.tvHeading));
		assertEquals("$5", text(list.getChildAt(1), R.id.tvprice));

		// Row 1 is Gold. The tap records an INITIATED order for sms_gold on the server, while the
		// market's refusal shows Purchase Failed and clears PENDING.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("An Error has been occurred, Purchase process Failed.", dialog("Purchase Failed"));
		BackupServer.Order order = mServer.user("ann").orders.get(0);
		assertEquals("sms_gold", order.packageCode);
		assertEquals("INITIATED", order.state);
		// The default is true, so this passes only if PENDING was actually stored as false.
		assertFalse(settings().getBoolean("PENDING", true));
		assertEquals("Purchase Failed", settings().getString("NOTIFICATION_TITLE", ""));

		// The outcome stays marked on the tapped row until its mark is read.
		View mark = list.getChildAt(1).findViewById(R.id.notificationIcon);
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.notificationIcon).getVisibility());
		// Reading the mark shows the stored title as a toast; the mark is hidden afterwards, which
		// is why the next line waits for it.
		mark.performClick();
		assertEquals("Purchase Failed", ShadowToast.getTextOfLatestToast());
		waitFor(() -> list.getChildAt(1).findViewById(R.id.notificationIcon).getVisibility() == View.GONE);
	}

	@Test
	public void eachPurchaseOutcomeShowsItsDialogAndKeepsItsNotification() {
		ListView list = openPackages();
		ConnectivityManager network = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = network.getActiveNetworkInfo();
		// With no active network the tap fails before any order reaches the server. The saved
		// network info is restored afterwards so the later steps have a connection.
		shadowOf(network).setActiveNetworkInfo(null);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("Invalid reply from server or no network", dialog("Package"));
		assertEquals(0, mServer.user("ann").orders.size());
		assertFalse(settings().getBoolean("PENDING", false));
		shadowOf(network).setActiveNetworkInfo(connected);

		// Outcomes delivered straight to BillingService, with no tap, still raise their dialog and
		// overwrite NOTIFICATION_TITLE.
		BillingService.deliverPurchaseState(Constants.PurchaseState.CANCELED, "sms_gold");
		assertEquals("You have cancelled the purchase", dialog("Purchase Cancelled"));
		assertEquals("Purchase Cancelled", settings().getString("NOTIFICATION_TITLE", ""));

		BillingService.deliverPurchaseState(Constants.PurchaseState.REFUNDED, "sms_gold");
		assertEquals("You have been refunded.", dialog("Purchase Refunded"));
		assertEquals("Purchase Refunded", settings().getString("NOTIFICATION_TITLE", ""));

		// A purchased state only asks the server to verify the stored receipt: here there is none.
		BillingService.deliverPurchaseState(Constants.PurchaseState.PURCHASED, "sms_gold");
		// Idling the main looper lets any posted work run. The latest titled dialog is still the
		// refund one, so no new outcome dialog appeared, and Utils.isAdView still reports true.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("You have been refunded.", dialog("Purchase Refunded"));
		assertEquals(true, Utils.isAdView(mContext));
	}

	@Test
	public void aTapWhileAPendingPurchaseHasNoReceiptStartsAFreshPurchase() {
		ListView list = openPackages();
		// PENDING and NOTIFICATION_INDEX 0 are stored before the tap, so the screen sees an
		// unfinished purchase, yet the tap still records an sms_gold order.
		settings().edit().putBoolean("PENDING", true).putInt("NOTIFICATION_INDEX", 0).commit();
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("An Error has been occurred, Purchase process Failed.", dialog("Purchase Failed"));
		assertEquals("sms_gold", mServer.user("ann").orders.get(0).packageCode);
	}

	@Test
	public void aSixthPackageRowShowsItsPrice() throws Exception {
		ListView list = openPackages();
		// The stand-in server offers two paid packages; the list gets four more, as from a server that offers six.
		Field field = PackageActivity.class.getDeclaredField("mPackages");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<Package> packages = (List<Package>) field.get(list.getContext());
		for (int i = 3; i <= 6; i++) {
			Package more = new Package();
			more.setPackageName("Pack " + i);
			more.setPrice(String.valueOf(i));
			packages.add(more);
		}
		// Position 5 is the sixth row. It is built straight from the adapter because the ListView
		// was not told of the added items. The price gets a $ prefix: "6" shows as "$6".
		View row = list.getAdapter().getView(5, null, list);
		assertEquals("Pack 6", text(row, R.id.tvHeading));
		assertEquals("$6", text(row, R.id.tvprice));
	}
}
