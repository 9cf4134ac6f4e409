/*
 * Rebuilds a KeyedStore from a parcel by reading field headers until the end position read first.
 * A header whose SafeParcelReader.g value is 2 supplies the bundle, and every other header is
 * passed to SafeParcelReader.s.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BundleHolderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.t(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.m(parcel);
            if (SafeParcelReader.g(header) != 2) {
                SafeParcelReader.s(parcel, header);
            } else {
                bundle = SafeParcelReader.a(parcel, header);
            }
        }
        SafeParcelReader.f(parcel, end);
        // If no header with value 2 appears, the store gets a null bundle; if several appear, the
        // last one read wins.
        return new KeyedStore(bundle);
    }

    @Override
    public final Object[] newArray(int i) {
        return new KeyedStore[i];
    }
}
