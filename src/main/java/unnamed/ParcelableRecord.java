/*
 * Holds one record made of two ids, a ProviderInfo, three long timestamps, a flag, a label and
 * three Attachment values. writeToParcel writes these into a Parcel as numbered fields through
 * ParcelWriter, and CREATOR reads them back. The copy constructor shares the other record's object
 * references instead of duplicating them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecord extends SafeParcelable {
    /**
     * Parcelable requires a static field named CREATOR; the platform uses it to rebuild records
     * from a Parcel.
     */
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new DataParcelCreator();
    public String primaryId;
    public String secondaryId;
    public ProviderInfo kind;
    public long createdAt;
    public boolean active;
    public String label;
    public final Attachment firstPayload;
    public long updatedAt;
    public Attachment secondPayload;
    public final long expiresAt;
    public final Attachment thirdPayload;

    public ParcelableRecord(String primaryId, String secondaryId, ProviderInfo kind, long createdAt, boolean active, String label,
                               Attachment firstPayload, long updatedAt, Attachment secondPayload, long expiresAt, Attachment thirdPayload) {
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
        this.kind = kind;
        this.createdAt = createdAt;
        this.active = active;
        this.label = label;
        this.firstPayload = firstPayload;
        this.updatedAt = updatedAt;
        this.secondPayload = secondPayload;
        this.expiresAt = expiresAt;
        this.thirdPayload = thirdPayload;
    }

    /**
     * q10.h receives other before any of its fields are read; after that, each field is copied by
     * plain assignment, so both records point to the same Attachment and ProviderInfo objects.
     */
    public ParcelableRecord(ParcelableRecord other) {
        q10.h(other);
        primaryId = other.primaryId;
        secondaryId = other.secondaryId;
        kind = other.kind;
        createdAt = other.createdAt;
        active = other.active;
        label = other.label;
        firstPayload = other.firstPayload;
        updatedAt = other.updatedAt;
        secondPayload = other.secondPayload;
        expiresAt = other.expiresAt;
        thirdPayload = other.thirdPayload;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // beginObjectHeader returns a position that finishObjectHeader needs to close the header,
        // so every field write has to sit between these two calls.
        int n = ParcelWriter.beginObjectHeader(dest);
        // Field ids run from 2 to 12 in declaration order; DataParcelCreator must read the same
        // ids, so renumbering any of them breaks unparceling.
        ParcelWriter.writeString(dest, 2, primaryId, false);
        ParcelWriter.writeString(dest, 3, secondaryId, false);
        ParcelWriter.writeParcelable(dest, 4, kind, flags, false);
        ParcelWriter.writeLong(dest, 5, createdAt);
        ParcelWriter.writeBoolean(dest, 6, active);
        ParcelWriter.writeString(dest, 7, label, false);
        ParcelWriter.writeParcelable(dest, 8, firstPayload, flags, false);
        ParcelWriter.writeLong(dest, 9, updatedAt);
        ParcelWriter.writeParcelable(dest, 10, secondPayload, flags, false);
        ParcelWriter.writeLong(dest, 11, expiresAt);
        ParcelWriter.writeParcelable(dest, 12, thirdPayload, flags, false);
        ParcelWriter.finishObjectHeader(dest, n);
    }
}
