/*
 * Opens Main under Robolectric against the stub BackupServer and reads the ad banner's visibility
 * once Main's billing-state check has answered. That answer arrives as a broadcast from a
 * background thread. Each opening therefore counts those broadcasts first, waits for one more, and
 * then idles the main looper so Main's reaction has run.
 */
package com.ixtevo.backup.sms;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The main menu, whose ad banner follows the server's billing state. */
public class AdBannerTest extends AppTestBase {

	/** Opens the main menu as Login does and waits until its billing-state check has come back. */
	private View openMainMenuBanner() {
		// Counted before Main starts, so an answer left over from an earlier opening in the same
		// test is not mistaken for this one.
		int answers = adViewMessages();
		Main main = Robolectric.buildActivity(Main.class, new Intent(mContext, Main.class)).setup().get();
		waitFor(() -> adViewMessages() > answers);
		// The broadcast is recorded before Main reacts to it; idling lets the queued work finish
		// before the visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		return main.findViewById(R.id.adView);
	}

	/** The broadcasts by which the billing-state receiver asks Main to show or hide its banner. */
	private int adViewMessages() {
		int n = 0;
		// Read as a copy: the receiver broadcasts from its background thread.
		for (Object sent : shadowOf((Application) mContext).getBroadcastIntents().toArray()) {
			n += "com.ixtevo.backup.imagevideo.DISPLAY_AD_VIEW_MESSAGE".equals(((Intent) sent).getAction()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void mainMenuListsItsRowsAndHidesTheBannerForAPaidAccount() {
		signIn("ann", "secret");
		mServer.user("ann").paid = true;
		View banner = openMainMenuBanner();
		// The list is found through the banner's parent, so this relies on both views sitting in
		// the same layout.
		ListView rows = ((View) banner.getParent()).findViewById(R.id.id_lv_MainList);
		String[] titles = { "Upload SMS", "Retrieve SMS", "Explore SMS", "Billing", "Scheduling", "Settings",
				"Subscriber Portal", "Share", "MoreApps", "Help", "About" };
		assertEquals(titles.length, rows.getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.id_tv_MainListText)).getText().toString());
		}
		// The paid flag was set before Main opened, so the very first check already hides the
		// banner.
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void bannerShowsForAFreeAccountAndStaysAsItWasWhenTheStateCannotBeRead() {
		signIn("ann", "secret");
		mServer.user("ann").paid = true;
		assertEquals(View.GONE, openMainMenuBanner().getVisibility());
		// With no active network the state cannot be read, so the banner stays GONE although the
		// account is now free; once the saved network info is restored, the next opening shows it.
		ConnectivityManager network = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		mServer.user("ann").paid = false;
		assertEquals(View.GONE, openMainMenuBanner().getVisibility());
		shadowOf(network).setActiveNetworkInfo(connected);
		assertEquals(View.VISIBLE, openMainMenuBanner().getVisibility());
	}
}
