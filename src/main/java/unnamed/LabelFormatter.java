package unnamed;

/**
 * Turns an option category name from the server into a group label word, e.g. "bread" or "BREAD"
 * into "Bread".
 */
public class LabelFormatter {
    public static String format(String name) {
        if (name == null || name.isEmpty()) return "";
        return name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
    }
}
