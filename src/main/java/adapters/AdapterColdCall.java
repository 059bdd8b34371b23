package adapters;

import Models.ColdCall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import galratro.csc.com.galratro.R;

import java.util.List;

public class AdapterColdCall extends BaseAdapter {

    private List<ColdCall> adapterData;
    private LayoutInflater inflater;

    public AdapterColdCall(Context context, List<ColdCall> adapterData) {
        this.adapterData = adapterData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return adapterData.size();
    }

    @Override
    public Object getItem(int i) {
        return adapterData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View vi = view;

        if (view == null) {
            vi = inflater.inflate(R.layout.adapter_coldcall, viewGroup, false);

        }

        TextView text_org = vi.findViewById(R.id.org_text);
        TextView text_lob = vi.findViewById(R.id.lob_text);
        TextView text_cont_per = vi.findViewById(R.id.con_per_text);
        TextView text_add = vi.findViewById(R.id.address_text);
        TextView text_email = vi.findViewById(R.id.email_text);
        TextView text_date = vi.findViewById(R.id.alt_date);
        TextView leadType = vi.findViewById(R.id.lead_type);

        text_org.setText(adapterData.get(i).getOrg());
        text_lob.setText(adapterData.get(i).getLob());
        text_cont_per.setText(adapterData.get(i).getCont_per());
        text_add.setText(adapterData.get(i).getAdd());
        text_email.setText(adapterData.get(i).getEmail());
        text_date.setText(adapterData.get(i).getDate());
        leadType.setText(adapterData.get(i).getLead_type());

        return vi;
    }
}
