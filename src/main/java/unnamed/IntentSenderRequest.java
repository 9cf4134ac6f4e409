package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wrapper for the inputs needed to launch an {@link IntentSender}.
 */
@SuppressLint("BanParcelableUsage")
public final class IntentSenderRequest implements Parcelable {

    public final IntentSender mIntentSender;
    public final Intent mFillInIntent;
    public final int mFlagsValues;
    public final int mFlagsMask;

    /**
     * Constructor for creating a request to launch an {@link IntentSender}.
     *
     * @param intentSender the IntentSender to launch.
     * @param fillInIntent optional Intent to include with the request.
     * @param flagsValues  Desired values for any bits set in {@code flagsMask}
     * @param flagsMask    Bit mask of flags that are allowed to be modified.
     */
    public IntentSenderRequest(
            IntentSender intentSender,
            Intent fillInIntent,
            int flagsValues,
            int flagsMask) {
        mIntentSender = intentSender;
        mFillInIntent = fillInIntent;
        mFlagsValues = flagsValues;
        mFlagsMask = flagsMask;
    }

    /**
     * Mirrors writeToParcel: sender, fill-in intent, flag values, then flag mask. The two ints
     * must stay in this order, or values and mask swap silently.
     */
    public IntentSenderRequest(Parcel in) {
        mIntentSender = in.readParcelable(IntentSender.class.getClassLoader());
        // A fill-in intent written as null is read back as null.
        mFillInIntent = in.readParcelable(Intent.class.getClassLoader());
        mFlagsValues = in.readInt();
        mFlagsMask = in.readInt();
    }

    /**
     * @return the fill-in Intent, may be null.
     */
    public Intent getFillInIntent() {
        return mFillInIntent;
    }

    /**
     * Returns the desired values for any flags set in {@link #getFlagsMask()}.
     *
     * @return the desired values for any flags set in {@code flagsMask}.
     * @see #getFlagsMask()
     */
    public int getFlagsValues() {
        return mFlagsValues;
    }

    /**
     * Bitmask of flags that are allowed to be modified.
     *
     * @return the flags mask.
     * @see #getFlagsValues()
     */
    public int getFlagsMask() {
        return mFlagsMask;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the {@link IntentSender} to launch.
     * @return the {@link IntentSender} used to derive this {@link IntentSenderRequest}.
     */
    public IntentSender getIntentSender() {
        return mIntentSender;
    }

    /**
     * Order here defines the parcel layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mIntentSender, flags);
        dest.writeParcelable(mFillInIntent, flags);
        dest.writeInt(mFlagsValues);
        dest.writeInt(mFlagsMask);
    }

    /**
     * Android looks up this static CREATOR field by name to recreate requests passed across a
     * Parcel.
     */
    public static final Creator<IntentSenderRequest> CREATOR =
            new Creator<IntentSenderRequest>() {
                @Override
                public IntentSenderRequest createFromParcel(Parcel source) {
                    return new IntentSenderRequest(source);
                }

                @Override
                public IntentSenderRequest[] newArray(int size) {
                    return new IntentSenderRequest[size];
                }
            };

    /**
     * Convenience Builder for {@link IntentSenderRequest}
     */
    public static final class Builder {
        /**
         * Unset fields keep Java defaults: no fill-in intent, and a mask and values of 0.
         */
        public Intent mFillInIntent;
        public int mFlagsValues;
        public int mFlagsMask;
        public IntentSender mIntentSender;

        /**
         * Builder constructor for creating a new {@link IntentSenderRequest}
         *
         * @param intentSender the {@link IntentSender} to be started
         */
        public Builder(IntentSender intentSender) {
            mIntentSender = intentSender;
        }

        /**
         * Optional: sets the fill-in Intent.
         *
         * @param fillInIntent the Intent to include with the request.
         * @return {@link Builder} the same builder modified with the added fillInIntent
         */
        public Builder setFillInIntent(Intent fillInIntent) {
            mFillInIntent = fillInIntent;
            return this;
        }

        /**
         * Optional: sets bit flags to be modified.
         *
         * @param mask   Bit mask of flags that are allowed to be modified.
         * @param values Desired values for any bits set in {@code mask}
         * @return {@link Builder} the same builder modified with the added flags
         */
        public Builder setFlags(int mask, int values) {
            // The arguments are mask then values, while the request constructor takes values
            // before mask.
            mFlagsMask = mask;
            mFlagsValues = values;
            return this;
        }

        /**
         * final call for creating the {@link IntentSenderRequest}
         *
         * @return {@link IntentSenderRequest} the built {@link IntentSenderRequest}
         */
        public IntentSenderRequest build() {
            // Each call builds a new request from the current fields, so one builder can be reused
            // after further setters.
            return new IntentSenderRequest(mIntentSender, mFillInIntent, mFlagsValues, mFlagsMask);
        }
    }
}
