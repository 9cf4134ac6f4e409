/*
 * Shows one menu item taken from the "itemModel" Serializable argument and lets the user change
 * its quantity, keeping the shown quantity and total in step with the model. On submit it appends
 * the item to the hosting FoodCartActivity's cart and pops the back stack. onCreateView inflates
 * the layout into v before bindViews reads views from it, and the arguments must carry the item
 * before the fragment is shown.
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
import androidx.fragment.app.FragmentManager;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.foodcart.FoodCartActivity;
import h2h.telenor.toolkit.foodcart.MenuModel;

import java.util.List;

public class FoodCartAddFragment extends Fragment implements View.OnClickListener
{
    public View v;
    public TextView tv_title,tv_price,tv_quantity,tv_total,tv_des;
    public ImageView btn_plus,btn_minus;
    public ImageButton btn_submit;
    public MenuModel model;
    public FoodCartAddFragment()
    {

    }
    public final void bindViews()
    {
        tv_title=(TextView)v.findViewById(R.id.tv_add_cart_title);
        tv_des=(TextView)v.findViewById(R.id.tv_add_cart_description);
        tv_price=(TextView)v.findViewById(R.id.tv_add_cart_price) ;
        tv_quantity=(TextView)v.findViewById(R.id.tv_add_cart_quantity);
        tv_total =(TextView)v.findViewById(R.id.tv_add_cart_total) ;
        btn_minus=(ImageView)v.findViewById(R.id.btn_add_cart_minus);
        btn_plus=(ImageView)v.findViewById(R.id.btn_add_cart_plus) ;
        btn_submit=(ImageButton)v.findViewById(R.id.btn_add_cart_submit) ;
        btn_minus.setOnClickListener(this);
        btn_plus.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // The buttons edit this model in place, so the object added to the cart carries the chosen
        // quantity.
        model=(MenuModel)getArguments().getSerializable("itemModel");
        tv_title.setText(model.food_type);
        tv_price.setText("Rs. "+String.valueOf(model.price)+"/-");
        tv_quantity.setText(String.valueOf(model.quantity));
        // The total is quantity times unit price; for example, quantity 2 at price 150 shows 300
        // between "Rs. " and "/-".
        tv_total.setText("Rs. "+String.valueOf(model.quantity*model.price)+"/-");
        // The description view is shown only when the item has non-empty text; otherwise it keeps
        // the visibility set in the layout.
        if(!model.food_description.equals("")){
            tv_des.setVisibility(View.VISIBLE);
            tv_des.setText(model.food_description);
        }


    }

    public final void initDefaults()
    {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_add_cart_minus:
                // Decrements only while the displayed quantity differs from "1", so the minus
                // button stops at one.
                if(!tv_quantity.getText().equals("1")) {
                    model.quantity--;
                    tv_quantity.setText(String.valueOf(model.quantity));
                    tv_total.setText("Rs. "+String.valueOf(model.quantity*model.price)+"/-");
                }
                break;
            case R.id.btn_add_cart_plus: model.quantity++;
                tv_quantity.setText(String.valueOf(model.quantity));
                tv_total.setText("Rs. "+String.valueOf(model.quantity*model.price)+"/-");
                break;
            case R.id.btn_add_cart_submit:
                // The activity's list is fetched, extended with this item, and handed back through
                // setCartItems.
                List<MenuModel> itemsToProcess=((FoodCartActivity)getActivity()).getCartItems();
                itemsToProcess.add(model);
                ((FoodCartActivity)getActivity()).setCartItems(itemsToProcess);
                FragmentManager manager=getFragmentManager();
                // With more than four entries on the back stack, two are popped instead of one;
                // for example, five entries leave three.
                if(manager.getBackStackEntryCount()>4){
                    manager.popBackStack();
                }
                manager.popBackStack();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.foodcart_add_cart,container,false);
        bindViews();
        initDefaults();
        return v;
    }
}
