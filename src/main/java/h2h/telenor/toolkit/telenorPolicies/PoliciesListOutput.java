/*
 * Holds a policies-list response: a list of TppcList entries plus an error message and title,
 * filled from the JSON keys named in the Gson annotations and passed between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order
 * (list, error message, title), because a Parcel is read back in sequence with no field names.
 */
package h2h.telenor.toolkit.telenorPolicies;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PoliciesListOutput implements Parcelable {
    @SerializedName("TppcList")
    @Expose
    public List<TppcList> tppcList;
    @SerializedName("ErrMessage")
    @Expose
    public String errmessage;
    @SerializedName("Title")
    @Expose
    public String title;

    /**
     * No args constructor for use in serialization
     */
    public PoliciesListOutput() {
    }

    /**
     * Rebuilds an instance by reading in the order writeToParcel wrote; passing TppcList's class
     * loader lets readList recreate each Parcelable element.
     */
    public PoliciesListOutput(Parcel source) {

        // A new list is created first because readList fills a list it is given rather than
        // returning one.
        tppcList = new ArrayList();
        source.readList(tppcList, TppcList.class.getClassLoader());
        errmessage = source.readString();
        title = source.readString();
    }

    /**
     * @return The errmessage
     */
    public String getErrmessage() {
        return errmessage;
    }

    /**
     * @param errmessage The errmessage
     */
    public void setErrmessage(String errmessage) {
        this.errmessage = errmessage;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title The Title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return The tppclist
     */
    public List<TppcList> getTppclist() {
        return tppcList;
    }

    /**
     * @param tppclist The TppcList
     */
    public void setTppclist(List<TppcList> tppclist) {
        this.tppcList = tppclist;
    }


    /**
     * The Android framework uses this to recreate instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<PoliciesListOutput> CREATOR = new Creator<PoliciesListOutput>() {

        @Override
        public PoliciesListOutput createFromParcel(Parcel source) {
            return new PoliciesListOutput(source);
        }


        @Override
        public PoliciesListOutput[] newArray(int size) {
            return new PoliciesListOutput[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each entry is written as a Parcelable since TppcList implements Parcelable; any change
        // to this order must be made in the constructor too.
        dest.writeList(this.tppcList);
        dest.writeString(this.errmessage);
        dest.writeString(this.title);
    }
}
