/*
 * Holds a vote result code and an error message, filled by Gson from the VoteResponse and
 * ErrMessage JSON keys, and passed between Android components as a Parcelable.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public  class VoteResponse implements Parcelable {

    @SerializedName("VoteResponse")
    @Expose
    public int voteResponse;
    @SerializedName("ErrMessage")
    @Expose
    public String errMessage;

    public static final Creator<VoteResponse> CREATOR = new Creator<VoteResponse>() {
        @Override
        public VoteResponse createFromParcel(Parcel in) {
            return new VoteResponse(in);
        }

        @Override
        public VoteResponse[] newArray(int arraySize) {
            return new VoteResponse[arraySize];
        }
    };

    public String getErrMessage() {
        return errMessage;
    }

    public int getVoteResponse() {
        return voteResponse;
    }

    public VoteResponse() {
    }

    /**
     * Reads the int first, then the string, matching the order of writeToParcel; changing either
     * order alone corrupts the values read back.
     */
    public VoteResponse(Parcel in) {
        voteResponse = in.readInt();
        errMessage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(voteResponse);
        dest.writeString(errMessage);
    }
}
