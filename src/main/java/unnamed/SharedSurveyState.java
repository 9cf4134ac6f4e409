package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The sandwich option groups and their options as last built or ticked (FragmentSubwayOptions,
 * SubwayOptionsAdapter): one map per group and, per group, one map per option.
 */
public class SharedSurveyState {
    public static ArrayList<HashMap<String, String>> groupData;
    public static ArrayList<ArrayList<HashMap<String, String>>> childrenData;
}
