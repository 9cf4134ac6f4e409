/*
 * Response to a survey submission. It carries only the ErrMessage string, which Gson fills and
 * getErrmessage exposes. It is Parcelable as a single string.
 */
package h2h.telenor.toolkit.Surveys.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveysSubmitOutput implements Parcelable {

    @SerializedName("ErrMessage")
    @Expose
    private String errmessage;

    public SurveysSubmitOutput() {}

    public String getErrmessage() {
        return errmessage;
    }

    public SurveysSubmitOutput(Parcel in) {
        // Only one value is written, so only one is read back.
        errmessage = in.readString();
    }

    public static final Creator<SurveysSubmitOutput> CREATOR = new Creator<SurveysSubmitOutput>() {
        @Override
        public SurveysSubmitOutput createFromParcel(Parcel in) {
            return new SurveysSubmitOutput(in);
        }

        @Override
        public SurveysSubmitOutput[] newArray(int size) {
            return new SurveysSubmitOutput[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errmessage);
    }
}
