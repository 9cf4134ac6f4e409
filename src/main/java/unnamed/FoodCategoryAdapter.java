/*
 * Lists food cart category titles in a RecyclerView. When a category row is tapped, it records the
 * title on FoodCartActivity and swaps a FoodCartMenuFragment into the food cart container.
 * onBindViewHolder stores each title as the tag of its row's offer layout and onClick reads it
 * back, so the tag, not the adapter position, carries the chosen category from bind to click.
 */
package unnamed;



import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.foodcart.FoodCartActivity;

import java.util.List;

public class FoodCategoryAdapter extends RecyclerView.Adapter<FoodCategoryAdapter.CategoryViewHolder> implements View.OnClickListener {

    public LayoutInflater inflater;
    public List<String> titles;
    public FragmentManager fragmentManager;
    public Context context;

    public FoodCategoryAdapter(Context context, List<String> titles,FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(context);
        this.titles = titles;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        String content = titles.get(position);

        holder.titleView.setText(content);
        // The tag is reset on every bind because holders are reused; a stale tag would open the
        // category the row showed before.
        holder.offerLayout.setTag(content);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_cafe_category_item,parent,false);

        CategoryViewHolder holder = new CategoryViewHolder(view);

        return holder;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder{

        public TextView titleView;
        public RelativeLayout offerLayout;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_offer_title);
            offerLayout = (RelativeLayout) itemView.findViewById(R.id.foodcart_offer_layout);
            // The adapter itself is the click listener, registered once per holder when the row is
            // created.
            offerLayout.setOnClickListener(FoodCategoryAdapter.this);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.foodcart_offer_layout:
               String data = (String) v.getTag();

                try {

                    // The context must be a FoodCartActivity; otherwise the cast fails, the
                    // exception is only printed and the current screen stays in place.
                    FoodCartMenuFragment cartMenuFragment = new FoodCartMenuFragment();

                    ((FoodCartActivity)context).setSelectedItemName(data);

                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.foodcart_container, cartMenuFragment);
                    // Adding the transaction to the back stack lets the back button return from
                    // the menu to the categories.
                    transaction.addToBackStack(null);
                    transaction.commit();

                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            default:break;
        }
    }
}
