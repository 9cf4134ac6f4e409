/*
 * A serializable name and URL pair that Gson fills from the NAME and URL keys and that is passed
 * whole as the "file" intent extra.
 */
package h2h.telenor.toolkit.about345;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentModel implements Serializable {

    @SerializedName("NAME")
    public String name;

    @SerializedName("URL")
    public String url;
}
