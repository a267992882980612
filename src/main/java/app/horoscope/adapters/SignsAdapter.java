/*
 * Shows one row for each sign, with an icon and the sign's text. getView reuses a recycled row
 * when it is given one and otherwise inflates the row layout, then fills both views for that
 * position.
 */
package app.horoscope.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.horoscope.LayoutIds;
import app.horoscope.ViewIds;

import app.horoscope3.HoroscopeRepository;

/**
 * One row a sign: its icon and its line, such as "Aries, March 21-April 19". Rows follow the sign
 * order of HoroscopeRepository.signIcons.
 */
public class SignsAdapter extends ArrayAdapter<String> {

    public SignsAdapter(Context context, String[] signs) {
        super(context, LayoutIds.row, signs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(LayoutIds.row, parent, false);
        }
        ImageView icon = convertView.findViewById(ViewIds.imageView1);
        // Icons are looked up by row position, so the signs array must follow signIcons' order and
        // be no longer than it.
        icon.setImageResource(HoroscopeRepository.signIcons[position]);
        TextView text = convertView.findViewById(ViewIds.textView1);
        text.setText(getItem(position));
        return convertView;
    }
}
