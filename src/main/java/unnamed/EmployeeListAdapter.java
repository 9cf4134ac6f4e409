/*
 * Fills each directory row from one EmpListingEntity, reusing the recycled row when the list
 * passes one and otherwise inflating the layout given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.EmpListingEntity;

import java.util.List;

/** Rows of the employee directory: name, designation, department, e-mail and mobile number. */
public class EmployeeListAdapter extends ArrayAdapter<EmpListingEntity> {
    /**
     * The row layout id passed in. It must contain the five TextView ids that getView looks up, or
     * the casts and setText calls fail.
     */
    private final int layout;

    public EmployeeListAdapter(Context context, int layout, List<EmpListingEntity> employees) {
        super(context, layout, employees);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps no per-row state of its own, because all five texts are overwritten
        // on every call.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        EmpListingEntity employee = getItem(position);
        ((TextView) row.findViewById(R.id.textViewNamere)).setText(employee.employee_nameField);
        ((TextView) row.findViewById(R.id.textViewEmpDesignation)).setText(employee.designationField);
        ((TextView) row.findViewById(R.id.textviewdepartment)).setText(employee.departmentField);
        ((TextView) row.findViewById(R.id.textViewEmpEmail)).setText(employee.email_addField);
        ((TextView) row.findViewById(R.id.textViewEmpNumber)).setText(employee.employee_mobileField);
        return row;
    }
}
