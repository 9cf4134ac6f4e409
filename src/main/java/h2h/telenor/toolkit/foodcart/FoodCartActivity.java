/*
 * Hosts the food cart screen and holds the state its fragments share: the menu list, the cart
 * list, and the chosen tab, category, sub-category and item, all reached through public fields or
 * getters and setters. On creation it checks SplashActivity.splashShown. If that is false, it logs
 * a RE_INIT_APP analytics event, starts the splash screen and finishes; otherwise it shows the
 * layout and places FoodCartOptionsFragment in the container. Back presses, from the device or the
 * toolbar icon, walk the fragment back stack, asking before a pop that would leave with a
 * non-empty cart, which is then cleared.
 */
package h2h.telenor.toolkit.foodcart;


import androidx.fragment.app.FragmentTransaction;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.main.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.FoodCartOptionsFragment;

public class FoodCartActivity extends AppCompatActivity {
    /**
     * The setters replace these lists outright, so code holding an older reference keeps the old
     * list. The back handler clears whichever list cartItems points to at that moment.
     */
    public List<MenuModel> menuItems = new ArrayList<MenuModel>();
    public List<MenuModel> cartItems = new ArrayList<MenuModel>();
    public int selectedTab = 0;
    /**
     * The selection strings start empty rather than null, so readers can call string methods on
     * them before anything is chosen.
     */
    public String selectedCategory = "";
    public String selectedSubCategory = "";
    public String selectedItemName = "";
    public String selectedItemCategory = "";

    public void setSelectedItemName(String item) {
        selectedItemName = item;
    }

    public void setMenuItems(List <MenuModel> item) {
        menuItems = item;
    }
    /**
     * Uses replace, so any fragment already in foodcart_container is removed. There is no
     * addToBackStack call, so this first screen adds no back-stack entry. Exceptions, such as a
     * commit after state is saved, are printed and swallowed, leaving the container as it was.
     */
    public final void callTabFragments() {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.replace(R.id.foodcart_container, new FoodCartOptionsFragment());
            fragmentTransaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There are three cases by the value from getBackStackEntryCount(). For 0, the default back handling runs. For 1
     * with a non-empty cart, the user is asked first, because continuing empties the cart.
     * Otherwise popBackStackImmediate() runs without asking.
     */
    public void onBackPressed () {
        int backStackEntry = getSupportFragmentManager().getBackStackEntryCount();

        if (backStackEntry == 0)
        {
            super.onBackPressed();
        }
        else if (backStackEntry == 1 && cartItems.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FoodCartActivity.this);
            builder.setMessage("Are you sure to continue? \n Your cart items will be removed on continue.");
            builder.setTitle("Confirmation");
            builder.setCancelable(true);
            // Only Continue pops and clears the cart. Cancel, or dismissing the cancelable dialog,
            // leaves both the back stack and the cart untouched.
            builder.setPositiveButton("Continue",
                    new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int id) {
                            // The pop runs immediately and the cart is cleared right after, so the
                            // earlier screen shows with an empty cart.
                            getSupportFragmentManager().popBackStackImmediate();
                            cartItems.clear();
                        }
                    });
            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            dialog.cancel();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
        } else {
            // Covers a count of 1 with an empty cart and any count above 1, popping one entry with
            // no prompt; for example, a count of 2 pops straight back to a count of 1.
            getSupportFragmentManager().popBackStackImmediate();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            if (!SplashActivity.splashShown) {

                Intent intent = new Intent(this, SplashActivity.class);
                System.out.println("system killed app, going back to main");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle  = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Re-initialzed App");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "FoodCartActivity");
                firebaseAnalytics.logEvent("RE_INIT_APP", bundle);

                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing SplashActivity
                // in the task instead of stacking a second splash screen on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                // Returning here skips setContentView and the fragment setup, so nothing is built
                // for an activity that is already finishing.
                return;
            }
        }catch (Exception e)
        {
            // A failure in the flag check or the analytics call is only printed, and setup
            // continues with the normal layout.
            e.printStackTrace();
        }


        setContentView(R.layout.activity_food_cart);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        // Sends the toolbar's back icon through onBackPressed, so it follows the same back-stack
        // and cart-prompt rules as the device back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        callTabFragments();

    }

    public String getSelectedCategory(){
        return selectedCategory;
    }
    public void setSelectedCategory(String category){
        selectedCategory = category;
    }
    public void setSelectedItemCategory(String category){
        selectedItemCategory = category;
    }
    public void setCartItems(List <MenuModel> item){
        cartItems = item;
    }
    public String getSelectedItemCategory(){
        return selectedItemCategory;
    }
    public List <MenuModel> getCartItems(){
        return cartItems;
    }

    public void resetItemName(String groupId)
    {
    }

    public String getSelectedItemName() {
       return selectedItemName;
    }


    public List <MenuModel> getMenuItems() {
        return menuItems;
    }

    public void setSelectedSubCategory(String subcategory) {
        selectedSubCategory = subcategory;
    }

    public String getSelectedSubCategory() {
        return selectedSubCategory;
    }
}
