package unnamed;

/**
 * Base abstract implementation of the {@link Lifecycled} interface.
 */
public abstract class AbstractBaseImpl extends ObservableBase implements Lifecycled {}
