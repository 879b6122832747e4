/*
 * Fragment that looks up criminal records from a web service by a typed or spoken name, and
 * narrows the results by state, city, police station, dhara, village or gang. Every load goes
 * through FatchCriminalTask. The task posts to one of two endpoints depending on whether the name
 * field is empty. Its onPostExecute then rebuilds the shared lists: the display rows, the ids at
 * the same indexes, and the distinct values for each filter field. A name search shows the rows in
 * the list. An empty-name load opens showFilterDialog instead, whose filter button matches rows in
 * filterList by substring. A row click maps its text back through filterList to CrimeIdList and
 * opens FullDetailCriminalActivity.
 */
package com.prirevex.ccdapp;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the views, the results of the last load and the filter dialog state; onPostExecute
 * replaces the result lists on every reply that parses as JSON.
 */
public class CriminalSearchFragment extends Fragment{		
	AutoCompleteTextView criminalName;
	Button criminalSearchButton;
	ListView criminalNameList;
	ProgressDialog progressDialog;
	/**
	 * CrimeIdList runs parallel to the rows of the last load: entry i is the id of row i.
	 * CrimeNoList holds each distinct dhara value once, in first-seen order. SelectionList takes
	 * the rows of the last applied filter.
	 */
	ArrayList<String> CrimeNoList,SelectionList,CrimeIdList;
	RadioButton fieldStateRadioButton,fieldCityRadioButton,fieldPoliceRadioButton;
	Button fieldFilterButton;
	Dialog fieldFilterDialog;
	RadioGroup fieldFilterGroup;
	CheckInternetConnection checkInternetConnection=new CheckInternetConnection(getActivity());
	
		@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needed so that onOptionsItemSelected receives the filter action.
		setHasOptionsMenu(true);
		
		View rootView = inflater.inflate(R.layout.search_criminal_layout, container, false);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		criminalName=(AutoCompleteTextView) rootView.findViewById(R.id.criminal_name_id);
		criminalSearchButton=(Button) rootView.findViewById(R.id.criminal_search_button);
		criminalNameList=(ListView) rootView.findViewById(R.id.criminal_name_list);
		progressDialog=new ProgressDialog(getActivity());
		progressDialog.setMessage("\u0915\u094d\u0930\u092a\u092f\u093e \u0907\u0902\u0924\u095b\u093e\u0930 \u0915\u0930\u0947\u0902...");
		
		String url="https://backend.example/webservice/fatchcriminalname.php";
		// doInBackground never reads this URL. The name field is still empty here, so the task
		// posts to searchFiels.php, and its onPostExecute opens the filter dialog instead of
		// filling the list.
		new FatchCriminalTask().execute(url);
		criminalName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String nameData=criminalName.getText().toString();
				// The icon mirrors what a click will do: search when there is text, voice input
				// when the field is empty.
				if(nameData.length()>0)
				{
					criminalSearchButton.setBackgroundResource(R.drawable.search_icon);
				}
				else{
					criminalSearchButton.setBackgroundResource(R.drawable.rec_icon);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// One button serves two actions; which one runs depends on the field being empty, as the
		// icon shows.
		criminalSearchButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String nameData=criminalName.getText().toString();
				if(nameData.length()>0)
				{
					String url="https://backend.example/webservice/searchbyname.php";
					// The field is non-empty here, so doInBackground picks the name endpoint on
					// its own.
					new FatchCriminalTask().execute(url);
				}
				else{
					// no name typed: ask for it by voice in Hindi
					 Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		              intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hi-IN");
		              // Request code 111 is matched in onActivityResult.
		              startActivityForResult(intent, 111);
				    }
			}
		});
		
		criminalNameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i= new Intent(getActivity(),FullDetailCriminalActivity.class);
				
				// Rows may come from a filtered adapter, so the clicked text is looked up in
				// filterList, whose indexes line up with CrimeIdList. indexOf returns the first
				// equal row, so two records with identical text both open the first record's id.
				String selectedRow=(String) parent.getItemAtPosition(position);
				int index=filterList.indexOf(selectedRow);
				i.putExtra("CRIMEID", CrimeIdList.get(index));
				startActivity(i);
			}

			
		});
		return rootView;
	}
		
	
		/**
		 * Reads the whole response body into one string. readLine drops line breaks, so the lines
		 * are joined without them. Any exception is swallowed and the method returns an empty
		 * string, which then fails the JSON parse in onPostExecute.
		 */
		public String readResponse(HttpResponse res) {
		  InputStream is=null;
		  String return_text="";
		  try {
		    is=res.getEntity().getContent(); 
		    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
		    StringBuffer sb = new StringBuffer();
		    String line="";
		    while ((line = bufferedReader.readLine()) != null) {
		      sb.append(line);
		    }
		    bufferedReader.close();
		    return_text=sb.toString();
		  } catch (Exception e)
		  { 
		 
		  }
		  return return_text;
		}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data); 
	 // Data is null when recognition is cancelled, and then nothing runs.
	 if (requestCode == 111 && data !=null) { 


	        ArrayList<String> textList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS); 
	        // Only the first recognition result is used.
	        String text = textList.get(0);
	        
	        // Setting the text fires the TextWatcher and makes doInBackground send this text as
	        // the name parameter.
	        criminalName.setText(text);
	        
	        String url="https://backend.example/webservice/searchbyname.php";
			
			new FatchCriminalTask().execute(url);
	    }

	}
	
	/**
	 * Runs one search: it shows the progress dialog, posts on a background thread, then rebuilds
	 * the result state and the view on the UI thread.
	 */
	class FatchCriminalTask extends AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			
			
			// NONE stays the result if the request throws. It is not valid JSON, so onPostExecute
			// ends in its catch and shows the exception in a toast.
			String res="NONE";
			
			try {
				HttpClient httpClient=new DefaultHttpClient();
				
				HttpPost httpPost;
				
				// The endpoint depends on the field, not on params. Non-empty text is sent as the
				// form field name, encoded as UTF-8 so Devanagari input survives. Empty text posts
				// to searchFiels.php with no body.
				if(!criminalName.getText().toString().equals(""))
					{
						List<NameValuePair> nameValuePairs;
						nameValuePairs = new ArrayList<NameValuePair>();
						
						httpPost= new HttpPost("https://backend.example/webservice/searchbyname.php");
						nameValuePairs.add(new BasicNameValuePair("name",criminalName.getText().toString()));
						httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
					}
					else{
						
						httpPost= new HttpPost("https://backend.example/webservice/searchFiels.php");
					}
					
					
							
							HttpResponse httpResponse=httpClient.execute(httpPost);
							
							// The body is read before the shutdown, because shutting down the
							// connection manager closes the connection the entity streams from.
							res=readResponse(httpResponse);
							httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
					Log.d("EXPPPPPPPPP",e.toString());
			
			}
			
			return res;
		}
			
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			ArrayList<String> nameList=new ArrayList<String>();
			try {
				// The parse happens before the length check, so a reply that is not JSON throws
				// here and skips everything below.
				JSONArray jsonArray=new JSONArray(result);
				
				StringBuffer sb=new StringBuffer();
				
				// New list objects are made each time. Spinner adapters built afterwards by the
				// radio buttons read these lists, not the ones from earlier loads.
				CrimeIdList=new ArrayList<String>();
				CrimeNoList=new ArrayList<String>();
				VillageNamelist=new ArrayList<String>();
				FatherNamelist=new ArrayList<String>();
				GangNameList=new ArrayList<String>();
				CityList=new ArrayList<String>();
				StateList=new ArrayList<String>();
				PoliceStationList=new ArrayList<String>();
				SelectionList=new ArrayList<String>();
			// The length threshold separates an empty reply: "[]" has length 2 and falls to the
			// else branch, while an array holding even one record with these nine keys is far
			// longer.
			if(result.length()>=10){
				for (int i = 0; i < jsonArray.length(); i++) {
	
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					// Each record becomes one multi-line row with a label prefix per field. The
					// filter button searches for these exact prefixes, so a label changed here
					// must change there too. getString throws on a missing key, and that ends the
					// whole load in the catch.
					sb.append("अपराधी का नाम:- "+jsonObject.getString("criminal_name")+"\n");
					sb.append("पिता का नाम:- "+jsonObject.getString("criminal_father_name")+"\n");
					sb.append("गिरोह का नाम:- "+jsonObject.getString("criminal_gang _name")+"\n");
					sb.append("अपराध का वर्ष:- "+jsonObject.getString("crime_year")+"\n");
					sb.append("राज्य का नाम:- "+jsonObject.getString("state")+"\n");
					sb.append("शहर का नाम:- "+jsonObject.getString("city")+"\n");
					sb.append("पुलिस स्टेशन:- "+jsonObject.getString("police_station")+"\n");
					sb.append("गाँव का नाम:-  "+jsonObject.getString("criminal_village_name")+"\n");
					sb.append("धारा:- "+jsonObject.getString("dhara")+"\n");
					
					nameList.add(sb.toString());
					
					// Added in the same iteration as the row, which keeps index i of nameList and
					// of CrimeIdList on the same record.
					CrimeIdList.add(jsonObject.getString("id"));
					
					// Distinct values in first-seen order feed the filter spinner; for example,
					// dhara values A, B, A give [A, B].
					if(!CrimeNoList.contains(jsonObject.getString("dhara")))
						CrimeNoList.add(jsonObject.getString("dhara"));
					
					if(!FatherNamelist.contains(jsonObject.getString("criminal_father_name")))
						FatherNamelist.add(jsonObject.getString("criminal_father_name"));
					
					if(!FatherNamelist.contains(jsonObject.getString("criminal_father_name")))
						FatherNamelist.add(jsonObject.getString("criminal_father_name"));
					
					if(!VillageNamelist.contains(jsonObject.getString("criminal_village_name")))
						VillageNamelist.add(jsonObject.getString("criminal_village_name"));
					
					if(!GangNameList.contains(jsonObject.getString("criminal_gang _name")))
						GangNameList.add(jsonObject.getString("criminal_gang _name"));
					
					if(!StateList.contains(jsonObject.getString("state")))
						StateList.add(jsonObject.getString("state"));
					
					if(!CityList.contains(jsonObject.getString("city")))
						CityList.add(jsonObject.getString("city"));
					
					if(!PoliceStationList.contains(jsonObject.getString("police_station")))
						PoliceStationList.add(jsonObject.getString("police_station"));
					
					// A fresh buffer, so the next row does not repeat this record's lines.
					sb=new StringBuffer();
				}
				
				ArrayAdapter<String> arrayAdapter=
						new ArrayAdapter<String>(getActivity(),
								android.R.layout.simple_list_item_1,nameList);
				
				// A name search shows the rows directly. The empty-name load, at start-up or from
				// the filter menu, opens the filter dialog and leaves the list as it was until a
				// filter is applied.
				if(!criminalName.getText().toString().equals(""))
					{
						criminalNameList.setAdapter(arrayAdapter);
					}
					else{
						
						showFilterDialog();
					}
				
				// Assigned after showFilterDialog. This works because the filter button can only
				// be pressed after this method has returned.
				filterList=nameList;
				
			}
			else{
				// No record replaces the rows shown before, so they go too: their ids are gone.
				criminalNameList.setAdapter(null);
				Toast.makeText(getActivity(), "कोई जानकारी उपलब्ध नहीं है", Toast.LENGTH_LONG).show();
			}
			} catch (Exception e) {
				// Covers a failed request, a reply that is not JSON, or a missing key; the toast
				// shows the exception text.
				Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
			}
			
			
		}
		
	}
	
	/**
	 * Filter dialog views; each showFilterDialog call builds them again.
	 */
	RadioGroup filterRadioGroup;
	Button filterButton;
	Dialog filterDialog;
	RadioButton StateFilterRadioButton,CityFilterRadioButton,PoliceStationFilterRadioButton,CrimeNoFilterRadioButton,
	VillageFilterRadioButton,GangFilterRadioButton;
	Spinner filterValue;
	ArrayAdapter<String> filterAdapter;
	ArrayList<String> VillageNamelist,FatherNamelist,GangNameList,CityList,StateList,
	PoliceStationList;
	
	/**
	 * Set by whichever spinner listener is current and read by the filter button.
	 */
	String SelectedFilterValue;
	/**
	 * Every row of the last non-empty load. Filters search it, and row clicks map back through it
	 * to CrimeIdList.
	 */
	ArrayList<String> filterList;
	ArrayAdapter<String> arrayAdapter;
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    //respond to menu item selection
		if(item.getItemId()==R.id.action_filter){
		
			// With no loaded records, or with an empty name field, the menu reloads from
			// searchFiels.php and the task's onPostExecute opens the dialog. Only after a name
			// search that returned results does the dialog open straight over those results.
			if(CrimeIdList==null)
			{
				String url="https://backend.example/webservice/searchFiels.php";
				new FatchCriminalTask().execute(url);
			}
			else if(CrimeIdList.size()==0)
			{
				String url="https://backend.example/webservice/searchFiels.php";
				new FatchCriminalTask().execute(url);
			}
			else if(criminalName.getText().toString().equals("")){
						
						String url="https://backend.example/webservice/searchFiels.php";
						new FatchCriminalTask().execute(url);
						
					}
			else{
							showFilterDialog();
					}
			
		}
			
			// Every item falls through to super, the filter item included.
			return super.onOptionsItemSelected(item);
	    
	}
	
	/**
	 * Builds a new dialog on each call. The dialog is wired to the value lists and to filterList
	 * from the last load.
	 */
	public void showFilterDialog()
	{
			
			filterDialog=new Dialog(getActivity());
			filterDialog.setContentView(R.layout.filter_layout);
			filterButton=(Button) filterDialog.findViewById(R.id.filter_button);
			filterRadioGroup=(RadioGroup) filterDialog.findViewById(R.id.filter_radio_group);
			StateFilterRadioButton=(RadioButton) filterDialog.findViewById(R.id.filter_state);
			CityFilterRadioButton=(RadioButton) filterDialog.findViewById(R.id.filter_city);
			PoliceStationFilterRadioButton=(RadioButton) filterDialog.findViewById(R.id.filter_police_station);
			CrimeNoFilterRadioButton=(RadioButton) filterDialog.findViewById(R.id.filter_crime_no);
			VillageFilterRadioButton=(RadioButton) filterDialog.findViewById(R.id.filter_village_name);
			GangFilterRadioButton=(RadioButton) filterDialog.findViewById(R.id.filter_gang_name);
			filterValue=(Spinner) filterDialog.findViewById(R.id.filter_value);
			// The spinner starts with whatever adapter filterAdapter last held. That is none
			// before any radio button has been clicked, so the spinner can be empty until a field
			// is chosen.
			filterValue.setAdapter(filterAdapter);
			
			filterDialog.setTitle("Filter");
			filterDialog.show();
			
			filterValue.setOnItemSelectedListener(new OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position,
						long id) {
					SelectedFilterValue=FatherNamelist.get(position);
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			
			// Each radio button swaps the spinner's adapter and its selection listener together.
			// This keeps SelectedFilterValue read from the same list the spinner shows, so the
			// selected position maps to the right value.
			StateFilterRadioButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					filterAdapter=new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_list_item_1,StateList);
					
					filterValue.setAdapter(filterAdapter);
					
					filterValue.setOnItemSelectedListener(new OnItemSelectedListener() {
						
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position,
								long id) {
							SelectedFilterValue=StateList.get(position);
						}
						
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}
			});
			
			CityFilterRadioButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					filterAdapter=new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_list_item_1,CityList);
					
					filterValue.setAdapter(filterAdapter);
					
					filterValue.setOnItemSelectedListener(new OnItemSelectedListener() {
						
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position,
								long id) {
							SelectedFilterValue=CityList.get(position);
						}
						
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}
			});
			PoliceStationFilterRadioButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					filterAdapter=new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_list_item_1,PoliceStationList);
					
					filterValue.setAdapter(filterAdapter);
					
					filterValue.setOnItemSelectedListener(new OnItemSelectedListener() {
						
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position,
								long id) {
							SelectedFilterValue=PoliceStationList.get(position);
						}
						
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}
			});
			CrimeNoFilterRadioButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					filterAdapter=new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_list_item_1,CrimeNoList);
					
					filterValue.setAdapter(filterAdapter);
					
					filterValue.setOnItemSelectedListener(new OnItemSelectedListener() {
						
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position,
								long id) {
							SelectedFilterValue=CrimeNoList.get(position);
						}
						
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}
			});
			VillageFilterRadioButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					filterAdapter=new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_list_item_1,VillageNamelist);
					
					filterValue.setAdapter(filterAdapter);
					
					filterValue.setOnItemSelectedListener(new OnItemSelectedListener() {
						
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position,
								long id) {
							SelectedFilterValue=VillageNamelist.get(position);
						}
						
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}
			});
			GangFilterRadioButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					filterAdapter=new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_list_item_1,GangNameList);
					
					filterValue.setAdapter(filterAdapter);
					
					filterValue.setOnItemSelectedListener(new OnItemSelectedListener() {
						
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position,
								long id) {
							SelectedFilterValue=GangNameList.get(position);
						}
						
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}
			});
			
			filterButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Uses the checked radio button, not the last one clicked. With none checked,
					// the id is -1, it matches no branch, and the dialog just closes.
					int id=filterRadioGroup.getCheckedRadioButtonId();
					
					String State;
					ArrayList<String> tempCriminalList;
					ArrayAdapter<String> arrayAdapter;
					if(id==R.id.filter_state){
						
						
						  // The search text is the label prefix written in onPostExecute plus the
						  // chosen value, matched by substring. It has no trailing newline, so a
						  // chosen value Ram also matches a row whose value is Rampur.
						  State="राज्य का नाम:- "+SelectedFilterValue;
						tempCriminalList=new ArrayList<String>();
						
						for (String tempCriminal : filterList)
						{
						    if (tempCriminal.contains(State)) {
						        tempCriminalList.add(tempCriminal);
						    }
						}
						
						arrayAdapter=
								new ArrayAdapter<String>(getActivity(),
										android.R.layout.simple_list_item_1,tempCriminalList);
						
						// Only the displayed adapter changes. filterList keeps all rows, so the
						// next filter starts again from the full set instead of narrowing this
						// result.
						criminalNameList.setAdapter(arrayAdapter);
						SelectionList=new ArrayList<String>();
						SelectionList=tempCriminalList;
						
					}
					if(id==R.id.filter_city){
						
						// Same pattern as the state branch, with the city label prefix.
						String City="शहर का नाम:- "+SelectedFilterValue;
						tempCriminalList=new ArrayList<String>();
						
						for (String tempCriminal : filterList)
						{
						    if (tempCriminal.contains(City)) {
						        tempCriminalList.add(tempCriminal);
						    }
						}
						
						arrayAdapter=
								new ArrayAdapter<String>(getActivity(),
										android.R.layout.simple_list_item_1,tempCriminalList);
						
						criminalNameList.setAdapter(arrayAdapter);
						SelectionList=new ArrayList<String>();
						SelectionList=tempCriminalList;
						
					}
					if(id==R.id.filter_police_station){
						
						String PoliceStation="पुलिस स्टेशन:- "+SelectedFilterValue;
						tempCriminalList=new ArrayList<String>();
						
						for (String tempCriminal : filterList)
						{
						    if (tempCriminal.contains(PoliceStation)) {
						        tempCriminalList.add(tempCriminal);
						    }
						}
						
						arrayAdapter=
								new ArrayAdapter<String>(getActivity(),
										android.R.layout.simple_list_item_1,tempCriminalList);
						
						criminalNameList.setAdapter(arrayAdapter);
						SelectionList=new ArrayList<String>();
						SelectionList=tempCriminalList;
					}
					if(id==R.id.filter_crime_no){
						
						// The label written for the dhara field; the spinner values here come from
						// CrimeNoList.
						String CrimeNo="धारा:- "+SelectedFilterValue;
						tempCriminalList=new ArrayList<String>();
						
						for (String tempCriminal : filterList)
						{
						    if (tempCriminal.contains(CrimeNo)) {
						        tempCriminalList.add(tempCriminal);
						    }
						}
						
						arrayAdapter=
								new ArrayAdapter<String>(getActivity(),
										android.R.layout.simple_list_item_1,tempCriminalList);
						
						criminalNameList.setAdapter(arrayAdapter);
						SelectionList=new ArrayList<String>();
						SelectionList=tempCriminalList;
					}
				
					if(id==R.id.filter_gang_name){
						
						
						String gangName="गिरोह का नाम:- "+SelectedFilterValue;
						
						tempCriminalList=new ArrayList<String>();
						
						for (String tempCriminal : filterList)
						{
							
						    if (tempCriminal.contains(gangName)) {
						        tempCriminalList.add(tempCriminal);
						    }
						}
						
						arrayAdapter=
								new ArrayAdapter<String>(getActivity(),
										android.R.layout.simple_list_item_1,tempCriminalList);
						
						criminalNameList.setAdapter(arrayAdapter);
						SelectionList=new ArrayList<String>();
						SelectionList=tempCriminalList;
					}
					if(id==R.id.filter_village_name){
					
						// The prefix keeps the two spaces after the label that onPostExecute
						// writes for the village line. With one space, nothing would match.
						String villageName="गाँव का नाम:-  "+SelectedFilterValue;
						
						tempCriminalList=new ArrayList<String>();
						
						for (String tempCriminal : filterList)
						{
						    if (tempCriminal.contains(villageName)) {
						        tempCriminalList.add(tempCriminal);
						    }
						}
						arrayAdapter=
								new ArrayAdapter<String>(getActivity(),
										android.R.layout.simple_list_item_1,tempCriminalList);
						
						criminalNameList.setAdapter(arrayAdapter);
						SelectionList=new ArrayList<String>();
						SelectionList=tempCriminalList;
					}
					// Runs after every branch, so the dialog closes even when no filter was
					// applied.
					filterDialog.dismiss();
					
				}
			});
	}
}
