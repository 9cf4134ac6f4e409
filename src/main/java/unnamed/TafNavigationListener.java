package unnamed;

import h2h.telenor.toolkit.taf.SaveTafRequest;

/**
 * Moves a travel request form between its steps. Positions are 1-based step numbers: the host
 * shows page position - 1 on navigateNext and page position - 2 on goBack.
 */
public interface TafNavigationListener {

    void goBack(int position);

    void navigateNext(int position, SaveTafRequest request);
}
