/*
 * Adapter that shows each application number in a spinner_layout row, setting it on that layout's
 * tvApplicationNo text view.
 */
package galratro.csc.com.galratro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class spiner_list extends ArrayAdapter<String> {
        private final Activity context;
        private final String[] applicationNo;
/**
 * Holds the text view of the most recently built row; each getView call replaces it.
 */
TextView applicationno;

        public spiner_list(Activity context, String[] applicationNo) {
        super(context, R.layout.spinner_layout, applicationNo);
        this.context = context;
        this.applicationNo=applicationNo;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on each call and is not attached to the parent.
        View rowView = inflater.inflate(R.layout.spinner_layout, null, true);
        applicationno = rowView.findViewById(R.id.tvApplicationNo);
        applicationno.setText(applicationNo[position]);

        return rowView;
        }
        }
