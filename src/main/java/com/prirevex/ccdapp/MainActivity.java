/*
 * Shows CriminalSearchFragment as the whole screen content and supplies the criminal_search
 * options menu.
 */
package com.prirevex.ccdapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction().add(android.R.id.content, new CriminalSearchFragment()).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.criminal_search, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}
}
