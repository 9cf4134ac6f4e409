/*
 * Shows a list of food-cart orders in a RecyclerView and opens a detail screen for the order a
 * user taps. Each bound row stores its HistoryModel as the tag of its item layout, and the adapter
 * itself is the click listener shared by all rows, so onClick recovers the order from the tapped
 * view and passes it to FoodCartDetailFragment through the FragmentManager given at construction.
 */
package unnamed;



import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.content.Context;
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
import h2h.telenor.toolkit.foodcart.HistoryModel;

import java.util.List;

public class FoodCartHistoryAdapter extends RecyclerView.Adapter<FoodCartHistoryAdapter.HistoryViewHolder> implements View.OnClickListener {
    public LayoutInflater inflater;
    /**
     * The caller's list is kept, not copied; getItemCount and binding read it directly, so it must
     * not change without the adapter being notified.
     */
    public List<HistoryModel> items;
    public Context context;
    public FragmentManager fragmentManager;

    public FoodCartHistoryAdapter (Context context, List<HistoryModel> historyModels, FragmentManager fragmentHost){
        this.inflater = LayoutInflater.from(context);
        this.items = historyModels;
        this.context=context;
        this.fragmentManager=fragmentHost;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {

        HistoryModel model = items.get(position);
        // cafe_id 1 and 5 have their own name and image; any other id, including unknown ones, is
        // shown as Subway.
        if (model.cafe_id == 1)
        {
            holder.cafeName.setText("bon appetit");
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.tandoori_small));
        }
        else if (model.cafe_id == 5){
            holder.cafeName.setText("Niddoo's");
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.niddoos__small));
        }
        else{
            holder.cafeName.setText("Subway");
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.subway_small));
        }

        // A price of 250 shows as "Rs. 250/-".
        holder.totalPrice.setText("Rs. "+model.price+"/-");
        holder.description.setText(model.food_items);
        holder.date.setText(model.order_time);
        holder.status.setText(model.status);
        // The tag carries the model to onClick, since the shared listener has no other way to know
        // which row was tapped.
        holder.itemLayout.setTag(model);
        holder.itemLayout.setOnClickListener(this);
    }

    @Override
    public FoodCartHistoryAdapter.HistoryViewHolder onCreateViewHolder (ViewGroup parent,int viewType){

        // Passing parent with attachToRoot false gives the row correct layout params while leaving
        // attachment to the RecyclerView.
        View view = this.inflater.inflate(R.layout.foodcart_history_listitem, parent, false);
        return new FoodCartHistoryAdapter.HistoryViewHolder(view);
    }
    @Override
    public int getItemCount(){
        return items.size();
    }

    @Override
    public void onClick(View view) {

        HistoryModel model = (HistoryModel) view.getTag();
        if (view.getId() == R.id.item_layout)
        {
            Fragment fragment= new FoodCartDetailFragment();
            Bundle bundle= new Bundle();
            // The order travels as a Serializable argument under the key "model".
            bundle.putSerializable("model",model);
            fragment.setArguments(bundle);
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.foodcart_container, fragment);
            // Adding the replacement to the back stack lets Back return to the history list.
            fragmentTransaction.addToBackStack((String)null);
            fragmentTransaction.commit();

        }
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Views are found once per holder, so rebinding a recycled row does no lookups.
         */
        public TextView cafeName,totalPrice,description,date,status;
        public ImageView image;
        public LinearLayout itemLayout;



        public HistoryViewHolder (View itemView)
        {
            super(itemView);
            cafeName = itemView.findViewById(R.id.foodcart_history_cafe_name);
            totalPrice= itemView.findViewById(R.id.foodcart_history_total_price);
            description=itemView.findViewById(R.id.fooscart_history_description);
            date = itemView.findViewById(R.id.foodcart_history_date);
            status= itemView.findViewById(R.id.foodcart_history_status);
            image= itemView.findViewById(R.id.foodcart_history_image);
            itemLayout= itemView.findViewById(R.id.item_layout);
        }
    }
}
