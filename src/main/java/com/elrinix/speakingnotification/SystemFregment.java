/*
 * Lists the launcher apps that app_utility reports as system apps, with a select-all toggle in the
 * menu and a search box. onCreateView reads the stored "SYSTEM_SELECTED" flag and starts
 * GetListBG. GetListBG runs getListApp on a worker thread. Its onPostExecute then keeps only the
 * system packages in the field list and binds a SystemAppAdapter over them. The fragment and every
 * adapter it creates hold the same list object, so the adapter's filtering changes what the
 * fragment later iterates. Toggling select-all rebuilds the adapter, rewrites the database and
 * saves the new flag.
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

import com.elrinix.speakingnotification.adapter.AppItem;
import com.elrinix.speakingnotification.adapter.SystemAppAdapter;
import com.elrinix.speakingnotification.db.AppData;
import com.elrinix.speakingnotification.db.SqliteDatabase;
import com.elrinix.speakingnotification.utils.AppUtility;
import com.elrinix.speakingnotification.utils.PreferencesValue;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SystemFregment extends Fragment {

    ListView lv_system_app;
    /**
     * Mirrors the "SYSTEM_SELECTED" preference. It is reloaded in onCreateView and
     * onPrepareOptionsMenu, and it decides whether a new adapter draws every row as checked.
     */
    private boolean isSelected = true;
    /**
     * After a scan this holds only system packages. The object is handed to each SystemAppAdapter,
     * which clears and refills it while filtering.
     */
    private ArrayList<AppData> list =  new ArrayList<AppData>();
    private SystemAppAdapter mSystemAppAdapter;
    private AppUtility app_utility;
    private AppData app_data;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.installed_fregment, container, false);
        setHasOptionsMenu(true);
        lv_system_app = (ListView) v.findViewById(R.id.gridviewimage);
        // Read before the task starts, so the first adapter, built in onPostExecute, gets the
        // stored choice.
        isSelected = PreferencesValue.getbooleanCheck("SYSTEM_SELECTED", getActivity());
        app_utility = new AppUtility(getActivity());
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        // Until onPostExecute runs, list stays empty and mSystemAppAdapter stays null.
        new GetListBG().execute();
        return v;
    }

    MenuItem Checkbox;
    private TextView searchText;
    /**
     * Builds one AppItem per activity that answers a MAIN/LAUNCHER intent, skipping this app's own
     * package. A package with two launcher activities therefore yields two items. The items are
     * sorted by label and then renumbered. Any exception makes this return null, which
     * onPostExecute treats as no apps.
     */
    private ArrayList getListApp (){
        try {
            ArrayList res = new ArrayList();
            PackageManager packageManager = getActivity().getPackageManager();

            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> list = packageManager.queryIntentActivities(mainIntent, PackageManager.GET_META_DATA);

            // Counts only the items actually added, so ids run 0..n-1 before sorting.
            int id=0;
            for(ResolveInfo ri:list){
                String label = ri.activityInfo.loadLabel(packageManager).toString();
                String packageName = ri.activityInfo.packageName;

                if (!(packageName.equals(getActivity().getPackageName()))) {

                    res.add(new AppItem(id, label, packageName));

                    id++;
                }
            }

            // Sorting reorders the items, so the ids are reassigned to match the new positions.
            // For example, Camera(0) and Alarm(1) become Alarm(0) and Camera(1).
            Collections.sort(res, new AlphaComparator());
            for (int i = 0; i < res.size(); i++){
                ((AppItem) res.get(i)).setId(i);
            }

            return res;
        } catch(Exception e) {
            return null;
        }
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu){
        // The flag is re-read here because row clicks in SystemAppAdapter change "SYSTEM_SELECTED"
        // without telling the fragment. The select-all icon follows the stored value.
        Checkbox = menu.findItem(R.id.action_select_all);
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        search.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        // The SearchView's inner text field, looked up so that a TextWatcher can react to every
        // keystroke.
        searchText = (TextView) search.findViewById(R.id.search_src_text);
        isSelected = PreferencesValue.getbooleanCheck("SYSTEM_SELECTED", getActivity());
        if (isSelected)
        {
            Checkbox.setIcon(R.drawable.ic_action_check_pressed);
        }
        else {
            Checkbox.setIcon(R.drawable.ic_action_check_normal);
        }

        if (searchText != null) {
            // Each change to the query filters the rows. The adapter's filter matches on package
            // names, not on the labels shown.
            searchText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // There is no adapter while the list loads, or when the scan failed.
                    if (mSystemAppAdapter == null) {
                        return;
                    }
                    // Both branches make the same filter call, so the row count does not change
                    // the outcome.
                    if (mSystemAppAdapter.getCount() > 0) {
                        mSystemAppAdapter.filter(s.toString());
                    } else {
                        mSystemAppAdapter.filter(s.toString());
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the select-all item is handled here; every item is also passed to super.
        if (item.getItemId() == R.id.action_select_all) {

            // filter() rewrites list in place, so any search is cleared first: the new adapter
            // and the inserts below then see every system app.
            if (mSystemAppAdapter != null) {
                mSystemAppAdapter.filter("");
            }
            // Turning select-all on: with isSelected true, the new adapter draws every row checked
            // and inserts each package again as it binds.
            if (!isSelected) {
                isSelected = true;
                mSystemAppAdapter = new SystemAppAdapter(getActivity(), list, isSelected);
                lv_system_app.setAdapter(mSystemAppAdapter);
                Checkbox.setIcon(R.drawable.ic_action_check_pressed);
                SqliteDatabase mSqliteDatabase = new SqliteDatabase(getActivity());
                // add_new is called on each new SqliteDatabase before it is used, as throughout
                // these files.
                mSqliteDatabase.add_new();
                // This covers the whole list because the search was cleared above.
                for (int i = 0; i < list.size(); i++) {
                    mSqliteDatabase.Insert(list.get(i).app);
                }
                PreferencesValue.setbooleanCheck("SYSTEM_SELECTED", isSelected, getActivity());

            } else {
                // Turning select-all off: the unchecked adapter reads each row's state from the
                // database, deleteAll empties the table, and false is saved.
                isSelected = false;
                mSystemAppAdapter = new SystemAppAdapter(getActivity(), list, isSelected);
                lv_system_app.setAdapter(mSystemAppAdapter);
                Checkbox.setIcon(R.drawable.ic_action_check_normal);
                SqliteDatabase mSqliteDatabase = new SqliteDatabase(getActivity());
                mSqliteDatabase.add_new();
                mSqliteDatabase.deleteAll();
                PreferencesValue.setbooleanCheck("SYSTEM_SELECTED", isSelected, getActivity());
            }
            // The search still typed filters the new adapter's rows again.
            if (searchText != null) {
                mSystemAppAdapter.filter(searchText.getText().toString());
            }
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Orders items by label using the default locale's Collator, so the order follows locale rules
     * rather than raw character codes. A null item or label sorts first; when both sides are null
     * the result is -1 either way.
     */
    private static class AlphaComparator implements Comparator<AppItem> {

        private final Collator sCollator = Collator.getInstance();
        @Override
        public int compare(AppItem object1, AppItem object2) {
            if (object1 == null || object1.getAppLabel() == null) {
                return -1;
            } else if (object2 == null || object2.getAppLabel() == null) {
                return 1;
            }
            return sCollator.compare(object1.getAppLabel(), object2.getAppLabel());
        }

    }
    /**
     * Shows the progress bar, scans on a worker thread, then fills list and binds the adapter on
     * the main thread.
     */
    private class GetListBG extends AsyncTask<Void, String, ArrayList<AppItem>>{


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
        protected ArrayList<AppItem> doInBackground(Void... params) {

            return getListApp();
        }

        @Override
        protected void onPostExecute(ArrayList<AppItem> appItems) {
            super.onPostExecute(appItems);

            // Clears earlier contents so that a second run does not duplicate rows.
            if(list != null && !list.isEmpty()){
                list.clear();
            }
            // Null means getListApp threw. The list then stays empty, no adapter is made, and the
            // search watcher keeps returning early.
            if(appItems != null){

                for(AppItem item : appItems){
                    // Keeps only system packages. Repeats caused by several launcher activities
                    // are kept as separate rows.
                    if(app_utility.isSystemApp(item.getPackageName())){
                        app_data = new AppData(item.getPackageName());
                        list.add(app_data);
                    }
                }
                // The adapter copies list when it is constructed and filters from that copy, so it
                // must be built after list is filled.
                mSystemAppAdapter = new SystemAppAdapter(getActivity(), list, isSelected);
                lv_system_app.setAdapter(mSystemAppAdapter);

            }

            // Hidden on both paths, whether or not the scan succeeded.
            progressBar.setVisibility(View.GONE);

        }
    }

}
