/*
 * Shows system packages as rows with label, icon and check mark, and mirrors each row's checked
 * state in SqliteDatabase. With checked_all set, a bind draws the row checked and inserts its
 * package. Without it, the row's state comes from the stored list. A row click either inserts the
 * package or deletes its stored rows, updating "SYSTEM_SELECTED". filter rebuilds the caller's
 * list from a snapshot.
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

public class SystemAppAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private Context mContext;
    /**
     * Snapshot of listApp taken once in the constructor; filter always rebuilds listApp from it.
     */
    private ArrayList<AppData> arraylist = null;
    private ArrayList<AppData> favorites;
    /**
     * Static, so the instance is shared by every SystemAppAdapter. It is set on every bind and
     * used by the row click.
     */
    static SqliteDatabase dba;
    int check;
    private int insertedId;
    private boolean isAvail;
    private ArrayList<AppData> check_list = new ArrayList<>();
    boolean checked_all = true;
    /**
     * The caller's own list, so each filter call changes the list the caller holds.
     */
    private ArrayList<AppData> listApp = new ArrayList<AppData>();
    private ArrayList<AppData> saved_list = new ArrayList<>();
    public SystemAppAdapter(Context c, ArrayList<AppData> listApp, boolean checked) {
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
     * Each bind resolves the label and icon through the package manager, then stores the row as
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
            // A NameNotFoundException falls back to showing the package name itself.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(listApp.get(position).app, PackageManager.GET_META_DATA);
            final String name = (String) packageManager.getApplicationLabel(applicationInfo);
            viewholder.appName.setText(name);
        } catch (PackageManager.NameNotFoundException e1) {
            viewholder.appName.setText(listApp.get(position).app);
            e1.printStackTrace();
        }
        // getAppIcon yields null when the icon cannot be found.
        Glide.with(mContext).load(getAppIcon(mContext,listApp.get(position).app)).into(viewholder.appIcon);

        // In select-all mode every bind inserts the package, so a row scrolled into view several
        // times is inserted each time.
        if(checked_all)
        {
            SqliteDatabase mSqliteDatabase = dba = new SqliteDatabase(mContext);
            mSqliteDatabase.add_new();
            // The click listener decides between insert and delete from this tag.
            viewholder.img_cb.setTag("yes");
            viewholder.img_cb.setImageResource(R.drawable.check);
            insertedId = mSqliteDatabase.Insert(listApp.get(position).app);
        }
        else
        {
            // Checked only when the package is already among the stored rows.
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
                // "no" means the row is currently unchecked, so a click stores it; any other tag
                // deletes it.
                if (viewholder.img_cb.getTag().toString().equalsIgnoreCase("no")) {

                    dba.Insert(listApp.get(position).app);
                    viewholder.img_cb.setTag("yes");
                    viewholder.img_cb.setImageResource(R.drawable.check);
                    if(saved_list.size()==listApp.size())
                    {
                        PreferencesValue.setbooleanCheck("SYSTEM_SELECTED", true, mContext);
                    }
                }
                else {
                    PreferencesValue.setbooleanCheck("SYSTEM_SELECTED", false, mContext);
                    // Later binds then read each row from the database, so this row stays unchecked.
                    checked_all = false;
                    SqliteDatabase mSqliteDatabase = new SqliteDatabase(mContext);
                    mSqliteDatabase.add_new();
                    // Every stored row with a matching package is deleted, which also removes
                    // repeats left by earlier binds.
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
     * Lowercases both the query and each package name in the default locale and keeps the
     * substring matches; "sett" keeps "com.android.settings". An empty query brings back every
     * row.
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
     * Each call opens the database and scans all stored rows by package name. Because it assigns
     * dba, an unchecked-mode bind also leaves dba ready for clicks. A null list returns false.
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
     * Returns null instead of throwing when the package manager cannot supply the icon.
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
     * Caches the views of an inflated row so that recycled rows skip findViewById.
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
