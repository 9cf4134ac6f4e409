/*
 * Describes one expense claim attachment: its id, type, claim id, file name and an in-memory
 * Bitmap.
 */
package h2h.telenor.toolkit.expenseclaim;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpanseImageModel implements Serializable {

    @SerializedName(value = "ExpenseImageId")
    public String imageId;
    @SerializedName(value = "ExpenseImageType")
    public String imageType;
    @SerializedName(value = "ExpenseClaimID")
    public String ExpanseClaimID;
    /**
     * The JSON key here is ExpenseClaimImage while the field is ImageName; the annotation decides
     * what Gson reads and writes.
     */
    @SerializedName(value = "ExpenseClaimImage")
    public String ImageName;
    @SerializedName(value = "ImageBitmap")
    public Bitmap ImageBitmap;
}
