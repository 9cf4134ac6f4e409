package h2h.telenor.toolkit.fragments.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Carried between screens as Serializable. isForm and isAttachment are boxed, stay null until set,
 * and throw if unboxed while null.
 */
public class SelectedCategory implements Serializable {
    public String categoryName;
    /**
     * The query form's category id and subcategory id, both as digit text.
     */
    public String categoryId;
    public String CategoryDescription;
    public String categoryAlias;
    public String categoryDescription;
    public String categoryImage;
    public String assignedToName;
    public ArrayList<lstAssignedTo> assignedToList;
    public Boolean isForm, isAttachment;
}
