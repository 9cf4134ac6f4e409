/*
 * Adds callbacks for a view being shown or hidden to LifecycleListener2.
 */
package unnamed;

import android.view.View;

public interface ViewVisibilityListener extends LifecycleListener2 {
  void onViewShown(View view);

  void onViewHidden(View view);
}
