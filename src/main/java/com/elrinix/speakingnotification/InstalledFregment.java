/*
 * Lists installed launcher apps that are not system apps. A toolbar toggle selects or clears all
 * of them in the SQLite table, and a search box filters the rows. onCreateView reads the saved
 * "INSTALLED_SELECTED" flag and starts GetListBG, which runs getListApp off the main thread. On
 * the main thread it then drops system apps, refills the shared list and builds mAppAdapter. The
 * toggle and the search both act on list and mAppAdapter, so they depend on that load having
 * finished.
 */
package com.elrinix.speakingnotification;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrinix.speakingnotification.adapter.AppAdapter;
import com.elrinix.speakingnotification.adapter.AppItem;
import com.elrinix.speakingnotification.db.AppData;
import com.elrinix.speakingnotification.db.SqliteDatabase;
import com.elrinix.speakingnotification.utils.AppUtility;
import com.elrinix.speakingnotification.utils.PreferencesValue;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InstalledFregment  extends Fragment {

	ListView lv_installed_app;
	MenuItem checkbox;
	private ProgressBar progressBar;
	AppAdapter mAppAdapter;
	private AppUtility app_utility;
	private AppData app_data;
	private TextView searchText;
	/**
	 * Mirrors the "INSTALLED_SELECTED" preference and is passed to every new AppAdapter so rows
	 * start checked or unchecked.
	 */
	boolean isSelected=true;
	private ArrayList<AppData> list = new ArrayList<AppData>();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.installed_fregment, container, false);


		isSelected= PreferencesValue.getbooleanCheck("INSTALLED_SELECTED", getActivity());
		setHasOptionsMenu(true);
		app_utility=new AppUtility(getActivity());
		lv_installed_app=(ListView)view.findViewById(R.id.gridviewimage);
		progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
		new GetListBG().execute();

		return view;
	}

	/**
	 * Asks the package manager for every activity that handles MAIN with the LAUNCHER category,
	 * skipping this app's own package. An app with several launcher activities yields one item per
	 * activity. Any exception makes it return null, which onPostExecute treats as no list.
	 */
	private ArrayList getListApp() {
		try {
			ArrayList<AppItem> allApps = new ArrayList<AppItem>();
			PackageManager manager = getActivity().getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> infoList = manager.queryIntentActivities(intent, PackageManager.GET_META_DATA);
			int position = 0;
			for (ResolveInfo info : infoList) {
				String label = info.activityInfo.loadLabel(manager).toString();
				String packageName = info.activityInfo.packageName;
				if ( !packageName.equals(getActivity().getPackageName())) {
					allApps.add(new AppItem(position, label, packageName));
					position++;
				}
			}
			// The Collator follows the device locale, so case and accents are ordered by that
			// locale's rules.
			Collections.sort(allApps, new AlphaComparator());
			// Ids are first given in query order, then rewritten to the sorted position. For
			// example, if the apps queried as B, A, C with ids 0, 1, 2, after sorting A gets 0, B
			// gets 1 and C gets 2.
			for (int i = 0; i < allApps.size(); i++) {
				allApps.get(i).setId(i);
			}
			return allApps;

		}catch (Exception e){
			return null;
		}
	}
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		final SearchView searchView  = (SearchView) menu.findItem(R.id.action_search).getActionView();

		checkbox = menu.findItem(R.id.action_select_all);
		// The flag is read again each time the menu is prepared, so the icon matches the stored
		// state.
		isSelected= PreferencesValue.getbooleanCheck("INSTALLED_SELECTED", getActivity());
		if (isSelected) {
			checkbox.setIcon(R.drawable.ic_action_check_pressed);
		} else {
			checkbox.setIcon(R.drawable.ic_action_check_normal);
		}
		SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

		// Get the TextView of SearchView
		searchText = (TextView)searchView.findViewById(R.id.search_src_text);

		if (searchText!= null) {
			searchText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count){
					// There is no adapter while the list loads, or when the scan failed.
					if (mAppAdapter == null) {
						return;
					}
					if(mAppAdapter.getCount() > 0){
						mAppAdapter.filter(s.toString());
					}else{
						mAppAdapter.filter(s.toString());
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {

		switch (menuItem.getItemId()) {
			case R.id.action_select_all:
				// filter() rewrites list in place, so any search is cleared first: the new adapter
				// and the inserts below then see every installed app.
				if (mAppAdapter != null) {
					mAppAdapter.filter("");
				}
				if (!isSelected) {
					isSelected = true;
					mAppAdapter = new AppAdapter(getActivity(), list,isSelected);
					lv_installed_app.setAdapter(mAppAdapter);
					checkbox.setIcon(R.drawable.ic_action_check_pressed);
					// In this branch every app in list is inserted into the database and the flag
					// is saved as true.
					SqliteDatabase db = new SqliteDatabase(getActivity());
					db.add_new();

					// Inserts every listed app, whatever the search shows. If the background load has
					// not finished, the list is empty and nothing is inserted.
					for (int i = 0; i < list.size(); i++) {
						AppData data = list.get(i);
						db.Insert(data.app);
					}
					PreferencesValue.setbooleanCheck("INSTALLED_SELECTED", isSelected,getActivity());
				} else {
					// Clearing removes every row from the table with deleteAll and saves the flag
					// as false; a new adapter redraws the rows unchecked.
					isSelected = false;
					mAppAdapter = new AppAdapter(getActivity(), list,isSelected);
					lv_installed_app.setAdapter(mAppAdapter);
					checkbox.setIcon(R.drawable.ic_action_check_normal);

					SqliteDatabase db = new SqliteDatabase(getActivity());
					db.add_new();
					db.deleteAll();
					PreferencesValue.setbooleanCheck("INSTALLED_SELECTED", isSelected, getActivity());
				}
				// The search still typed filters the new adapter's rows again.
				if (searchText != null) {
					mAppAdapter.filter(searchText.getText().toString());
				}
				break;
			default:
				break;
		}

		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Loads the app list in the background. Only doInBackground runs off the main thread;
	 * onPreExecute and onPostExecute touch views, so they run on it.
	 */
	private class GetListBG extends AsyncTask<Void,String,ArrayList<AppItem>> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected ArrayList<AppItem> doInBackground(Void... voids) {


			return getListApp();
		}

		@Override
		protected void onPostExecute(ArrayList<AppItem> list_app) {
			super.onPostExecute(list_app);
			// The shared list is emptied before refilling, so a second load does not duplicate
			// rows.
			if (list != null && !list.isEmpty()) {
				list.clear();
			}
			// When the scan failed, list stays empty and no new adapter is set, but the progress
			// bar is still hidden.
			if (list_app!=null) {
				for (AppItem app_item : list_app) {
					// System apps are dropped here on the main thread, after sorting, so list
					// keeps the alphabetical order.
					if (!app_utility.isSystemApp(app_item.getPackageName())) {
						app_data = new AppData(app_item.getPackageName());
						list.add(app_data);
					}
				}
				mAppAdapter = new AppAdapter(getActivity(), list,isSelected);
				lv_installed_app.setAdapter(mAppAdapter);
			}
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Orders items by label with the locale-aware Collator. An item or label that is null goes
	 * before one that has a label.
	 */
	private static class AlphaComparator implements Comparator<AppItem> {
		private final Collator sCollator = Collator.getInstance();

		@Override
		public int compare(AppItem object1, AppItem object2) {
			if (object1 != null && object1.getAppLabel() != null) {
				if (object2 != null && object2.getAppLabel() != null) {
					return sCollator.compare(object1.getAppLabel(),object2.getAppLabel());
				}else {
					return 1;
				}
			} else {
				return -1;
			}
		}
	}
}
