/*
 * Vote result with an integer response and an error message, parsed by Gson and passable as a
 * Parcelable. The int is written and read before the string.
 */
package h2h.telenor.toolkit.tppc.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TPPCVoteOutput implements Parcelable {

    /**
     * Stays 0 if VoteResponse is absent from the JSON.
     */
    @Expose
    @SerializedName("VoteResponse")
    private int voteresponse;

    @Expose
    @SerializedName("ErrMessage")
    private String errmessage;

    public TPPCVoteOutput() {
    }

    public String getErrmessage() {
        return this.errmessage;
    }

    public int getVoteresponse() {
        return this.voteresponse;
    }


    /**
     * Reads the int first and then the string, matching writeToParcel; reversing either side would
     * misread the data.
     */
    public TPPCVoteOutput(Parcel in) {
        voteresponse = in.readInt();
        errmessage = in.readString();
    }

    public static final Creator<TPPCVoteOutput> CREATOR = new Creator<TPPCVoteOutput>() {
        @Override
        public TPPCVoteOutput createFromParcel(Parcel in) {
            return new TPPCVoteOutput(in);
        }

        @Override
        public TPPCVoteOutput[] newArray(int size) {
            return new TPPCVoteOutput[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(voteresponse);
        dest.writeString(errmessage);
    }


}
