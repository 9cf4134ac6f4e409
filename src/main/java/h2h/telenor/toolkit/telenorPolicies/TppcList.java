/*
 * Describes one policy entry in the list: its icon name, display name and TPPCID, filled from the
 * JSON keys named in the Gson annotations and passed between Android components as a Parcelable.
 * PoliciesListOutput parcels these through writeList and readList.
 */
package h2h.telenor.toolkit.telenorPolicies;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TppcList implements Parcelable {

    @SerializedName("IconName")
    @Expose
    public String iconName;
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("TPPCID")
    @Expose
    public String TPPCID;


    /**
     * No args constructor for use in serialization
     */
    public TppcList() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them (iconName, name, TPPCID); a
     * mismatch would silently swap values between fields.
     */
    public TppcList(Parcel source) {

        this.iconName = source.readString();
        this.name = source.readString();
        this.TPPCID = source.readString();

    }

    /**
     * @return The iconName
     */
    public String getIconName() {
        return iconName;
    }

    /**
     * @param iconName The iconName
     */
    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The TPPCID
     */
    public String getTPPCID() {
        return TPPCID;
    }

    /**
     * @param TPPCID The TPPCID
     */
    public void setTPPCID(String TPPCID) {
        this.TPPCID = TPPCID;
    }


    /**
     * Used by the framework, including when PoliciesListOutput reads its list back from a Parcel.
     */
    public static final Creator<TppcList> CREATOR = new Creator<TppcList>() {

        @Override
        public TppcList createFromParcel(Parcel source) {
            return new TppcList(source);
        }


        @Override
        public TppcList[] newArray(int size) {
            return new TppcList[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same position in the Parcel constructor.
        dest.writeString(this.iconName);
        dest.writeString(this.name);
        dest.writeString(this.TPPCID);
    }
}
