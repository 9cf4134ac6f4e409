/*
 * Response model for the files of one policy. Gson fills it from the tppcDetail and ErrMessage
 * keys, and it is Parcelable so it can be passed between components.
 */
package h2h.telenor.toolkit.telenorPolicies;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PoliciesListDetailOutput  implements Parcelable {

    @Expose
    @SerializedName("tppcDetail")
    public List<TppcDetailList> tppcList;
    @Expose
    @SerializedName("ErrMessage")
    public String errmessage;

    public static final Parcelable.Creator<PoliciesListDetailOutput> CREATOR = new Parcelable.Creator<PoliciesListDetailOutput>() {
        @Override
        public PoliciesListDetailOutput createFromParcel(Parcel in) {
            return new PoliciesListDetailOutput(in);
        }

        @Override
        public PoliciesListDetailOutput[] newArray(int size) {
            return new PoliciesListDetailOutput[size];
        }
    };

    /**
     * Reads fields back in the order writeToParcel writes them, the list first and then the error
     * message; changing one side without the other misreads the parcel.
     */
    public PoliciesListDetailOutput(Parcel in) {
        tppcList = new ArrayList<>();
        in.readList(tppcList, TppcList.class.getClassLoader());
        errmessage = in.readString();
    }

    /**
     * Gson uses this no-argument constructor, so fields stay unset until their keys are read.
     */
    public PoliciesListDetailOutput() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getErrmessage() {
        return errmessage;
    }

    /**
     * Returns the field itself, which is null when the response had no tppcDetail key.
     */
    public List<TppcDetailList> getTppclist() {
        return tppcList;
    }

    public void setErrmessage(String errmessage) {
        this.errmessage = errmessage;
    }

    public void setTppclist(List<TppcDetailList> tppcList) {
        this.tppcList = tppcList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(tppcList);
        dest.writeString(errmessage);
    }

}
