/*
 * Holds three components, each required to be 0 to 255, and packs them into one int b that drives
 * ordering, equality and hashing; toString prints them dotted.
 */
package e;

public final class b_2 implements Comparable {
   /**
    * Packs to (1<<16)+(3<<8)+31 = 65536+768+31 = 66335.
    */
   public static final b_2 a = new b_2(1, 3, 31);
   public final int c;
   public final int d;
   public final int e_3;
   public final int b;

   public b_2(int major, int minor, int patch) {
      this.c = major;
      this.d = minor;
      this.e_3 = patch;
      // The 0-255 limit keeps each component in its own 8 bits, so distinct triples never share a
      // packed value.
      if(!((0 <= this.c && 255 >= this.c) && (0 <= this.d && 255 >= this.d) && (0 <= this.e_3 && 255 >= this.e_3))) {
         String message = "Version components are out of range: " + this.c + "." + this.d + "." + this.e_3;
         throw new IllegalArgumentException(message.toString());
      } else {
         // Packs the three components into one comparable value
         this.b = (this.c << 16) + (this.d << 8) + this.e_3;
      }
   }

   @Override
   public int compareTo(Object o) {
      b_2 other = (b_2) o;
      if(other == null) {
         kotlin.jvm.internal.Intrinsics.checkNotNullParameter(other, "other");
         throw null;
      } else {
         // Packed values lie between 0 and 16777215, so the subtraction cannot overflow and its
         // sign gives the order.
         return this.b - other.b;
      }
   }

   @Override
   public boolean equals(Object other) {
      if(other != this) {
         b_2 version = !(other instanceof b_2) ? null : (b_2) other;
         if(version == null) {
            return false;
         }

         if(this.b != version.b) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      return this.b;
   }

   @Override
   public String toString() {
      return this.c + "." + this.d + "." + this.e_3;
   }
}
