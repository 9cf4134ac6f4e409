/*
 * Lets the user change the quantity of one cart item and save it back to the host
 * FoodCartActivity. The item and its index arrive as the arguments "itemModel" and "position", and
 * bindViews displays them. Plus and minus change item.quantity and redraw the total. Submit
 * replaces the entry at that index in the activity's cart and pops the back stack.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.foodcart.FoodCartActivity;
import h2h.telenor.toolkit.foodcart.MenuModel;

import java.util.List;

public class FoodCartAddFragment2 extends Fragment implements View.OnClickListener{

    public View rootView;
    public TextView titleText, priceText, quantityText, totalText;
    public ImageView minusButton, plusButton;
    public ImageButton submitButton;
    public MenuModel item;
    public int position;
    public List<MenuModel> cartItems;

    public FoodCartAddFragment2() {
        // Required empty public constructor
    }


    /**
     * Empty, because bindViews already registers the listeners.
     */
    public final void setupListeners() {
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_add_cart_minus :
                // The total is recomputed as quantity times price. For example, quantity 3 at
                // price 50 becomes 2 with a total of 100 after one tap. This step is skipped while
                // the quantity text equals "1".
                if (!(quantityText.getText().equals("1"))) {
                    item.quantity = item.quantity - 1;
                    quantityText.setText(String.valueOf(item.quantity));
                    totalText.setText(String.valueOf(item.quantity * item.price));
                }
                break;
            case R.id.btn_add_cart_plus :
                item.quantity = item.quantity + 1;
                quantityText.setText(String.valueOf(item.quantity));
                totalText.setText(String.valueOf(item.quantity * item.price));
                break;
            case R.id.btn_add_cart_submit :
                // Removing and then adding at the same index puts the edited item back in its
                // original place and keeps the list size unchanged. The position must still be
                // valid in the activity's list, or remove throws.
                cartItems = ((FoodCartActivity)getActivity()).getCartItems();
                cartItems.remove(position);
                cartItems.add(position, item);
                ((FoodCartActivity)getActivity()).setCartItems(cartItems);
                this.getFragmentManager().popBackStackImmediate();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.foodcart_add_cart, container , false);
        bindViews();
        setupListeners();
        return rootView;
    }

    public final void bindViews() {
        titleText = (TextView) rootView.findViewById(R.id.tv_add_cart_title);
        priceText = (TextView) rootView.findViewById(R.id.tv_add_cart_price);
        quantityText = (TextView) rootView.findViewById(R.id.tv_add_cart_quantity);
        totalText = (TextView) rootView.findViewById(R.id.tv_add_cart_total);
        minusButton = (ImageView) rootView.findViewById(R.id.btn_add_cart_minus);
        plusButton = (ImageView) rootView.findViewById(R.id.btn_add_cart_plus);
        submitButton = (ImageButton) rootView.findViewById(R.id.btn_add_cart_submit);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The arguments must hold a serialized MenuModel and the position. If no arguments were
        // set, getArguments() returns null and binding fails.
        item = (MenuModel) getArguments().getSerializable("itemModel");
        position = getArguments().getInt("position");
        titleText.setText(item.food_type);
        priceText.setText(String.valueOf(item.price));
        quantityText.setText(String.valueOf(item.quantity));
        totalText.setText(String.valueOf(item.quantity*item.price));
    }

}
