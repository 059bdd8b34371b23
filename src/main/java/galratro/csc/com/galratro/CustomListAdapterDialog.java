package galratro.csc.com.galratro;

import Models.DialogList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.util.List;

public class CustomListAdapterDialog extends BaseAdapter {

    private List<DialogList> adapterData;
    private LayoutInflater inflater;

    public CustomListAdapterDialog(Context context, List<DialogList> adapterData) {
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
            vi = inflater.inflate(R.layout.adapter_dialog, viewGroup, false);
        }

        EditText vehicleRegNo = vi.findViewById(R.id.edit_vehicle_reg_no);
        EditText vehicleClassCode = vi.findViewById(R.id.edit_vehicle_class_code);
        EditText EngineNo = vi.findViewById(R.id.edit_engine_no);
        EditText RegiatrationDate = vi.findViewById(R.id.edit_registration_date);
        EditText CubicCapacity = vi.findViewById(R.id.edit_cubic_capacity);
        EditText RegExpiry = vi.findViewById(R.id.edit_registration_expiry);
        EditText ChasisNo = vi.findViewById(R.id.edit_chasis_no);
        EditText SecurityDeposit = vi.findViewById(R.id.edit_security_deposit);

        vehicleRegNo.setText(adapterData.get(i).getVehicleRegNo());
        vehicleClassCode.setText(adapterData.get(i).getVehicleClassCode());
        EngineNo.setText(adapterData.get(i).getEngineNo());
        RegiatrationDate.setText(adapterData.get(i).getRegiatrationDate());
        CubicCapacity.setText(adapterData.get(i).getCubicCapacity());
        RegExpiry.setText(adapterData.get(i).getRegExpiry());
        ChasisNo.setText(adapterData.get(i).getChasisNo());
        SecurityDeposit.setText(adapterData.get(i).getSecurityDeposit());
        return vi;
    }

}
