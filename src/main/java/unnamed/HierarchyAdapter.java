/*
 * Binds each EmployeeHierarchy to a row, inflating the constructor's layout only when no recycled
 * row is passed, and writes name, designation and phone into it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.EmployeeHierarchy;

import java.util.List;

/** Rows of a reporting line (managers above) or of the reportees: name, designation, phone. */
public class HierarchyAdapter extends ArrayAdapter<EmployeeHierarchy> {
    /**
     * The row layout id. The layout must hold textViewEmpName, textViewEmpDesignation and
     * textViewEmpNumber.
     */
    private final int layout;

    public HierarchyAdapter(Context context, int layout, List<EmployeeHierarchy> employees) {
        super(context, layout, employees);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Every field is overwritten below, so no stale text
        // carries over from an earlier position.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        EmployeeHierarchy employee = getItem(position);
        ((TextView) row.findViewById(R.id.textViewEmpName)).setText(employee.Emp_name);
        ((TextView) row.findViewById(R.id.textViewEmpDesignation)).setText(employee.Designation);
        ((TextView) row.findViewById(R.id.textViewEmpNumber)).setText(employee.Phone);
        return row;
    }
}
