/*
 * Gson fills these public fields from the JSON keys named in @SerializedName, and each getter
 * returns its field unchanged. Every value, version and code included, is kept as text, and a key
 * missing from the reply leaves its field null.
 */
package h2h.telenor.toolkit.fragments.models;

import com.google.gson.annotations.SerializedName;

/** One entry of the forced-update reply's data list: a platform's newest release. */
public class AppUpdateResponseModel {

    @SerializedName("title")
    public String title;
    @SerializedName("version")
    public String version;
    @SerializedName("link")
    public String link;
    @SerializedName("description")
    public String description;
    @SerializedName("code")
    public String code;

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }
}
