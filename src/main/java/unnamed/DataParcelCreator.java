/*
 * Rebuilds a ParcelableRecord from a Parcel by reading tagged fields while the parcel position is
 * below the bound i from SafeParcelReader.t, then passing the collected values to the constructor.
 * Each field id from 2 through 12 maps to one local; any other id is handed to SafeParcelReader.s.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Defaults used when an id never appears: 0 for the three longs, null for the strings and
        // nested objects, and false for b1.
        long createdAt = 0L;
        long updatedAt = 0L;
        long expiresAt = 0L;
        String s1 = null;
        String s2 = null;
        ProviderInfo aCredential1 = null;
        String s3 = null;
        Attachment attachment1 = null;
        Attachment attachment2 = null;
        Attachment attachment3 = null;
        boolean b1 = false;
        int i = SafeParcelReader.t(parcel);
        while (parcel.dataPosition() < i) {
            int j = SafeParcelReader.m(parcel);
            // If an id occurs twice, the later value overwrites the earlier one.
            switch (SafeParcelReader.getFieldId(j)) {
                case 2:
                    s1 = SafeParcelReader.createString(parcel, j);
                    break;
                case 3:
                    s2 = SafeParcelReader.createString(parcel, j);
                    break;
                case 4:
                    aCredential1 = SafeParcelReader.createParcelable(parcel, j, ProviderInfo.CREATOR);
                    break;
                case 5:
                    createdAt = SafeParcelReader.readLong(parcel, j);
                    break;
                case 6:
                    b1 = SafeParcelReader.readBoolean(parcel, j);
                    break;
                case 7:
                    s3 = SafeParcelReader.createString(parcel, j);
                    break;
                case 8:
                    attachment1 = SafeParcelReader.createParcelable(parcel, j, Attachment.CREATOR);
                    break;
                case 9:
                    updatedAt = SafeParcelReader.readLong(parcel, j);
                    break;
                case 10:
                    attachment2 = SafeParcelReader.createParcelable(parcel, j, Attachment.CREATOR);
                    break;
                case 11:
                    expiresAt = SafeParcelReader.readLong(parcel, j);
                    break;
                case 12:
                    attachment3 = SafeParcelReader.createParcelable(parcel, j, Attachment.CREATOR);
                    break;
                default:
                    SafeParcelReader.s(parcel, j);
                    break;
            }
        }
        SafeParcelReader.f(parcel, i);
        // Arguments follow field-id order from 2 through 12, so createdAt (id 5) comes fourth and
        // expiresAt (id 11) tenth.
        return new ParcelableRecord(s1, s2, aCredential1, createdAt, b1, s3, attachment1,
                updatedAt, attachment2, expiresAt, attachment3);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns a ParcelableRecord array of length i in which every slot is null.
        return new ParcelableRecord[i];
    }
}
