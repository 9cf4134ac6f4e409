/*
 * Backs an expandable list of sandwich option categories. Each group map carries a category name
 * and an is_checked flag, and each child map carries an option name and its own is_checked flag.
 * Child and group checkbox listeners update those flags in place and keep five per-category name
 * lists in step with them; bread, cheese and toast accept one option each, and picking one closes
 * that group and opens the next. The group and child data are static and are republished to
 * SharedSurveyState. When the next button is clicked, isSelectionValid checks the lists for the
 * current sub category, the joined names are written onto the shared menu item, and
 * FoodCartAddFragment replaces the container.
 */
package unnamed;


import androidx.fragment.app.FragmentTransaction;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.foodcart.FoodCartActivity;
import h2h.telenor.toolkit.foodcart.FragmentSubwayOptions;
import h2h.telenor.toolkit.foodcart.MenuModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubwayOptionsAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    
    /**
     * Serves as the context for inflating, toasts and dialogs, and is cast to FoodCartActivity in
     * onClick, so it must be that activity for the next button to work.
     */
    public Activity activity;
    public LayoutInflater inflater;
    
    /**
     * Static, so every adapter shares one group list and each new adapter replaces it; each map is
     * read for "category_name" and "is_checked", whose value is "YES" or "NO" compared ignoring
     * case.
     */
    public static ArrayList<HashMap<String, String>> groupData;
    /**
     * Children per group, indexed the same way as groupData; each child map is read for
     * "sub_category_name" and "is_checked", and "is_checked" must be present or the
     * equalsIgnoreCase calls throw NullPointerException.
     */
    public static ArrayList<ArrayList<HashMap<String, String>>> childrenData;
    
    /**
     * Holds whichever child map getChildView bound most recently; it is overwritten on every child
     * bind.
     */
    public HashMap<String, String> selectedChild;
    
    /**
     * Used only to swap FoodCartAddFragment into the container after a valid selection.
     */
    public FragmentManager fragmentHost;
    
    /**
     * Needed so a completed single-choice group can be collapsed and the following group expanded
     * from inside a child listener.
     */
    public ExpandableListView listView;
    
    /**
     * Scratch counter: each child click path resets it to 0 and then recounts the group's ticked
     * children to decide the group's own tick.
     */
    public int checkedCount = 0;
    /**
     * Scratch counter for the single-choice check; every path through that check sets it back to
     * 0, so it is 0 whenever a click starts.
     */
    public int selectedCount = 0;
    
    /**
     * Ticked option names per category, in tick order; onClick joins them with ", " and
     * isSelectionValid tests each for emptiness. List.remove drops only the first equal name.
     */
    public List<String> breadSelections = new ArrayList<String>();
    public List<String> cheeseSelections = new ArrayList<String>();
    public List<String> toastSelections = new ArrayList<String>();
    public List<String> sauceSelections = new ArrayList<String>();
    public List<String> veggieSelections = new ArrayList<String>();
    
    /**
     * Set by isSelectionValid to the message for the first empty required list, and only
     * meaningful right after it returns false.
     */
    public String errorMessage;
    
    /**
     * Writes the data into the static fields, so constructing a second adapter changes the data
     * seen by the first.
     */
    public SubwayOptionsAdapter(Activity act, ArrayList<HashMap<String, String>> grpData, ArrayList<ArrayList<HashMap<String, String>>> chldData, ExpandableListView expandableListView, FragmentManager fragHost) {
        groupData = grpData;
        childrenData = chldData;
        activity = act;
        listView = expandableListView;
        fragmentHost = fragHost;
        // Obtains the layout inflater from the activity's system services, so rows are inflated
        // with the activity's theme.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }
    
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        
        // Each bind overwrites selectedChild with this child's map.
        selectedChild = childrenData.get(groupPosition).get(childPosition);
        
        final ChildViewHolder viewHolder ;
        
        // View holder pattern: sub-views are looked up once per inflated row and cached in the
        // tag, so a recycled convertView skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.foodcart_subway_options_child_item, null);
            viewHolder = new ChildViewHolder();
            viewHolder.label = convertView.findViewById(R.id.tvSubCategoryName);
            viewHolder.checkBox = convertView.findViewById(R.id.cbSubCategory);
            View viewDivider = convertView.findViewById(R.id.viewDivider);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        
        // The tick is set from the child's stored flag on every bind, because a recycled row would
        // otherwise keep the previous child's tick.
        if (childrenData.get(groupPosition).get(childPosition).get("is_checked").equalsIgnoreCase("YES")) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        notifyDataSetChanged();
        
        String TrimCatName = selectedChild.get("sub_category_name");
        viewHolder.label.setText(TrimCatName);
        
        // A new listener is attached on each bind so it captures this row's groupPosition and
        // childPosition, replacing the one left on a recycled view.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                // isChecked reports the state after the tap has toggled the box, so true means the
                // user has just ticked it.
                if (viewHolder.checkBox.isChecked()) {
                    
                    // Bread, cheese and toast are single-choice; every other category goes to the
                    // multi-choice branch below.
                    if (groupData.get(groupPosition).get("category_name").equalsIgnoreCase("bread") || groupData.get(groupPosition).get("category_name").equalsIgnoreCase("cheese") || groupData.get(groupPosition).get("category_name").equalsIgnoreCase("toast")) {
                        
                        // these categories allow a single selection only
                        if (selectedCount <= 1) {
                            checkedCount = 0;
                            selectedCount = 0;
                            boolean isChecked = false;
                            // Looks for any child in the group that is already ticked, before this
                            // one is stored, and stops at the first match; a match means the group
                            // already has its single choice.
                            for (int k = 0; k < childrenData.get(groupPosition).size(); k++) {
                                if (childrenData.get(groupPosition).get(k).get("is_checked").equalsIgnoreCase("YES")) {
                                    selectedCount++;
                                    isChecked = true;
                                    break;
                                }
                            }
                            // Example: in a bread group of 3 with nothing ticked, tapping the
                            // second option finds no match, stores YES for it, adds its name to
                            // breadSelections, then closes bread and opens the next group. Tapping
                            // another bread option afterwards finds the first match and shows the
                            // toast instead.
                            if (!isChecked) {
                                
                                childrenData.get(groupPosition).get(childPosition).put("is_checked", "YES");
                                
                                if (groupData.get(groupPosition).get("category_name").equalsIgnoreCase("bread")) {
                                    breadSelections.add(childrenData.get(groupPosition).get(childPosition).get("sub_category_name"));
                                } else if (groupData.get(groupPosition).get("category_name").equalsIgnoreCase("cheese")) {
                                    cheeseSelections.add(childrenData.get(groupPosition).get(childPosition).get("sub_category_name"));
                                } else if (groupData.get(groupPosition).get("category_name").equalsIgnoreCase("toast")) {
                                    toastSelections.add(childrenData.get(groupPosition).get(childPosition).get("sub_category_name"));
                                }
                                
                                SubwayOptionsAdapter.this.notifyDataSetChanged();
                                listView.collapseGroup(groupPosition);
                                // Expands the group at the next position with animation so the
                                // user moves straight on to the next category.
                                listView.expandGroup(groupPosition + 1, true);
                                
                                selectedCount = 0;
                            } else {
                                selectedCount = 0;
                                // Rejected: the child's flag stays NO and the lists are unchanged.
                                // The notifyDataSetChanged at the end of the listener rebinds the
                                // row from that flag.
                                Toast.makeText(activity, "You cannot select more than 1 " + groupData.get(groupPosition).get("category_name"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            selectedCount = 0;
                            Toast.makeText(activity, "You cannot select more than 1 " + groupData.get(groupPosition).get("category_name"), Toast.LENGTH_SHORT).show();
                        }
                        
                    } else {
                        // Multi-choice categories store the tick directly. Only sauce and veggies
                        // have a list, so ticks in any other category change only the flag.
                        checkedCount = 0;
                        childrenData.get(groupPosition).get(childPosition).put("is_checked", "YES");
                        
                        if (groupData.get(groupPosition).get("category_name").equalsIgnoreCase("sauce")) {
                            sauceSelections.add(childrenData.get(groupPosition).get(childPosition).get("sub_category_name"));
                        } else if (groupData.get(groupPosition).get("category_name").equalsIgnoreCase("veggies")) {
                            veggieSelections.add(childrenData.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        SubwayOptionsAdapter.this.notifyDataSetChanged();
                    }
                    
                } else {
                    // An untick clears the flag and removes the name from whichever of the five
                    // lists matches the category.
                    checkedCount = 0;
                    childrenData.get(groupPosition).get(childPosition).put("is_checked", "NO");
                    
                    if (groupData.get(groupPosition).get("category_name").equalsIgnoreCase("sauce")) {
                        sauceSelections.remove(childrenData.get(groupPosition).get(childPosition).get("sub_category_name"));
                    } else if (groupData.get(groupPosition).get("category_name").equalsIgnoreCase("veggies")) {
                        veggieSelections.remove(childrenData.get(groupPosition).get(childPosition).get("sub_category_name"));
                    } else if (groupData.get(groupPosition).get("category_name").equalsIgnoreCase("bread")) {
                        breadSelections.remove(childrenData.get(groupPosition).get(childPosition).get("sub_category_name"));
                    } else if (groupData.get(groupPosition).get("category_name").equalsIgnoreCase("cheese")) {
                        cheeseSelections.remove(childrenData.get(groupPosition).get(childPosition).get("sub_category_name"));
                    } else if (groupData.get(groupPosition).get("category_name").equalsIgnoreCase("toast")) {
                        toastSelections.remove(childrenData.get(groupPosition).get(childPosition).get("sub_category_name"));
                    }
                    
                    SubwayOptionsAdapter.this.notifyDataSetChanged();
                }
                
                // Recounts from the stored flags. Example: a veggies group with 4 options all
                // ticked gives 4 == 4, so the group becomes YES; unticking one gives 3, so the
                // group becomes NO.
                for (int i = 0; i < childrenData.get(groupPosition).size(); i++) {
                    if (childrenData.get(groupPosition).get(i).get("is_checked").equalsIgnoreCase("YES")) {
                        checkedCount++;
                    }
                }
                if (checkedCount == childrenData.get(groupPosition).size()) {
                    groupData.get(groupPosition).put("is_checked", "YES");
                } else {
                    groupData.get(groupPosition).put("is_checked", "NO");
                }
                SubwayOptionsAdapter.this.notifyDataSetChanged();
                // Hands the same list references to SharedSurveyState, so code reading those
                // fields sees every later change too.
                SharedSurveyState.childrenData = childrenData;
                SharedSurveyState.groupData = groupData;
            }
        });
        
        return convertView;
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        // Relies on childrenData having an entry for every group index in groupData.
        return childrenData.get(groupPosition).size();
    }
    
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }
    
    @Override
    public int getGroupCount() {
        return groupData.size();
    }
    
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }
    
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        
        final GroupViewHolder viewHolder ;
        
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.foodcart_subway_options_parent_item, null);
            viewHolder = new GroupViewHolder();
            
            viewHolder.label = convertView.findViewById(R.id.tvMainCategoryName);
            viewHolder.checkBox = convertView.findViewById(R.id.cbMainCategory);
            viewHolder.arrowIcon = convertView.findViewById(R.id.ivCategory);
            
            convertView.setTag(viewHolder);
            
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        
        // The arrow icon points one way at 270 degrees when the group is open and the other way at
        // 90 degrees when it is closed.
        if (isExpanded) {
            viewHolder.arrowIcon.setRotation(270);
        } else {
            viewHolder.arrowIcon.setRotation(90);
        }
        
        // As with children, the group tick comes from the stored flag on every bind.
        if (groupData.get(groupPosition).get("is_checked").equalsIgnoreCase("YES")) {
            viewHolder.checkBox.setChecked(true);
            
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        notifyDataSetChanged();
        
        // The group tick sets every child to the same state and updates the selection lists used by
        // isSelectionValid to match. Single-choice categories with several options cannot be ticked whole.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gets the list tracked for this category, which is null for categories other than
                // the five named ones.
                List<String> selections = selectionsFor(groupPosition);
                if (viewHolder.checkBox.isChecked()) {
                    String categoryName = groupData.get(groupPosition).get("category_name");
                    // Example: a bread group with 3 options cannot be ticked as a whole, and the
                    // box is reset to unticked; a bread group with a single option can be.
                    if ((categoryName.equalsIgnoreCase("bread") || categoryName.equalsIgnoreCase("cheese") || categoryName.equalsIgnoreCase("toast")) && childrenData.get(groupPosition).size() > 1) {
                        viewHolder.checkBox.setChecked(false);
                        Toast.makeText(activity, "You cannot select more than 1 " + categoryName, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    groupData.get(groupPosition).put("is_checked", "YES");
                    
                    for (int i = 0; i < childrenData.get(groupPosition).size(); i++) {
                        HashMap<String, String> child = childrenData.get(groupPosition).get(i);
                        // Only options not already ticked are added, which keeps duplicates out.
                        // Example: sauce with 3 options, 1 already ticked, adds 2 names and ends
                        // with 3.
                        if (selections != null && !child.get("is_checked").equalsIgnoreCase("YES")) {
                            selections.add(child.get("sub_category_name"));
                        }
                        child.put("is_checked", "YES");
                    }
                    
                } else {
                    groupData.get(groupPosition).put("is_checked", "NO");
                    
                    for (int h = 0; h < childrenData.get(groupPosition).size(); h++) {
                        HashMap<String, String> child = childrenData.get(groupPosition).get(h);
                        // Mirrors the tick path: only names that were ticked are removed, so each
                        // removal pairs with an earlier add.
                        if (selections != null && child.get("is_checked").equalsIgnoreCase("YES")) {
                            selections.remove(child.get("sub_category_name"));
                        }
                        child.put("is_checked", "NO");
                    }
                }
                
                // Rebinds the rows so the children show the flags just written.
                SubwayOptionsAdapter.this.notifyDataSetChanged();
            }
        });
        // Republished on every group bind as well as on child clicks.
        SharedSurveyState.childrenData = childrenData;
        SharedSurveyState.groupData = groupData;
        // The header reads "Choose " followed by the category name passed through
        // LabelFormatter.format.
        viewHolder.label.setText("Choose " + LabelFormatter.format(groupData.get(groupPosition).get("category_name")));
        
        return convertView;
    }
    
    @Override
    public boolean hasStableIds() {
        return false;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so the list delivers no child clicks; ticks reach the
        // adapter only through the checkbox listeners set in getChildView.
        return false;
    }
    
    @Override
    public void onGroupExpanded(int groupPosition) {
        // Writes the expanded category name to standard output before the base handling runs.
        System.out.println(groupData.get(groupPosition).get("category_name") + " -> Expanded");
        super.onGroupExpanded(groupPosition);
    }
    
    @Override
    public void onGroupCollapsed(int groupPosition) {
        System.out.println(groupData.get(groupPosition).get("category_name") + " -> Collapsed");
        super.onGroupCollapsed(groupPosition);
    }
    
    /**
     * Caches a child row's label and checkbox in the row's tag.
     */
    public class ChildViewHolder {
        public TextView label;
        public CheckBox checkBox;
    }
    
    /**
     * Caches a group row's label, checkbox and arrow icon in the row's tag.
     */
    public class GroupViewHolder {
        public TextView label;
        public CheckBox checkBox;
        public ImageView arrowIcon;
    }
    
    /**
     * For "subs", all five lists must be non-empty, checked in the order bread, cheese, toast,
     * sauce, veggies; any other category needs only cheese, sauce and veggies. Example: a sub with
     * bread and cheese but no toast returns false with "Please choose toast", even if sauce is
     * also empty.
     */
    public final boolean isSelectionValid(String category) {
        if (category.equalsIgnoreCase("subs")) {
            if (breadSelections.size() == 0) {
                errorMessage = "Please choose bread";
                return false;
            } else if (cheeseSelections.size() == 0) {
                errorMessage = "Please choose cheese";
                return false;
            } else if (toastSelections.size() == 0) {
                errorMessage = "Please choose toast";
                return false;
            } else if (sauceSelections.size() == 0) {
                errorMessage = "Please choose sauce";
                return false;
            } else if (veggieSelections.size() == 0) {
                errorMessage = "Please choose veggies";
                return false;
            } else {
                return true;
            }
        } else {
            if (cheeseSelections.size() == 0) {
                errorMessage = "Please choose cheese";
                return false;
            } else if (sauceSelections.size() == 0) {
                errorMessage = "Please choose sauce";
                return false;
            } else if (veggieSelections.size() == 0) {
                errorMessage = "Please choose veggies";
                return false;
            } else {
                return true;
            }
        }
    }
    
    @Override
    public void onClick(View view) {
        
        switch (view.getId()) {
            case R.id.btn_subway_options_next:
                
                // The cast sits outside the try, so an activity of another type throws here rather
                // than being caught below.
                String category = ((FoodCartActivity) activity).getSelectedSubCategory().toString();
                // The menu item comes from a static field on FragmentSubwayOptions and must be set
                // before the button is clicked, or the setters below throw inside the try.
                MenuModel menuModel = FragmentSubwayOptions.menuItem;
                
                try {
                    if (((FoodCartActivity) activity).getSelectedSubCategory().equalsIgnoreCase("subs")) {
                        if (isSelectionValid(((FoodCartActivity) activity).getSelectedSubCategory().toString())) {
                            // Example: breadSelections ["White", "Brown"] becomes "White, Brown".
                            String breads = TextUtils.join(", ", breadSelections);
                            menuModel.setBread(breads);
                            
                            String cheeses = TextUtils.join(", ", cheeseSelections);
                            menuModel.setCheese(cheeses);
                            
                            String toast = TextUtils.join(", ", toastSelections);
                            menuModel.setToasted(toast);
                            
                            String sauces = TextUtils.join(", ", sauceSelections);
                            menuModel.setSauces(sauces);
                            
                            String veggies = TextUtils.join(", ", veggieSelections);
                            menuModel.setVegies(veggies);
                            
                        } else {
                            // On failure the dialog names the first missing category and the
                            // method returns without changing the menu item or navigating.
                            showErrorDialog(errorMessage);
                            return;
                        }
                    } else {
                        if (isSelectionValid(((FoodCartActivity) activity).getSelectedSubCategory().toString())) {
                            String cheeses = TextUtils.join(", ", cheeseSelections);
                            menuModel.setCheese(cheeses);
                            
                            String sauces = TextUtils.join(", ", sauceSelections);
                            menuModel.setSauces(sauces);
                            
                            String veggies = TextUtils.join(", ", veggieSelections);
                            menuModel.setVegies(veggies);
                            
                        } else {
                            showErrorDialog(errorMessage);
                            return;
                        }
                    }
                    
                    // The add fragment receives the completed menu item as the serializable
                    // argument "itemModel".
                    Fragment fragment = new FoodCartAddFragment();
                    
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("itemModel", menuModel);
                    
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = fragmentHost.beginTransaction();
                    fragmentTransaction.replace(R.id.foodcart_container, fragment);
                    // Adding to the back stack means pressing back returns to this options screen.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    
                } catch (Exception e) {
                    // Any exception in the try is printed and swallowed, so the click then does
                    // nothing further.
                    e.printStackTrace();
                }
                break;
        }
    }
    
    /**
     * Returns the live list for the group's category so callers mutate it directly, or null when
     * the category is not one of the five tracked names.
     */
    private List<String> selectionsFor(int groupPosition) {
        String name = groupData.get(groupPosition).get("category_name");
        if (name.equalsIgnoreCase("bread")) return breadSelections;
        if (name.equalsIgnoreCase("cheese")) return cheeseSelections;
        if (name.equalsIgnoreCase("toast")) return toastSelections;
        if (name.equalsIgnoreCase("sauce")) return sauceSelections;
        if (name.equalsIgnoreCase("veggies")) return veggieSelections;
        return null;
    }
    
    /**
     * Shows a titled dialog whose Ok button has no listener, so it just dismisses the dialog.
     */
    public final void showErrorDialog(String errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Error");
        builder.setMessage(errorMsg);
        builder.setPositiveButton("Ok", null);
        builder.show();
    }
}
