/*
 * Lists the lines of an order in a RecyclerView, one row per HistoryDetailModel with its food
 * type, quantity and price, and never shows the row's delete icon. Each row's layout carries the
 * bound model and its position as view tags under R.id.item_model and R.id.item_position, so code
 * holding the view can read them back with getTag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.foodcart.HistoryDetailModel;

import java.util.List;

public class CheckoutAdapter extends RecyclerView.Adapter<CheckoutAdapter.CheckoutViewHolder> {


    public LayoutInflater inflater;

    public List<HistoryDetailModel> items;


    public CheckoutAdapter(Context context, List<HistoryDetailModel> items) {
        // One inflater is made from the constructor's context and reused for every row.
        this.inflater = LayoutInflater.from(context);
        this.items=items;
    }

    @Override
    public CheckoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.foodcart_checkout_item, parent, false);
        return new CheckoutViewHolder(view);
    }


    @Override
    public void onBindViewHolder(CheckoutViewHolder holder, int position) {
        HistoryDetailModel Item=items.get(position);
        holder.titleView.setText(Item.food_type );
        // A quantity of 2 is shown as 2x followed by a space.
        holder.countView.setText(String.valueOf(Item.food_quantity)+"x ");
        // A Food_Price of 150 is shown as Rs.150/-.
        holder.priceView.setText("Rs."+Item.Food_Price+"/-");

        holder.itemLayout.setTag(R.id.item_model, Item);
        // The stored position is the one at bind time and is not updated if rows move without
        // being rebound.
        holder.itemLayout.setTag(R.id.item_position, position);

        holder.deleteIcon.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CheckoutViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView countView;
        public TextView priceView;
        public LinearLayout itemLayout;
        public ImageView deleteIcon;
        public CheckoutViewHolder(View itemView) {
            super(itemView);
            this.titleView =  itemView.findViewById(R.id.tv_foodcart_menu_item_title);
            this.countView =  itemView.findViewById(R.id.tv_foodcart_menu_item_count);
            this.priceView =  itemView.findViewById(R.id.tv_foodcart_menu_item_price);
            this.itemLayout =  itemView.findViewById(R.id.foodcart_menu_layout);
            this.deleteIcon =  itemView.findViewById(R.id.foodcart_checkout_delete_icon);
        }

    }

}
