/*
 * File entry parsed by Gson: an ID, a name, an icon and an error message. The constructor sets
 * everything except ERRMESSAGE, which stays null unless Gson fills it. Serializable lets it pass
 * through Java serialization.
 */
package h2h.telenor.toolkit.employeeletter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentFileName implements Serializable {
    @SerializedName("ErrMessage")
    public String ERRMESSAGE;

    @SerializedName("FileID")
    public String FileID;

    @SerializedName("FileName")
    public String FILENAME;

    @SerializedName("Icon")
    public String Icon;

    public ContentFileName(String fileID, String fileName,  String icon) {
        FileID = fileID;
        FILENAME = fileName;
        Icon = icon;
    }
}
