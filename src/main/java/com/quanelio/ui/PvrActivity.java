/*
 * Shows the home layout and starts the GPSTracker service each time the activity is created, with
 * no further handling here.
 */
package com.quanelio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.quanelio.R;

public class PvrActivity extends FragmentActivity{
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		Intent in = new Intent(this,GPSTracker.class);
		startService(in);
	}

}
