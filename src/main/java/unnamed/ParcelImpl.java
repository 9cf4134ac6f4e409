/*
 * Stores versioned fields in an Android Parcel as length-prefixed blocks. On the write side, w
 * opens a block by writing a zero size and the field id. a, also called at the start of the next
 * w, goes back and fills in the real size. On the read side, m walks these blocks by size until it
 * finds the requested id, and the single-value readers then take from the current parcel position.
 * b makes a nested ParcelImpl over the same parcel for a sub-object.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

public class ParcelImpl extends VersionedParcel {

	public final Parcel parcel;

	public final int startPosition;

	public final int endPosition;

	public final String indent;

	/**
	 * Maps each field id to the parcel offset of its size header; w fills it and a reads it.
	 */
	public final SparseIntArray offsets = new SparseIntArray();

	public int currentField = -1;

	public int position = 0;

	public int fieldId = -1;


	public ParcelImpl(Parcel parcel) {
		// Reads from the current parcel position up to the parcel's data size, with fresh empty
		// caches.
		this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new v4<>(), new v4<>(), new v4<>());
	}

	public ParcelImpl(Parcel p, int start, int end, String prefix, v4<String, Method> readCache, v4<String, Method> writeCache, v4<String, Class> parcelableCache) {
		super(readCache, writeCache, parcelableCache);
		parcel = p;
		startPosition = start;
		endPosition = end;
		position = startPosition;
		indent = prefix;
	}

	@Override
	public void A(byte[] val) {
		// A length of -1 marks null, which i turns back into null.
		if (val != null) {
			parcel.writeInt(val.length);
			parcel.writeByteArray(val);
		} else {
			parcel.writeInt(-1);
		}
	}

	@Override
	public void C(CharSequence val) {
		TextUtils.writeToParcel(val, parcel, 0);
	}

	@Override
	public void E(int val) {
		parcel.writeInt(val);
	}

	@Override
	public void G(Parcelable val) {
		parcel.writeParcelable(val, 0);
	}

	@Override
	public void I(String val) {
		parcel.writeString(val);
	}

	@Override
	public void a() {
		// Write the size of the field that was just finished into its header
		if (currentField >= 0) {
			int offset = offsets.get(currentField);
			int pos = parcel.dataPosition();
			parcel.setDataPosition(offset);
			// The size counts the 8-byte header too. Example: a block opened at offset 40 and
			// closed at 64 gets size 24, so a reader at 40 adding 24 lands on the next block.
			parcel.writeInt(pos - offset);
			parcel.setDataPosition(pos);
		}
	}

	@Override
	public VersionedParcel b() {
		return new ParcelImpl(
				parcel,
				parcel.dataPosition(),
				position == startPosition ? endPosition : position,
				indent + "  ",
				a,
				b,
				c);
	}

	@Override
	public boolean g() {
		// Any non-zero int reads as true, matching the 1 or 0 written by y.
		return parcel.readInt() != 0;
	}

	@Override
	public byte[] i() {
		int len = parcel.readInt();
		if (len < 0) {
			return null;
		} else {
			byte[] bytes = new byte[len];
			parcel.readByteArray(bytes);
			return bytes;
		}
	}

	@Override
	public CharSequence k() {
		return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
	}

	@Override
	public boolean m(int fieldId) {
		// Skip over field blocks until the requested field id is reached
		while (position < endPosition) {
			if (this.fieldId == fieldId) {
				return true;
			} else if (String.valueOf(this.fieldId).compareTo(String.valueOf(fieldId)) > 0) {
				return false;
			}
			// Reads the header of the block at position and moves position past the whole block,
			// leaving the parcel just after the header at the field's data.
			parcel.setDataPosition(position);
			int w = parcel.readInt();
			this.fieldId = parcel.readInt();
			position += w;
		}
		return this.fieldId == fieldId;
	}

	@Override
	public int o() {
		return parcel.readInt();
	}

	@Override
	public <T extends Parcelable> T q() {
		return parcel.readParcelable(ParcelImpl.class.getClassLoader());
	}

	@Override
	public String s() {
		return parcel.readString();
	}

	@Override
	public void w(int fieldId) {
		// Closes the previous field's block first, so fields are written one after another, and
		// the last field still needs a call to a to get its size.
		a();
		currentField = fieldId;
		offsets.put(currentField, parcel.dataPosition());
		E(0);
		E(currentField);
	}

	@Override
	public void y(boolean val) {
		parcel.writeInt(val ? 1 : 0);
	}
}
