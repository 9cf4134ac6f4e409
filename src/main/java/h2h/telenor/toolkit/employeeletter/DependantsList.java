package h2h.telenor.toolkit.employeeletter;

import java.util.ArrayList;
import java.util.List;

/** The visa dependants added so far; EmpLetterDependantAddItemDialog adds to the shared instance. */
public class DependantsList {
    public static DependantsList instance = new DependantsList();

    public final List<DependentVisaModel> dependants = new ArrayList<>();

    public void addDependant(DependentVisaModel dependant) {
        dependants.add(dependant);
    }
}
