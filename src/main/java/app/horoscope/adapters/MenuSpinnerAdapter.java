package app.horoscope.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.horoscope.LayoutIds;
import app.horoscope.ViewIds;

/**
 * The main screen's mode spinner. The closed spinner shows the mode in the spinner_title layout;
 * the drop-down list uses the resource passed in.
 */
public class MenuSpinnerAdapter extends ArrayAdapter<String> {

    public MenuSpinnerAdapter(Context context, int resource, String[] items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(LayoutIds.spinner_title, parent, false);
        }
        TextView title = convertView.findViewById(ViewIds.spinner_title_text);
        title.setText(getItem(position));
        return convertView;
    }
}
