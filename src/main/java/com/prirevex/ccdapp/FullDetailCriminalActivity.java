/*
 * Shows one crime record in full. onCreate reads the CRIMEID extra and starts a background task
 * that POSTs it as JSON to a web service, with a progress dialog shown until the reply arrives.
 * readResponse turns the reply into one string, which is parsed as a JSON array; its first object
 * fills a numbered 35-line text block. That object's photo_path then starts a second task that
 * downloads and shows the photo. The options menu can save the visible layout as a PNG file, and
 * both tasks write into views that onCreate must have found before either task starts.
 */
package com.prirevex.ccdapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class FullDetailCriminalActivity extends Activity {
	/**
	 * Shown in the detail task's onPreExecute and dismissed in its onPostExecute, so it covers the
	 * whole request on both success and failure.
	 */
	ProgressDialog progressDialog;
	TextView Criminal_Full_detail;
	ImageView Criminal_Photo;
	ImageLoader imageLoader=new ImageLoader(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fulldetail_criminal_layout);
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("Please Wait...");
		Criminal_Photo=(ImageView)findViewById(R.id.criminal_photo);
		Criminal_Full_detail=(TextView)findViewById(R.id.crime_full_detail);
		// The launching intent must carry extras holding a CRIMEID string; getExtras() returns
		// null when there are none, and this line would then throw.
		String CRIME_ID=this.getIntent().getExtras().getString("CRIMEID");
		new FatchFullCriminalDetailTask().execute(CRIME_ID);
	}
	/**
	 * Fetches one record on a worker thread and renders it on the UI thread; its result is either
	 * the raw response body or an exception's text.
	 */
	class FatchFullCriminalDetailTask extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String res;
			try{
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("https://ccd-app.example/ccdwebservice/fatchfullcrimedetail.php");
				JSONObject jsonObject=new JSONObject();
				// On a fresh object accumulate simply sets the key, so the body is a single-field
				// object such as {"crimeid":"42"}.
				jsonObject.accumulate("crimeid", params[0]);
				String json=jsonObject.toString();
				StringEntity se=new StringEntity(json);
				httpPost.setEntity(se);
				httpPost.setHeader("Accept", "application/json");
				httpPost.setHeader("Content-type", "application/json");
				HttpResponse httpResponse = httpclient.execute(httpPost);
				res = readResponse(httpResponse);
				httpclient.getConnectionManager().shutdown();
			}catch(Exception exception){
				res=exception.toString();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try{
				// The reply must be a JSON array; only element 0 is read, and an empty array
				// throws into the catch below.
				JSONArray jsonArray=new JSONArray(result); 
				StringBuffer stringBuffer=new StringBuffer();
				JSONObject jsonObject=jsonArray.getJSONObject(0);
				// getString throws when a key is absent, so one missing field stops the whole
				// display and the photo download.
				String criminal_image_name=jsonObject.getString("photo_path");

				// Each entry has the form "number label:- value" followed by a newline, numbered 1
				// to 35 in this fixed order.
				stringBuffer.append("1 अपराधी का नाम:- "+jsonObject.getString("criminal_name")+"\n");
				stringBuffer.append("2 पिता का नाम:- "+jsonObject.getString("criminal_father_name")+"\n");
				stringBuffer.append("3 गिरोह का नाम :- "+jsonObject.getString("criminal_gang _name")+"\n");
				stringBuffer.append("4 अपराध की तारीक व समय:- "+jsonObject.getString("crime_time")+"\n");
				stringBuffer.append("5 दा\u095dी:-  "+jsonObject.getString("beard")+"\n");
				stringBuffer.append("6 अपराध संख्या:- "+jsonObject.getString("crime_sno")+"\n");
				stringBuffer.append("7 अपराधिक वर्ग:- "+jsonObject.getString("criminal_class")+"\n");
				stringBuffer.append("8 कार्य प्रणाली:- "+jsonObject.getString("modus_oper")+"\n");
				stringBuffer.append("9 धर्म/जाति:- "+jsonObject.getString("reli/caste")+"\n");
				stringBuffer.append("10 जन्म तिथि/उम्र:- "+jsonObject.getString("birth_d_m_y")+"\n");
				stringBuffer.append("11 इतिहास शीट:- "+jsonObject.getString("History_sheet_no")+"\n");
				stringBuffer.append("12 शिक्षा:- "+jsonObject.getString("education")+"\n");
				stringBuffer.append("13 वर्तमान पता:- "+jsonObject.getString("present_add")+"\n");
				stringBuffer.append("14 स्थायी पता:- "+jsonObject.getString("permanent_add")+"\n");
				stringBuffer.append("15 लम्बाई:- "+jsonObject.getString("height")+"\n");
				stringBuffer.append("16 रंग:- "+jsonObject.getString("complexion")+"\n");
				stringBuffer.append("17 शारीरिक बनावट:- "+jsonObject.getString("built")+"\n");
				stringBuffer.append("18 चेहरा शैली:- "+jsonObject.getString("face_cut")+"\n");
				stringBuffer.append("19 मूँछ:- "+jsonObject.getString("moustache")+"\n");
				stringBuffer.append("20 आँखें:- "+jsonObject.getString("eyes")+"\n");
				stringBuffer.append("21 हाथों पर कोई निशान:- "+jsonObject.getString("any_m_hand")+"\n");
				stringBuffer.append("22 शारीरिक खराबी:- "+jsonObject.getString("physical_defo")+"\n");
				stringBuffer.append("23 पहचान का चिन्ह:- "+jsonObject.getString("identi_mark")+"\n");
				stringBuffer.append("24 बोलचाल की भाषा:- "+jsonObject.getString("spoken_lang")+"\n");
				stringBuffer.append("25 मित्रों का विवरण:- "+jsonObject.getString("crime_compan_n/a")+"\n");
				stringBuffer.append("26 इस्तमाल किया गया हथियार:- "+jsonObject.getString("weapon_used")+"\n");
				stringBuffer.append("27 गा\u095cी का उपयोग:- "+jsonObject.getString("vvehical_regno")+"\n");
				stringBuffer.append("28 कमजोरी:- "+jsonObject.getString("major_weakness")+"\n");
				stringBuffer.append("29 विशेष आदत:- "+jsonObject.getString("special_habits")+"\n");
				stringBuffer.append("30 अपराध का क्षेत्र:- "+jsonObject.getString("workArea")+"\n");
				stringBuffer.append("31 खोज का क्षेत्र:- "+jsonObject.getString("search_in_area")+"\n");
				stringBuffer.append("32 सहयोगी का विवरण:- "+jsonObject.getString("people_help_find")+"\n");
				stringBuffer.append("33 नवीनतम गतिविधियाँ:- "+jsonObject.getString("Latest_activiti")+"\n");
				stringBuffer.append("34 व्यवसाय:- "+jsonObject.getString("occupation")+"\n");
				stringBuffer.append("35 अपराध इतिहास:- "+jsonObject.getString("crime_history")+"\n");
				Criminal_Full_detail.setText(stringBuffer.toString());
				Criminal_Photo.setScaleType(ImageView.ScaleType.FIT_XY);
				// The photo is requested only after the text has been built without error, using
				// the record's file name appended to the fixed photo directory.
				new DisplayCriminalImageTask().execute("https://ccd-app.example/criminalphoto/"+criminal_image_name);
			}catch(Exception e){
				Toast.makeText(FullDetailCriminalActivity.this, e.toString(), Toast.LENGTH_LONG).show();
			}
		}

	}
	/**
	 * Reads the entity line by line and joins the lines with their breaks removed. Any error,
	 * including one partway through reading, leaves the result as the empty string, because the
	 * text is assigned only after the loop finishes.
	 */
	public String readResponse(HttpResponse res) {
		String return_text="";
		try{
			InputStream is=res.getEntity().getContent(); 
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			String line="";
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			} 
			bufferedReader.close();
			return_text=sb.toString();
		}catch(Exception e){}
		return return_text;
	}
	/**
	 * Returns null when the connection fails or when BitmapFactory cannot decode the stream; only
	 * IOException is caught here.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		Bitmap bitmap=null;
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
		} catch (IOException e) {
		}
		return bitmap;
	}
	/**
	 * Loads the photo off the UI thread and hands the bitmap to the ImageView once it is done.
	 */
	class DisplayCriminalImageTask extends AsyncTask<String, Void, Bitmap>{

		@Override
		protected Bitmap doInBackground(String... params) {
			return getBitmapFromURL(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null bitmap from a failed download clears the image instead of throwing.
			Criminal_Photo.setImageBitmap(result);
		}
		
	}
	/**
	 * Snapshots the detail layout through its drawing cache and writes it to a fixed path,
	 * replacing the previous export each time.
	 */
	public void exportData() {
		View content = findViewById(R.id.fullcriminal_detail_layout);
		content.setDrawingCacheEnabled(true);
		// This can be null if the cache cannot be built; the exception raised by compress is then
		// caught and shown in a toast.
		Bitmap bitmap = content.getDrawingCache();
		File file = new File("/sdcard/criminaldata.png");
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream ostream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
			ostream.close();
			content.invalidate();
			Toast.makeText(this, "Infomation Save In Sdcard", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		} finally {
			// Turning the cache off in every case releases it, so the next export rebuilds it from
			// the current screen.
			content.setDrawingCacheEnabled(false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.full_crime_record, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if(item.getItemId()==R.id.export_record_id){
			// The export runs synchronously on the UI thread.
			exportData();
		}
		// The superclass result is returned even for the export item, so that item is not reported
		// as consumed here.
		return super.onOptionsItemSelected(item);
	}
}
