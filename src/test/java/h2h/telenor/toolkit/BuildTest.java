package h2h.telenor.toolkit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources that aapt linked from src/main/res are the ones Robolectric loads. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void linkedResourcesLoad() {
        assertEquals("Toolkit", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
