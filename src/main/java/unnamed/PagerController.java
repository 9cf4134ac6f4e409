/*
 * Wraps a PagerState given at construction and answers readiness by asking that state, with no
 * readiness logic of its own.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerController {

    public final PagerState state;

    public PagerController(final ViewPager2 vp2,  final PagerState s,
        final RecyclerView e) {
        super();
        this.state = s;
    }

    public boolean isReady() {
        return this.state.isReady();
    }
}
