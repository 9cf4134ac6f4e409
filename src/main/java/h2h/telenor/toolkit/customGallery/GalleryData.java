/*
 * Wraps the path of one picked file as a Parcelable so that it can travel inside an Intent. The
 * parcel carries only the path string.
 */
package h2h.telenor.toolkit.customGallery;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/** One picked media file, as the gallery picker hands it back under the "MEDIA" extra. */
public class GalleryData implements Parcelable {
    public String path;

    public GalleryData(String path) {
        this.path = path;
    }

    /**
     * Reads back the single string that writeToParcel writes. The two methods must stay in the
     * same order if fields are added.
     */
    protected GalleryData(Parcel in) {
        path = in.readString();
    }

    /**
     * Builds a new File from the path on every call and does not check that the file exists.
     */
    public File getFile() {
        return new File(path);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GalleryData> CREATOR = new Creator<GalleryData>() {
        @Override
        public GalleryData createFromParcel(Parcel in) {
            return new GalleryData(in);
        }

        @Override
        public GalleryData[] newArray(int size) {
            return new GalleryData[size];
        }
    };
}
