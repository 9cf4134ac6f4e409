/*
 * Describes one file entry of a policy's details: its file name, detail ID and TPPCID, filled from
 * the JSON keys named in the Gson annotations and passed between Android components as a
 * Parcelable.
 */
package h2h.telenor.toolkit.telenorPolicies;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TppcDetailList implements Parcelable {

    @SerializedName("FileName")
    @Expose
    public String FileName;
    @SerializedName("TPPCDetailID")
    @Expose
    public String TPPCDetailID;
    /**
     * Uses the same TPPCID JSON key as TppcList.
     */
    @SerializedName("TPPCID")
    @Expose
    public String TPPCID;

    /**
     * No args constructor for use in serialization
     */
    public TppcDetailList() {
    }

    /**
     * Reads the three strings in the exact order writeToParcel writes them (FileName,
     * TPPCDetailID, TPPCID); since all are strings, a mismatch would not fail but would silently
     * put values in the wrong fields.
     */
    public TppcDetailList(Parcel source) {

        this.FileName = source.readString();
        this.TPPCDetailID = source.readString();
        this.TPPCID = source.readString();

    }

    /**
     * @return The filename
     */
    public String getFileName() {
        return FileName;
    }

    /**
     * @param FileName The filename
     */
    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    /**
     * @return The tppcdetailid
     */
    public String getTPPCDetailID() {
        return TPPCDetailID;
    }

    /**
     * @param TPPCDetailID The tppcdetailid
     */
    public void setTPPCDetailID(String TPPCDetailID) {
        this.TPPCDetailID = TPPCDetailID;
    }

    /**
     * @return The tppcid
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
     * The Android framework uses this to recreate instances from a Parcel and to allocate typed
     * arrays, for example when a list of these is read back.
     */
    public static final Creator<TppcDetailList> CREATOR = new Creator<TppcDetailList>() {

        @Override
        public TppcDetailList createFromParcel(Parcel source) {
            return new TppcDetailList(source);
        }


        @Override
        public TppcDetailList[] newArray(int size) {
            return new TppcDetailList[size];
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
        dest.writeString(this.FileName);
        dest.writeString(this.TPPCDetailID);
        dest.writeString(this.TPPCID);
    }
}
