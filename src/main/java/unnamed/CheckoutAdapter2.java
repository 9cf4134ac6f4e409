/*
 * Shows each cart item as a list row with its food type, quantity and line total. The adapter is
 * the click listener for every row's layout and delete icon. Binding stores the row's model and
 * position in view tags, and onClick reads them back to tell rows apart. A delete tap asks for
 * confirmation, then removes the item through CartFragment and redraws every row. A row tap opens
 * FoodCartAddFragment2 for that item, using the supplied FragmentManager.
 */
package unnamed;



import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.foodcart.MenuModel;

import java.util.List;

public class CheckoutAdapter2 extends RecyclerView.Adapter<CheckoutAdapter2.ItemHolder> implements
        View.OnClickListener, View.OnLongClickListener
{
    public LayoutInflater inflater;
    public List<MenuModel> items;
    public Context context;
    /**
     * Used only to open the edit screen when a row is tapped.
     */
    public FragmentManager transactionProvider;

    public CheckoutAdapter2(Context context, List<MenuModel> items,
                           FragmentManager parentFragmentManager)
    {
        this.inflater=LayoutInflater.from(context);
        this.items=items;
        this.context=context;
        this.transactionProvider=parentFragmentManager;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        MenuModel model=items.get(position);
        holder.titleView.setText(model.food_type);
        holder.countView.setText(String.valueOf(model.quantity)+"x ");
        // The line total is unit price times quantity, so price 120 with quantity 3 shows
        // "Rs.360/-" when both are whole numbers.
        holder.priceView.setText("Rs."+ (model.price*model.quantity)+"/-");

        // Keyed tags let the layout carry both the model and the position at once, and the row-tap
        // branch of onClick reads both back.
        holder.menuLayout.setTag(R.id.item_model,model);
        holder.menuLayout.setTag(R.id.item_position,position);
        // The delete icon needs only the position, so it uses the plain unkeyed tag; the delete
        // branch of onClick unboxes it back to an int.
        holder.deleteIcon.setTag(position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.foodcart_checkout_item,parent,false);
        return new ItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch(id)
        {
            case R.id.foodcart_checkout_delete_icon:
            // Declared final so the "Yes" listener below can capture it; it is the position from
            // the most recent bind of this row.
            final int position=(int) view.getTag();
            AlertDialog.Builder builder=new AlertDialog.Builder(context);
            builder.setMessage("Are you sure to remove selected item?");
            builder.setTitle("Confirmation");
            builder.setCancelable(true);

            builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removal runs only on "Yes", after the dialog has captured the position.
                    CartFragment.removeItem(position);
                    dialog.cancel();
                    // A full refresh rebinds every row, so each row's position tag matches the
                    // list again after the removal shifts later items up.
                    notifyDataSetChanged();
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog=builder.create();
            alertDialog.show();
            break;

            case R.id.foodcart_menu_layout:
                MenuModel model=(MenuModel)view.getTag(R.id.item_model);
                // This is the position stored at bind time, passed on so the edit screen knows
                // which cart entry it is editing.
                int p=(int)view.getTag(R.id.item_position);

                try{
                    FragmentTransaction transaction;
                    // The model and position travel to the new fragment as arguments rather than
                    // through shared fields.
                    Fragment fragment=new FoodCartAddFragment2();
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("itemModel",model);
                    bundle.putInt("position",p);
                    fragment.setArguments(bundle);
                    transaction=transactionProvider.beginTransaction();
                    transaction.replace(R.id.foodcart_container,fragment);
                    // Adding to the back stack lets the back button return from the edit screen to
                    // this checkout list.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }catch(Exception e)
                {
                    // Any exception from building or committing the transaction is printed and
                    // dropped, so the checkout screen simply stays in place.
                    e.printStackTrace();
                }


                break;
        }

    }

    @Override
    public boolean onLongClick(View view) {
        view.getId();
        // Returning false leaves the long press unconsumed, so normal handling continues.
        return false;
    }

    /**
     * Looks up the row's views once per holder and registers the outer adapter as their click
     * listener, so onClick handles every row and tells the targets apart by view id.
     */
    public class ItemHolder extends RecyclerView.ViewHolder
    {
        public TextView titleView,countView,priceView;
        public ImageView deleteIcon;
        public LinearLayout menuLayout;
        public ItemHolder(View itemView) {
            super(itemView);

            titleView=(TextView)itemView.findViewById(R.id.tv_foodcart_menu_item_title);
            countView=(TextView) itemView.findViewById(R.id.tv_foodcart_menu_item_count);
            priceView=(TextView) itemView.findViewById(R.id.tv_foodcart_menu_item_price);
            menuLayout=(LinearLayout)itemView.findViewById(R.id.foodcart_menu_layout);
            menuLayout.setOnClickListener(CheckoutAdapter2.this);
            deleteIcon=(ImageView)itemView.findViewById(R.id.foodcart_checkout_delete_icon);
            deleteIcon.setOnClickListener(CheckoutAdapter2.this);
        }
    }
}
