package com.teltanix.thaiastrolite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** FileChooser's rows: an Option's name and its second line. */
public class FileArrayAdapter extends ArrayAdapter<Option> {
    private final int resource;

    public FileArrayAdapter(Context context, int resource, List<Option> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Option o = getItem(position);
        ((TextView) v.findViewById(R.id.line_a)).setText(o.getName());
        ((TextView) v.findViewById(R.id.line_b)).setText(o.getData());
        return v;
    }
}
