/*
 * Pairs a value with its integer position and gives the pair value-style equality, hashing and
 * text form.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IndexedValue<T> {
   public final int index;
   public final T value;

   public IndexedValue(int index, T value) {
      this.index = index;
      this.value = value;
   }

   public final int getIndex() {
      return this.index;
   }

   public final T getValue() {
      return this.value;
   }

   @Override
   public boolean equals(Object other) {
      // Same instance is equal at once; otherwise both the index and the value must match, and
      // Intrinsics.areEqual also treats two null values as equal.
      if(this != other) {
         if(other instanceof IndexedValue) {
            IndexedValue indexedValue = (IndexedValue)other;
            if(this.index == indexedValue.index && Intrinsics.areEqual(this.value, indexedValue.value)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      int index = this.index;
      Object value = this.value;
      int valueHash = 0;
      // Index times 31 plus the value's hash, with null counting as 0; for example index 2 with a
      // null value hashes to 62.
      int result = index * 31;
      if(value != null) {
         valueHash = value.hashCode();
      }

      return result + valueHash;
   }

   @Override
   public String toString() {
      return "IndexedValue(index=" + this.index + ", value=" + this.value + ')';
   }
}
