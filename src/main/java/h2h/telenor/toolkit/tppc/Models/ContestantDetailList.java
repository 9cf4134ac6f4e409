/*
 * Contestant entry with a picture link, name, division and code, filled by Gson from JSON and
 * passed between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * handle the four strings in the same order, and CREATOR relies on that order to rebuild
 * instances.
 */
package h2h.telenor.toolkit.tppc.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContestantDetailList implements Parcelable {

    @Expose
    @SerializedName("EmpPicURL")
    public String EmpPicURL;

    @Expose
    @SerializedName("ContestantName")
    public String ContestantName;

    @Expose
    @SerializedName("ContestantDivision")
    public String ContestantDivision;

    @Expose
    @SerializedName("ContestantCode")
    public String ContestantCode;

    /**
     * This no-arg constructor lets Gson create instances before it fills the fields.
     */
    public ContestantDetailList() {
    }

    public String getContestantCode() {
        return this.ContestantCode;
    }

    public String getContestantDivision() {
        return this.ContestantDivision;
    }

    public String getContestantName() {
        return this.ContestantName;
    }

    public String getEmpPicURL() {
        return this.EmpPicURL;
    }


    /**
     * Reads the fields in the exact order that writeToParcel writes them; a mismatch would put
     * values into the wrong fields.
     */
    public ContestantDetailList(Parcel in) {
        EmpPicURL = in.readString();
        ContestantName = in.readString();
        ContestantDivision = in.readString();
        ContestantCode = in.readString();
    }

    public static final Creator<ContestantDetailList> CREATOR = new Creator<ContestantDetailList>() {
        @Override
        public ContestantDetailList createFromParcel(Parcel in) {
            return new ContestantDetailList(in);
        }

        @Override
        public ContestantDetailList[] newArray(int size) {
            return new ContestantDetailList[size];
        }
    };

    /**
     * The object carries no file descriptors, so it reports no special content flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(EmpPicURL);
        dest.writeString(ContestantName);
        dest.writeString(ContestantDivision);
        dest.writeString(ContestantCode);

    }
}
