/*
 * Response holding an error message, a list of contestant entries and an active flag, read by Gson
 * and passable as a Parcelable. writeToParcel and the Parcel constructor both use the order
 * message, list, flag.
 */
package h2h.telenor.toolkit.tppc.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TPPCContestantDetailOutput implements Parcelable{

    @Expose
    @SerializedName("ErrMessage")
    public String ErrMessage;

    @Expose
    @SerializedName("ContestantDetailList")
    public List<ContestantDetailList> ContestantDetailList;

    /**
     * Reads as 0 when ActiveFlag is absent from the JSON.
     */
    @Expose
    @SerializedName("ActiveFlag")
    private int activeflag;

    public TPPCContestantDetailOutput() {
    }

    public int getActiveflag() {
        return this.activeflag;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List getContestantDetailList() {
        return this.ContestantDetailList;
    }





    public TPPCContestantDetailOutput(Parcel in) {
        ErrMessage = in.readString();
        // A new list is created first because readList fills an existing list instead of returning
        // one. The element type's class loader lets each Parcelable entry be rebuilt.
        ContestantDetailList = new ArrayList();
        in.readList(ContestantDetailList, ContestantDetailList.class.getClassLoader());
        activeflag = in.readInt();
    }

    public static final Creator<TPPCContestantDetailOutput> CREATOR = new Creator<TPPCContestantDetailOutput>() {
        @Override
        public TPPCContestantDetailOutput createFromParcel(Parcel in) {
            return new TPPCContestantDetailOutput(in);
        }

        @Override
        public TPPCContestantDetailOutput[] newArray(int size) {
            return new TPPCContestantDetailOutput[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ErrMessage);
        dest.writeList(ContestantDetailList);
        dest.writeInt(activeflag);
    }
}
