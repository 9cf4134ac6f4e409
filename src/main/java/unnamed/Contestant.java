/*
 * Holds one contestant's picture URL, name, division and code. Gson fills the fields from the JSON
 * keys in the annotations, and the class is passed between Android components as a Parcelable.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Contestant implements Parcelable {

    @SerializedName("EmpPicURL")
    @Expose
    public String empPicUrl;
    @SerializedName("ContestantName")
    @Expose
    public String contestantName;
    @SerializedName("ContestantDivision")
    @Expose
    public String contestantDivision;
    @SerializedName("ContestantCode")
    @Expose
    public String contestantCode;

    /**
     * Reads the four strings in the same order that writeToParcel writes them. Changing the order
     * in either method alone would put values into the wrong fields.
     */
    public Contestant(Parcel in) {
        empPicUrl = in.readString();
        contestantName = in.readString();
        contestantDivision = in.readString();
        contestantCode = in.readString();
    }

    public String getContestantCode() {
        return contestantCode;
    }

    public String getContestantDivision() {
        return contestantDivision;
    }

    public String getContestantName() {
        return contestantName;
    }

    /**
     * Lets Android rebuild instances and arrays of this type from a Parcel.
     */
    public static final Creator<Contestant> CREATOR = new Creator<Contestant>() {
        @Override
        public Contestant createFromParcel(Parcel in) {
            return new Contestant(in);
        }

        @Override
        public Contestant[] newArray(int size) {
            return new Contestant[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * No-argument constructor that Gson can use before it sets the annotated fields.
     */
    public Contestant()
    {

    }

    public String getEmpPicUrl() {
        return empPicUrl;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor.
        dest.writeString(empPicUrl);
        dest.writeString(contestantName);
        dest.writeString(contestantDivision);
        dest.writeString(contestantCode);
    }
}
