/*
 * Binds a list of AppData package names to rows that show the app's label, icon and a check mark,
 * and keeps the check state in SqliteDatabase. When checked_all is true, each bound row is drawn
 * checked and its package is inserted. Otherwise each row looks up its package in getAllTagList.
 * Clicking a row inserts or deletes that package and updates the "INSTALLED_SELECTED" preference.
 * filter narrows the shown rows using a copy of the list taken in the constructor.
 */
package com.elrinix.speakingnotification.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elrinix.speakingnotification.R;
import com.elrinix.speakingnotification.db.AppData;
import com.elrinix.speakingnotification.db.SqliteDatabase;
import com.elrinix.speakingnotification.utils.PreferencesValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private Context mContext;
    /**
     * The filter source. It is copied once in the constructor, so packages added later to the
     * caller's list never reappear after filtering.
     */
    private ArrayList<AppData> arraylist = null;
    /**
     * Reassigned by getView's checked branch and by checkFavoriteItem. Every bind takes one of
     * these paths, so dba is set before any click can use it.
     */
    static SqliteDatabase dba;
    private ArrayList<AppData> favorites;
    int check;
    private int insertedId;
    private boolean isAvail;
    private ArrayList<AppData> check_list = new ArrayList<>();
    boolean checked_all = true;
    /**
     * The caller's list object itself, not a copy, so the caller sees what filter leaves in it.
     */
    private ArrayList<AppData> listApp = new ArrayList<AppData>();
    private ArrayList<AppData> saved_list = new ArrayList<>();
    public AppAdapter(Context c, ArrayList<AppData> listApp, boolean checked) {
        this.listApp = listApp;
        mContext = c;
        checked_all = checked;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arraylist = new ArrayList<AppData>();
        this.arraylist.addAll(listApp);
    }


    @Override
    public int getCount() {
        return listApp.size();
    }

    @Override
    public AppData getItem(int position) {
        return listApp.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each bind queries the package manager for the label and icon, then either stores the row as
     * checked or reads its state from the database.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewholder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.add_app_item, null);
            viewholder = new ViewHolder(convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        PackageManager packageManager = mContext.getPackageManager();
        try {
            // If the package is no longer installed, the raw package name is shown instead of the
            // label.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(listApp.get(position).app, PackageManager.GET_META_DATA);
            final String name = (String) packageManager.getApplicationLabel(applicationInfo);
            viewholder.appName.setText(name);
        } catch (PackageManager.NameNotFoundException e1) {
            viewholder.appName.setText(listApp.get(position).app);
            e1.printStackTrace();
        }
        // getAppIcon gives null when the icon lookup fails.
        Glide.with(mContext).load(getAppIcon(mContext,listApp.get(position).app)).into(viewholder.appIcon);


        // In select-all mode a row is written to the database whenever it is bound. Rows are
        // therefore stored as they scroll into view, and again on every rebind.
        if (checked_all) {
            SqliteDatabase mSqliteDatabase = dba = new SqliteDatabase(mContext);
            mSqliteDatabase.add_new();
            // The tag, "yes" or "no", is what the click listener reads to choose between insert
            // and delete.
            viewholder.img_cb.setTag("yes");
            viewholder.img_cb.setImageResource(R.drawable.check);
            insertedId = mSqliteDatabase.Insert(listApp.get(position).app);
        } else {
            // Otherwise the row shows as checked only if its package is already stored.
            boolean checkFavoriteItem = checkFavoriteItem(listApp, position);

            if (checkFavoriteItem) {
                viewholder.img_cb.setImageResource(R.drawable.check);
                viewholder.img_cb.setTag("yes");
            } else {
                viewholder.img_cb.setImageResource(R.drawable.uncheck);
                viewholder.img_cb.setTag("no");
            }
        }

        viewholder.main_cb_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewholder.img_cb.getTag().toString().equalsIgnoreCase("no")) {

                    // dba is the static instance last opened in getView, shared with every
                    // instance of this class.
                    dba.Insert(listApp.get(position).app);
                    viewholder.img_cb.setTag("yes");
                    viewholder.img_cb.setImageResource(R.drawable.check);
                    if (saved_list.size() == listApp.size()) {
                        PreferencesValue.setbooleanCheck("INSTALLED_SELECTED", true, mContext);
                    }
                } else {
                    PreferencesValue.setbooleanCheck("INSTALLED_SELECTED", false, mContext);
                    // Later binds then read each row from the database, so this row stays unchecked.
                    checked_all = false;
                    SqliteDatabase mSqliteDatabase = new SqliteDatabase(mContext);
                    mSqliteDatabase.add_new();
                    // Deletes every stored row for this package, so repeated inserts from earlier
                    // binds are all removed together.
                    favorites = mSqliteDatabase.getAllTagList();

                    for (int i = 0; i < favorites.size(); i++) {
                        if (favorites.get(i).app.equals(listApp.get(position).app)) {
                            mSqliteDatabase.Delete_tag(favorites.get(i).user_id);
                        }
                    }
                    viewholder.img_cb.setTag("no");
                    viewholder.img_cb.setImageResource(R.drawable.uncheck);
                }

            }
        });

        return convertView;
    }


    /**
     * A case-insensitive substring match on the package name, using the default locale; for
     * example, "Cam" matches "com.android.camera". An empty query restores every row from
     * arraylist.
     */
    public void filter(String charText) {
        String searchtext = charText.toLowerCase(Locale.getDefault());
        listApp.clear();
        if (searchtext.length() == 0) {
            listApp.addAll(arraylist);
        } else {
            for (AppData wp : arraylist) {
                if (wp.app.toLowerCase(Locale.getDefault()).contains(searchtext)) {
                    listApp.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Opens a database and reads all stored rows on every call, that is, on each unchecked-mode
     * bind, then scans them linearly by package name. A null result counts as not stored.
     */
    public boolean checkFavoriteItem(List<AppData> mlist, int position) {

        dba = new SqliteDatabase(mContext);
        dba.add_new();
        List<AppData> storedApps = dba.getAllTagList();

        if (storedApps == null) {
            return false;
        }
        for (AppData appData : storedApps) {
            if (appData.app.equals(mlist.get(position).app)) {
                return true;
            }
        }

        return false;
    }
    /**
     * Returns null rather than throwing when the package manager lookup fails.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable icon = null;
        try {
            icon = context.getPackageManager().getApplicationIcon(packageName);
            return icon;
        } catch (Exception e) {
            return icon;
        }
    }
    /**
     * Holds the views found once per inflated row. It is kept in the view's tag so that recycled
     * rows skip findViewById.
     */
    public static class ViewHolder{
        public TextView appName;
        private final ImageView appIcon;
        private final LinearLayout main_cb_layout;
        private final ImageView img_cb;
        public ViewHolder(View view) {
            appName = (TextView) view.findViewById(R.id.app_name);
            appIcon = (ImageView) view.findViewById(R.id.app_icon);
            main_cb_layout = (LinearLayout) view.findViewById(R.id.main_cb_layout);
            img_cb = (ImageView) view.findViewById(R.id.img_cb);
        }

    }
}
