/*
 * Gson model for one claim image, holding its base64 content, file name and type, image ids, the
 * claim id it belongs to and an in-memory Bitmap.
 */
package h2h.telenor.toolkit.medicalclaim;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PictureModel implements Serializable {

    @SerializedName("base64String")
    public String base64String;

    @SerializedName("ExpenseClaimID")
    public String ExpanseClaimID;

    @SerializedName("fileName")
    public String fileName;

    @SerializedName("fileType")
    public String fileType;

    @SerializedName("imageId")
    public String imageId;

    @SerializedName("imageType")
    public String imageType;

    @SerializedName("ImageBitmap")
    public Bitmap ImageBitmap;

    @SerializedName("ImageName")
    public String ImageName;
}
