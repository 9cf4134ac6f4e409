package unnamed;

/**
 * Marks an activity that hosts the travel request steps; the steps check for it when attached.
 */
public interface DetailHost {
}
