/*
 * Tests the food cart, reached as E1001 through the dashboard's food tile, against a fresh stub
 * server. The screens covered are the cafe menus, sandwich options, adding items, the cart,
 * placing orders and order history. setUp builds FoodCartActivity from the intent the tile
 * started. Tests then move through screens by clicking, and shown waits until the fragment in
 * foodcart_container has the expected type and a view. RecyclerViews are laid out at a fixed size
 * so their view holders exist before rows are clicked. Results are checked on screen, in the
 * activity's cart items and in the server store's foodOrders list.
 */
package h2h.telenor.toolkit.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Session;
import h2h.telenor.toolkit.foodcart.FoodCartActivity;
import h2h.telenor.toolkit.foodcart.FragmentSubwayOptions;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.CafeCategoriesFragment;
import unnamed.CartFragment;
import unnamed.FoodCartAddFragment;
import unnamed.FoodCartAddFragment2;
import unnamed.FoodCartDetailFragment;
import unnamed.FoodCartMenuFragment;
import unnamed.FoodCartMenuFragment2;
import unnamed.FoodCartOptionsFragment;
import unnamed.FoodcartHistoryFragment;
import unnamed.SubwayOptionsAdapter;

/** The food cart, opened from the dashboard tile after signing in, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class FoodCartTest {
    /**
     * The stub backend; tests read foodOrders from its store and override one of its handlers.
     */
    StubServer server;
    FoodCartActivity activity;

    @Before
    public void setUp() {
        server = Backend.fresh();
        DashboardActivity dashboard = Session.dashboard("E1001");
        click(dashboard.findViewById(R.id.btnFoodApp));
        // The tile's start is only recorded by Robolectric, so the test checks the target class
        // and builds the activity itself from that intent.
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(FoodCartActivity.class.getName(), started.getComponent().getClassName());
        activity = Robolectric.buildActivity(FoodCartActivity.class, started).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    static <T> T waitFor(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            T value = condition.get();
            // Any non-null value other than Boolean.FALSE counts as met, so the same helper can
            // wait on a condition or return an object once it exists, such as a fragment or a
            // loaded list.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            // fail throws AssertionError, which ends the loop when time runs out.
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.foodcart_container);
    }

    <F extends Fragment> F shown(Class<F> type) {
        // Waits for both the right fragment type and a created view, so callers can use getView
        // right away.
        return type.cast(waitFor(() -> type.isInstance(shown()) && shown().getView() != null ? shown() : null));
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    /** The row at pos of a list, laid out so its view holder exists. */
    static View row(RecyclerView list, int pos) {
        // A 1080×4000 exact size binds enough rows for the positions used;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and
        // reading itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    RecyclerView loadedList(int id) {
        return waitFor(() -> {
            // The list is looked up by id on each poll because each screen's fragment brings its
            // own RecyclerView.
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
        });
    }

    /** From the cafe list: cafe, category row, sub-category row; returns the items list. */
    RecyclerView openItems(int cafe, int category, int subCategory) {
        // The menu and sub-category screens both use rv_foodcart_menu_items, so each shown wait
        // makes sure the new screen is in place before its list is read.
        click(activity.findViewById(cafe));
        shown(FoodCartMenuFragment2.class);
        click(row(loadedList(R.id.rv_foodcart_menu_items), category));
        shown(CafeCategoriesFragment.class);
        click(row(loadedList(R.id.rv_foodcart_menu_items), subCategory));
        shown(FoodCartMenuFragment.class);
        return loadedList(R.id.rv_foodcart_menu_food_items);
    }

    /** Adds the item at pos of the items list with plus pressed `more` times. */
    void addItem(RecyclerView items, int pos, int more) {
        click(row(items, pos));
        View add = shown(FoodCartAddFragment.class).getView();
        // Plus is pressed on top of the starting quantity of 1, so more = 2 orders 3.
        for (int i = 0; i < more; i++) click(add.findViewById(R.id.btn_add_cart_plus));
        click(add.findViewById(R.id.btn_add_cart_submit));
    }

    void clickDialogButton(int which) {
        // The latest dialog may be either the appcompat or the framework AlertDialog, and each has
        // its own getButton.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) click(((AlertDialog) dialog).getButton(which));
        else click(((android.app.AlertDialog) dialog).getButton(which));
    }

    @Test
    public void cafeMenuLeadsToSubCategoriesAndItems() {
        // cafe1's menu screen is checked for its header texts, discount banner and contact line,
        // then its first category is followed down to the items.
        click(activity.findViewById(R.id.cafe1));
        View menu = shown(FoodCartMenuFragment2.class).getView();
        RecyclerView categories = loadedList(R.id.rv_foodcart_menu_items);
        assertEquals("bon appetit", text(menu, R.id.cafe_name));
        assertEquals("Desi, Fast Food, Drinks", text(menu, R.id.tv_foodcart_offer_categories));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.fl_foodcart_discount).getVisibility());
        assertTrue(text(menu, R.id.tv_foodcart_discount_text).startsWith("20% Off"));
        assertEquals("Ext. 4411 (ground floor)", text(menu, R.id.tv_foodcart_contact_no));

        click(row(categories, 0));
        RecyclerView subCategories = loadedList(R.id.rv_foodcart_menu_items);
        // The first category of cafe1 opens two sub-categories, whose rows are checked in order.
        assertEquals(2, subCategories.getAdapter().getItemCount());
        assertEquals("BBQ", text(row(subCategories, 0), R.id.tv_offer_title));
        assertEquals("Rice", text(row(subCategories, 1), R.id.tv_offer_title));

        click(row(subCategories, 0));
        shown(FoodCartMenuFragment.class);
        RecyclerView items = loadedList(R.id.rv_foodcart_menu_food_items);
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("Chicken Tikka", text(row(items, 0), R.id.tv_foodcart_menu_item_title));
        assertEquals("Rs. 350/-", text(row(items, 0), R.id.tv_foodcart_menu_item_price));
    }

    @Test
    public void sandwichOptionsEnforceChoicesAndAddTheItemToTheCart() {
        RecyclerView items = openItems(R.id.cafe3, 0, 0);
        click(row(items, 0));
        FragmentSubwayOptions options = shown(FragmentSubwayOptions.class);
        // The options adapter is set only after the options load, so waitFor returns it once it is
        // non-null.
        SubwayOptionsAdapter adapter = waitFor(() -> options.adapter);
        assertEquals(5, adapter.getGroupCount());
        assertEquals("Choose Bread", ((TextView) adapter.getGroupView(0, true, null, options.lvSubwayOptions)
                .findViewById(R.id.tvMainCategoryName)).getText().toString());

        // Next with no choices made shows a dialog and leaves the options screen in place.
        click(options.getView().findViewById(R.id.btn_subway_options_next));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown() instanceof FragmentSubwayOptions);

        tick(adapter, 0, 0);
        tick(adapter, 0, 1);
        // A second bread is refused with a toast because the bread group allows only one choice.
        assertEquals("You cannot select more than 1 Bread", ShadowToast.getTextOfLatestToast());
        tick(adapter, 1, 1);
        tick(adapter, 2, 0);
        tick(adapter, 3, 0);
        // Two sauces, children 0 and 2 of group 3, are ticked to give a multi-value choice.
        tick(adapter, 3, 2);
        tick(adapter, 4, 1);
        click(options.getView().findViewById(R.id.btn_subway_options_next));

        FoodCartAddFragment add = shown(FoodCartAddFragment.class);
        // The choices are copied into the add screen's model, and several choices in a group are
        // joined with ", ".
        assertEquals("Italian White", add.model.bread);
        assertEquals("Mozzarella", add.model.cheese);
        assertEquals("Toasted", add.model.toasted);
        assertEquals("Chipotle, Ranch", add.model.sauces);
        assertEquals("Tomato", add.model.vegies);

        click(add.getView().findViewById(R.id.btn_add_cart_submit));
        shown(FoodCartMenuFragment.class);
        // Submitting goes back to the items screen with one cart line that carries the chosen
        // bread.
        assertEquals(1, activity.getCartItems().size());
        assertEquals("Italian White", activity.getCartItems().get(0).bread);
    }

    @Test
    public void tickingAWholeSauceGroupOrdersEverySauce() {
        RecyclerView items = openItems(R.id.cafe3, 0, 0);
        click(row(items, 0));
        FragmentSubwayOptions options = shown(FragmentSubwayOptions.class);
        SubwayOptionsAdapter adapter = waitFor(() -> options.adapter);
        tick(adapter, 0, 0);
        tick(adapter, 1, 1);
        tick(adapter, 2, 0);
        // Clicking the group checkbox of the sauce group ticks every sauce in it, joined in list
        // order.
        click(adapter.getGroupView(3, true, null, options.lvSubwayOptions).findViewById(R.id.cbMainCategory));
        tick(adapter, 4, 1);
        click(options.getView().findViewById(R.id.btn_subway_options_next));

        FoodCartAddFragment add = shown(FoodCartAddFragment.class);
        assertEquals("Chipotle, Honey Mustard, Ranch", add.model.sauces);
    }

    @Test
    public void leavingTheSandwichOptionsBeforeTheyLoadKeepsTheMenu() throws Exception {
        RecyclerView items = openItems(R.id.cafe3, 0, 0);
        CountDownLatch reply = new CountDownLatch(1);
        // server.on replaces the handler for the options method. The reply blocks on the latch, so
        // the back press comes before the options arrive.
        server.on("method_cafe_subway_options", call -> {
            reply.await();
            return "{\"options\":[]}";
        });
        click(row(items, 0));
        shown(FragmentSubwayOptions.class);
        // Going back while the options request is still pending.
        activity.onBackPressed();
        idle();
        reply.countDown();
        // Tasks run one at a time: once this one runs, the options reply is on the main looper.
        CountDownLatch queued = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
        // Waiting for the queued marker means the options task has finished, and the idle below
        // then delivers its reply.
        queued.await();
        idle();
        // The late reply must not bring the options screen back over the menu.
        assertTrue(shown() instanceof FoodCartMenuFragment);
    }

    static void tick(SubwayOptionsAdapter adapter, int group, int child) {
        // The child view is built straight from the adapter with no convert view, and clicking its
        // checkbox toggles that option.
        View view = adapter.getChildView(group, child, false, null, adapter.listView);
        click(view.findViewById(R.id.cbSubCategory));
    }

    @Test
    public void addingAnItemSetsQuantityAndShowsTheCartBar() {
        RecyclerView items = openItems(R.id.cafe1, 0, 0);
        click(row(items, 0));
        View add = shown(FoodCartAddFragment.class).getView();
        // Minus at a quantity of 1 leaves it at 1.
        click(add.findViewById(R.id.btn_add_cart_minus));
        assertEquals("1", text(add, R.id.tv_add_cart_quantity));
        click(add.findViewById(R.id.btn_add_cart_plus));
        click(add.findViewById(R.id.btn_add_cart_plus));
        // Two plus presses give a quantity of 3, and 3 × Rs. 350 = Rs. 1050.
        assertEquals("Rs. 1050/-", text(add, R.id.tv_add_cart_total));
        click(add.findViewById(R.id.btn_add_cart_submit));

        View menu = shown(FoodCartMenuFragment.class).getView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id._ly_foodcart_menu_add_cart).getVisibility());
        // The cart bar shows the number of cart lines (1), while the line itself holds a quantity
        // of 3.
        assertEquals("1", text(menu, R.id.tv_foodcart_menu_add_cart));
        assertEquals(3, activity.getCartItems().get(0).quantity);
    }

    @Test
    public void cartEditsDeletesAndPlacesTheOrder() {
        RecyclerView items = openItems(R.id.cafe1, 0, 0);
        // Item 0 is added once (350) and item 1 twice; the total of 950 means item 1 costs 300
        // each.
        addItem(items, 0, 0);
        addItem(loadedList(R.id.rv_foodcart_menu_food_items), 1, 1);
        click(activity.findViewById(R.id._ly_foodcart_menu_add_cart));
        View cart = shown(CartFragment.class).getView();
        RecyclerView rows = cart.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        // 350 + 2 × 300 = 950.
        assertEquals("Rs. 950/-", text(cart, R.id.total_price));

        click(row(rows, 0));
        View edit = shown(FoodCartAddFragment2.class).getView();
        click(edit.findViewById(R.id.btn_add_cart_plus));
        click(edit.findViewById(R.id.btn_add_cart_submit));
        cart = shown(CartFragment.class).getView();
        // Editing row 0 to a quantity of 2 gives 2 × 350 + 600 = 1300.
        assertEquals("Rs. 1300/-", text(cart, R.id.total_price));

        rows = cart.findViewById(R.id.recyclerView);
        // The delete icon asks for confirmation, and only the positive button removes the row.
        click(row(rows, 1).findViewById(R.id.foodcart_checkout_delete_icon));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Removing the 600 line leaves 1300 − 600 = 700.
        assertEquals("Rs. 700/-", text(cart, R.id.total_price));

        ((TextView) cart.findViewById(R.id.foodcart_checkout_desc)).setText("Less spicy");
        click(cart.findViewById(R.id.foodcart_checkout_submit));
        shown(FoodCartOptionsFragment.class);
        // Placing the order empties the cart and returns to the options screen.
        assertTrue(activity.getCartItems().isEmpty());

        JsonArray orders = server.store.list("foodOrders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("E1001", order.get("EmpCode").getAsString());
        assertEquals(1, order.get("cafe_id").getAsInt());
        assertEquals(700, order.get("total_amount").getAsInt());
        assertEquals("Less spicy", order.get("Special_Instruction").getAsString());
        // The posted order names cafe 1, the 700 total, the typed instruction and its lines as
        // quantity, then "x ", then name.
        assertEquals("2x Chicken Tikka", order.get("food_items").getAsString());
    }

    @Test
    public void anEmptyCartPlacesNoOrder() {
        addItem(openItems(R.id.cafe2, 0, 0), 0, 0);
        click(activity.findViewById(R.id._ly_foodcart_menu_add_cart));
        View cart = shown(CartFragment.class).getView();
        click(row(cart.findViewById(R.id.recyclerView), 0).findViewById(R.id.foodcart_checkout_delete_icon));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Records the order count before submitting so the empty submit can be shown to add
        // nothing.
        int before = server.store.list("foodOrders").size();

        click(cart.findViewById(R.id.foodcart_checkout_submit));
        // An empty cart gives a toast and posts no order, and the cart screen stays.
        assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store.list("foodOrders").size());
        assertTrue(shown() instanceof CartFragment);
    }

    @Test
    public void leavingACafeWithItemsAsksBeforeEmptyingTheCart() {
        addItem(openItems(R.id.cafe1, 0, 1), 0, 0);
        // The first two back presses go from items to sub-categories to the cafe menu without
        // asking.
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        shown(FoodCartMenuFragment2.class);

        activity.onBackPressed();
        idle();
        // Leaving the cafe with items in the cart asks first; the negative button keeps both the
        // cafe screen and the cart.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shown() instanceof FoodCartMenuFragment2);
        assertEquals(1, activity.getCartItems().size());

        activity.onBackPressed();
        idle();
        // The positive button empties the cart and returns to the options screen.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        shown(FoodCartOptionsFragment.class);
        assertTrue(activity.getCartItems().isEmpty());
    }

    @Test
    public void historyListsThisWeeksOrdersAndOpensTheirLines() {
        // Item 0 of the third category, with plus pressed twice, orders 3 at Rs. 100 each for Rs.
        // 300.
        addItem(openItems(R.id.cafe3, 2, 0), 0, 2);
        click(activity.findViewById(R.id._ly_foodcart_menu_add_cart));
        click(shown(CartFragment.class).getView().findViewById(R.id.foodcart_checkout_submit));
        shown(FoodCartOptionsFragment.class);

        click(activity.findViewById(R.id.foodcart_history));
        shown(FoodcartHistoryFragment.class);
        RecyclerView orders = loadedList(R.id.recyclerView);
        // The seeded order of E1001 is older than the 7 days the list asks for.
        assertEquals(1, orders.getAdapter().getItemCount());
        // The only row is the order just placed, with its cafe name, total and the "3x Cookie"
        // description.
        View first = row(orders, 0);
        assertEquals("Subway", text(first, R.id.foodcart_history_cafe_name));
        assertEquals("Rs. 300/-", text(first, R.id.foodcart_history_total_price));
        assertEquals("3x Cookie", text(first, R.id.fooscart_history_description));

        click(first);
        View detail = shown(FoodCartDetailFragment.class).getView();
        RecyclerView lines = loadedList(R.id.recyclerView);
        assertEquals(1, lines.getAdapter().getItemCount());
        // The detail line shows its count as "3x " and the screen repeats the Rs. 300 total.
        assertEquals("3x ", text(row(lines, 0), R.id.tv_foodcart_menu_item_count));
        assertEquals("Rs. 300/-", text(detail, R.id.total_price));
        // The detail screen shows a non-empty order id for the order that was opened.
        assertFalse(text(detail, R.id.tv_foodcart_history_order_id).isEmpty());
    }
}
