/*
 * Lists a fixed array of language names, each with a radio image. The row equal to the stored
 * "LANGUAGE" preference is marked. Tapping a row saves its name as the preference and calls
 * notifyDataSetChanged, so every visible row redraws against the new value.
 */
package com.elrinix.speakingnotification.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrinix.speakingnotification.R;
import com.elrinix.speakingnotification.utils.PreferencesValue;

public class DataAdapter extends BaseAdapter {

    /**
     * One field shared by all rows. Every bind overwrites it with the current preference.
     */
    private String str_name;
    Context mContext;
    String[] languageList;

    @SuppressLint("WrongConstant")
    LayoutInflater inflater;
    public DataAdapter(Context mContext, String[] languageList) {

        this.languageList = languageList;
        this.mContext = mContext;
        inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return languageList.length;
    }

    @Override
    public String getItem(int position) {
        return languageList[position];
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewholder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.language_item, parent, false);
            viewholder = new ViewHolder(convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        viewholder.text.setText(languageList[position]);
        // Read again on each bind, so rows follow the most recently saved choice.
        str_name = PreferencesValue.getSelectItemName("LANGUAGE", mContext);
        if(str_name.equals(languageList[position]))
        {
            viewholder.img_rb.setImageResource(R.drawable.radio_check);
        }
        else {
            viewholder.img_rb.setImageResource(R.drawable.radio_uncheck);
        }
        viewholder.language_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // str_name holds whatever the latest bind of any row read. The image set here is
                // redrawn by notifyDataSetChanged below.
                if(str_name.equals(languageList[position]))
                {
                    viewholder.img_rb.setImageResource(R.drawable.radio_uncheck);
                }
                else {
                    viewholder.img_rb.setImageResource(R.drawable.radio_check);
                }
                // Saved even when the row was already selected, so a tap never clears the choice.
                PreferencesValue.setSelectItemName("LANGUAGE", languageList[position], mContext);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Caches the text, row layout and radio image of an inflated row in its tag, for reuse when
     * the row is recycled.
     */
    public static class ViewHolder {
        public TextView text;
        private final RelativeLayout language_layout;
        private final ImageView img_rb;
        public ViewHolder(View view) {
            text = (TextView) view.findViewById(R.id.txtFont);
            language_layout = (RelativeLayout) view.findViewById(R.id.language_layout);
            img_rb = (ImageView) view.findViewById(R.id.img_rb);

        }
    }
}
