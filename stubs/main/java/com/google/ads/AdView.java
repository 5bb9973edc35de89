package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands for the AdMob banner view (com.google.ads.AdView). It is a plain empty view: it shows,
 * hides and takes the size its layout gives it like any view, and loads no ads.
 */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * No ad server is reached; the view stays empty.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
