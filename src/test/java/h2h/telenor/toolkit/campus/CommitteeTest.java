/*
 * Opens the committee screen as a signed-in employee against a freshly reset backend, then checks
 * the first tab's label and the text its fragment shows. It switches to the second tab and polls
 * until the member list has been fetched. Every field of the first member is checked, along with a
 * live HTTP 200 for that member's photo URL. A forced layout then lets it read the second rendered
 * row.
 */
package h2h.telenor.toolkit.campus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Session;
import h2h.telenor.toolkit.about345.AboutTPPC;
import h2h.telenor.toolkit.about345.TPPCModel;

import unnamed.AboutFragment;
import unnamed.MembersFragment;

/** Committee pages: the About tab and the elected members from the backend, with their photos. */
@RunWith(RobolectricTestRunner.class)
public class CommitteeTest {

    @Test
    public void membersTabListsTheElectedMembers() throws Exception {
        Backend.fresh();
        Session.signIn("E1002");
        AboutTPPC committee = Robolectric.buildActivity(AboutTPPC.class).setup().get();
        // Tab 0 is expected to be the About tab, and its fragment the first one the fragment
        // manager holds.
        assertEquals("About", committee.tabLayout.getTabAt(0).getText().toString());
        AboutFragment about = (AboutFragment) committee.getSupportFragmentManager().getFragments().get(0);
        assertEquals(committee.getString(R.string.campus_about_committee),
                ((TextView) ((android.view.ViewGroup) about.getView()).getChildAt(0)).getText().toString());

        // Moving the pager to tab 1 creates the members fragment, which is then the second
        // fragment held.
        committee.viewPager.setCurrentItem(1);
        MembersFragment members = (MembersFragment) committee.getSupportFragmentManager().getFragments().get(1);
        // The members arrive from a background request. Each pass idles the main looper so posted
        // results are applied, for up to 200 passes of 50 ms, about 10 s. If the adapter is never
        // set, the size assertion below fails.
        for (int i = 0; i < 200 && members.adapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, members.members.size());
        TPPCModel chair = members.members.get(0);
        assertEquals("Sara Malik", chair.name);
        assertEquals("Head of Technology", chair.designation);
        assertEquals("Technology", chair.department);
        assertEquals("sara.malik@staff.example", chair.email);
        assertEquals("03001110003", chair.phone);
        assertEquals("Chairs the committee and its monthly staff forum.", chair.summary);
        assertEquals("http://localhost:8089/files/members_profile/E1003.png", chair.url);
        // The photo URL is fetched for real, so the stub backend must serve that file as well as
        // the JSON.
        assertEquals(200, ((HttpURLConnection) new URL(chair.url).openConnection()).getResponseCode());

        // A RecyclerView creates view holders only after measure and layout. Without this exact
        // 480x800 pass, the holder for position 1 would be null and the next line would throw.
        members.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        members.recyclerView.layout(0, 0, 480, 800);
        View row = members.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Hina Raza", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("QA Engineer", ((TextView) row.findViewById(R.id.tv_designation)).getText().toString());
    }
}
