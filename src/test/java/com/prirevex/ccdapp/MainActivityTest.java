/*
 * Drives the app through Robolectric, starting from MainActivity's own launch. Each test starts
 * with the search fragment loaded and its filter dialog open. Tests then type or speak a name,
 * filter the results, open a record's details or export them, and check the views, started
 * intents, dialogs and toasts. Results come from a background request, so waitFor idles the main
 * looper until the expected state appears. The helpers clickMenuItem and filter reach menu items
 * and the filter dialog through the same callbacks that a real tap uses.
 */
package com.prirevex.ccdapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs the app as it starts itself, against the stand-in web service of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Expected text of one list row: each field sits on its own line ending in a newline, and the
	 * two spaces before the village name are part of the text.
	 */
	static final String RAM_SINGH_ROW = "अपराधी का नाम:- राम सिंह\nपिता का नाम:- हरि सिंह\n"
			+ "गिरोह का नाम:- काला गिरोह\nअपराध का वर्ष:- 2012\nराज्य का नाम:- उत्तर प्रदेश\n"
			+ "शहर का नाम:- लखनऊ\nपुलिस स्टेशन:- हज़रतगंज\nगाँव का नाम:-  रामपुर\nधारा:- 302\n";

	/**
	 * Looked up again in launch before every test, so no view carries over between tests.
	 */
	MainActivity activity;
	CriminalSearchFragment fragment;
	TextView name;
	Button search;
	ListView list;

	@Before
	public void launch() {
		// setup() takes the activity through create, start and resume, so the fragment transaction
		// committed in onCreate has run.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		fragment = (CriminalSearchFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
		name = activity.findViewById(R.id.criminal_name_id);
		search = activity.findViewById(R.id.criminal_search_button);
		list = activity.findViewById(R.id.criminal_name_list);
		// Launch loads every record and then opens the filter dialog, so the tests wait for it
		// before they act.
		waitFor(() -> isFilterDialog(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void startLoadsEveryRecordAndOpensTheFilterDialog() {
		// The three ids show that the launch request fetched all records, while the list stays
		// empty until a search runs.
		assertEquals(Arrays.asList("1", "2", "3"), fragment.CrimeIdList);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(list.getAdapter());
	}

	@Test
	public void typedSearchListsTheMatchingRecords() {
		name.setText("राम सिंह");
		// With text in the name field the button shows the search icon; emptying the field below
		// switches it back to the recording icon.
		assertEquals(R.drawable.search_icon, shadowOf(search.getBackground()).getCreatedFromResId());
		search.performClick();
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getCount());
		assertEquals(RAM_SINGH_ROW, list.getItemAtPosition(0));
		// The second match's name starts with the first name, so a partial match also counts.
		assertTrue(((String) list.getItemAtPosition(1)).startsWith("अपराधी का नाम:- राम सिंह यादव\n"));
		name.setText("");
		assertEquals(R.drawable.rec_icon, shadowOf(search.getBackground()).getCreatedFromResId());
	}

	@Test
	public void voiceSearchAsksForHindiAndSearchesTheFirstCandidate() {
		// With the name field empty, the click starts speech recognition instead of a search.
		search.performClick();
		IntentForResult voice = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
		assertEquals("hi-IN", voice.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

		// A cancelled recognition must leave the field empty and start no search.
		shadowOf(activity).receiveResult(voice.intent, Activity.RESULT_CANCELED, null);
		assertEquals("", name.getText().toString());

		Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("मोहन लाल", "मोहन")));
		// Of the candidates "मोहन लाल" and "मोहन", only the first is put in the field and
		// searched.
		shadowOf(activity).receiveResult(voice.intent, Activity.RESULT_OK, answer);
		assertEquals("मोहन लाल", name.getText().toString());
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getCount());
		assertTrue(((String) list.getItemAtPosition(0)).startsWith("अपराधी का नाम:- मोहन लाल\n"));
	}

	@Test
	public void filterOverNameResultsOpensAtOnceAndRowsKeepTheirIds() {
		searchFor("राम सिंह");

		// Name results are already loaded, so the filter dialog must open with no progress dialog
		// first.
		clickMenuItem(activity, R.id.action_filter);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(isFilterDialog(dialog));
		filter(dialog, R.id.filter_city, "कानपुर");
		assertEquals(1, list.getCount());
		assertTrue(((String) list.getItemAtPosition(0)).startsWith("अपराधी का नाम:- राम सिंह यादव\n"));

		// The only row left after filtering is at position 0 but must still carry id "2", not its
		// position.
		shadowOf(list).performItemClick(0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullDetailCriminalActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("2", details.getStringExtra("CRIMEID"));
	}

	@Test
	public void filterWithAnEmptyFieldFetchesEveryRecordFirst() {
		// Keeps the dialog opened at launch so the wait below can tell the newly opened filter
		// dialog from it.
		Dialog first = ShadowDialog.getLatestDialog();
		clickMenuItem(activity, R.id.action_filter);
		// With no name search made, the filter first shows a progress dialog while every record is
		// fetched.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		waitFor(() -> ShadowDialog.getLatestDialog() != first && isFilterDialog(ShadowDialog.getLatestDialog()));
		filter(ShadowDialog.getLatestDialog(), R.id.filter_village_name, "रामपुर");
		assertEquals(1, list.getCount());
		assertEquals(RAM_SINGH_ROW, list.getItemAtPosition(0));
	}

	@Test
	public void tappedRowOpensItsDetailsAndPhoto() {
		searchFor("राम सिंह");
		shadowOf(list).performItemClick(1);
		Intent intent = shadowOf(activity).getNextStartedActivity();

		FullDetailCriminalActivity details = Robolectric.buildActivity(FullDetailCriminalActivity.class, intent).setup().get();
		TextView text = details.findViewById(R.id.crime_full_detail);
		waitFor(() -> text.length() > 0);
		String[] lines = text.getText().toString().split("\n");
		// The details screen numbers its 35 fields from 1, so lines[0], lines[8] and lines[34]
		// hold fields 1, 9 and 35.
		assertEquals(35, lines.length);
		assertArrayEquals(new String[] {"1 अपराधी का नाम:- राम सिंह यादव", "9 धर्म/जाति:- हिन्दू/यादव",
				"35 अपराध इतिहास:- तीन मुक़दमे"}, new String[] {lines[0], lines[8], lines[34]});

		ImageView photo = details.findViewById(R.id.criminal_photo);
		// The photo loads in the background, so the test waits until the decoded bitmap is 60
		// pixels wide.
		waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 60);
		assertEquals(0xFFC88A42, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void exportWritesTheDetailsScreenAsPng() throws Exception {
		// Deleting first means a file left by an earlier run cannot pass the header check.
		File file = new File("/sdcard/criminaldata.png");
		file.delete();
		Intent intent = new Intent(activity, FullDetailCriminalActivity.class).putExtra("CRIMEID", "3");
		FullDetailCriminalActivity details = Robolectric.buildActivity(FullDetailCriminalActivity.class, intent).setup().get();
		TextView text = details.findViewById(R.id.crime_full_detail);
		waitFor(() -> text.length() > 0);

		clickMenuItem(details, R.id.export_record_id);
		// The toast text is matched exactly as the app spells it.
		assertEquals("Infomation Save In Sdcard", ShadowToast.getTextOfLatestToast());
		byte[] head = new byte[4];
		try (FileInputStream in = new FileInputStream(file)) {
			in.read(head);
		}
		// The first four bytes of every PNG file are 0x89 followed by "PNG".
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
	}

	@Test
	public void nameThatMatchesNothingShowsNoList() {
		searchFor("राम सिंह");
		// Follows a search that filled the list, so the assertion checks that a no-match search
		// clears the old adapter and shows the toast.
		name.setText("अज्ञात");
		search.performClick();
		waitFor(() -> "कोई जानकारी उपलब्ध नहीं है".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(list.getAdapter());
	}

	void searchFor(String criminalName) {
		name.setText(criminalName);
		search.performClick();
		waitFor(() -> list.getAdapter() != null);
	}

	static boolean isFilterDialog(Dialog dialog) {
		// A filter dialog is recognised by holding the filter radio group, and it must also be
		// showing.
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.filter_radio_group) != null;
	}

	/** Taps an item of the options menu that the activity itself inflates. */
	static void clickMenuItem(Activity activity, int id) {
		// The activity fills the menu itself, so the ids are found in the real menu resource.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// FEATURE_OPTIONS_PANEL routes the selection through onOptionsItemSelected as a real menu
		// tap would.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
	}

	/** Picks a filter kind and one of the values that its spinner offers, then applies it. */
	static void filter(Dialog dialog, int kind, String value) {
		// Choosing the filter kind is what fills the value spinner, so it has to come before the
		// search below.
		dialog.findViewById(kind).performClick();
		Spinner values = dialog.findViewById(R.id.filter_value);
		// If the value is not offered, the selection stays as it was and the filter is applied
		// with that selection.
		for (int i = 0; i < values.getCount(); i++) {
			if (value.equals(values.getItemAtPosition(i))) {
				values.setSelection(i);
			}
		}
		// Runs the callbacks posted by the radio click and the selection before the filter button
		// reads them.
		shadowOf(Looper.getMainLooper()).idle();
		dialog.findViewById(R.id.filter_button).performClick();
	}

	/** Idles the main looper until the background request's result shows. */
	static void waitFor(BooleanSupplier condition) {
		// Ten-second limit; the final assertion fails the test if the condition is still false
		// when it expires.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// Short sleeps give the background thread time to post its result between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupted wait is turned into a test failure.
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}
}
