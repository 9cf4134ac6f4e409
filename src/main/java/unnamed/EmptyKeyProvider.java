package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * Empty KeyProvider for when keys are not needed.
 */
public final class EmptyKeyProvider implements KeyProvider {

    @Override
    public Set<KeyType> getKeys() {
        return Collections.emptySet();
    }

}
