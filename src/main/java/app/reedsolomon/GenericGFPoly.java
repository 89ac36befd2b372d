/*
 * Polynomial over a GenericGF field, with coefficients stored highest degree first and leading
 * zeros removed, so the zero polynomial is the single coefficient 0. Sums combine coefficients
 * through GenericGF.addOrSubtract and products through the field's multiply; divide repeatedly
 * cancels the remainder's leading term with a scaled, shifted divisor. Operations taking two
 * polynomials require the same field and return a new polynomial or one of the operands;
 * getCoefficients returns the stored array itself.
 */
package app.reedsolomon;

final class GenericGFPoly {
   private final int[] coefficients;
   private final GenericGF field;

   GenericGFPoly(GenericGF field, int[] coefficients) {
      // An empty array is rejected; e.g. {0,0,3,1} becomes {3,1}, meaning 3x + 1, and {0,0}
      // becomes {0}.
      if (coefficients.length == 0) {
         throw new IllegalArgumentException();
      } else {
         this.field = field;
         int length = coefficients.length;
         int firstNonZero;
         // Leading zero coefficients are stripped
         if (length > 1 && coefficients[0] == 0) {
            for(firstNonZero = 1; firstNonZero < length && coefficients[firstNonZero] == 0; ++firstNonZero) {
            }

            if (firstNonZero == length) {
               this.coefficients = new int[]{0};
            } else {
               this.coefficients = new int[length - firstNonZero];
               System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
            }
         } else {
            this.coefficients = coefficients;
         }

      }
   }

   GenericGFPoly addOrSubtract(GenericGFPoly other) {
      if (!this.field.equals(other.field)) {
         throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
      } else if (this.isZero()) {
         return other;
      } else if (other.isZero()) {
         return this;
      } else {
         // Arrays are aligned at the low-degree end: the extra high coefficients of the longer one
         // are copied and the rest are combined pairwise; e.g. {a,b,c} with {d,e} gives {a,
         // add(b,d), add(c,e)}.
         int[] larger = this.coefficients;
         int[] smaller = other.coefficients;
         if (larger.length <= smaller.length) {
            int[] swap = larger;
            larger = smaller;
            smaller = swap;
         }

         int[] sum = new int[larger.length];
         int lengthDiff = larger.length - smaller.length;
         System.arraycopy(larger, 0, sum, 0, lengthDiff);

         for(int i = lengthDiff; i < larger.length; ++i) {
            sum[i] = GenericGF.addOrSubtract(smaller[i - lengthDiff], larger[i]);
         }

         return new GenericGFPoly(this.field, sum);
      }
   }

   GenericGFPoly[] divide(GenericGFPoly other) {
      if (!this.field.equals(other.field)) {
         throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
      } else if (other.isZero()) {
         throw new IllegalArgumentException("Divide by 0");
      } else {
         // Each pass multiplies the remainder's leading coefficient by the inverse of the
         // divisor's leading coefficient, shifts the scaled divisor by the degree gap and
         // subtracts it to cancel that term, and adds the same monomial to the quotient. The loop
         // stops once the remainder is zero or its degree is below the divisor's, and the result
         // is {quotient, remainder}.
         GenericGFPoly quotient = this.field.getZero();
         int denominatorLeadingTerm = other.getCoefficient(other.getDegree());
         int inverseLeadingTerm = this.field.inverse(denominatorLeadingTerm);
         GenericGFPoly remainder;
         GenericGFPoly term;

         for(remainder = this; remainder.getDegree() >= other.getDegree() && !remainder.isZero(); remainder = remainder.addOrSubtract(term)) {
            int degreeDifference = remainder.getDegree() - other.getDegree();
            int scale = this.field.multiply(remainder.getCoefficient(remainder.getDegree()), inverseLeadingTerm);
            term = other.multiplyByMonomial(degreeDifference, scale);
            quotient = quotient.addOrSubtract(this.field.buildMonomial(degreeDifference, scale));
         }

         return new GenericGFPoly[]{quotient, remainder};
      }
   }

   int getCoefficient(int degree) {
      // Degree counts from the end of the array: for {3,1}, degree 0 gives 1 and degree 1 gives 3.
      return this.coefficients[this.coefficients.length - 1 - degree];
   }

   int[] getCoefficients() {
      return this.coefficients;
   }

   int getDegree() {
      return this.coefficients.length - 1;
   }

   boolean isZero() {
      boolean zero;
      // Relies on the normalized form: only the zero polynomial has 0 as its first coefficient.
      if (this.coefficients[0] == 0) {
         zero = true;
      } else {
         zero = false;
      }

      return zero;
   }

   GenericGFPoly multiply(GenericGFPoly other) {
      if (!this.field.equals(other.field)) {
         throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
      } else if (!this.isZero() && !other.isZero()) {
         int[] aCoefficients = this.coefficients;
         int aLength = aCoefficients.length;
         int[] bCoefficients = other.coefficients;
         int bLength = bCoefficients.length;
         // Term i of this and term j of other accumulate at index i + j, giving aLength + bLength
         // - 1 coefficients; a zero operand returns the field's zero instead.
         int[] product = new int[aLength + bLength - 1];

         for(int i = 0; i < aLength; ++i) {
            int aCoefficient = aCoefficients[i];

            for(int j = 0; j < bLength; ++j) {
               int index = i + j;
               product[index] = GenericGF.addOrSubtract(product[index], this.field.multiply(aCoefficient, bCoefficients[j]));
            }
         }

         return new GenericGFPoly(this.field, product);
      } else {
         return this.field.getZero();
      }
   }

   GenericGFPoly multiplyByMonomial(int degree, int coefficient) {
      if (degree < 0) {
         throw new IllegalArgumentException();
      } else if (coefficient == 0) {
         return this.field.getZero();
      } else {
         int size = this.coefficients.length;
         // The trailing degree zeros multiply by x^degree; e.g. {3,1} with degree 2 and
         // coefficient c gives {3c, c, 0, 0}, with the products taken in the field.
         int[] product = new int[size + degree];

         for(int i = 0; i < size; ++i) {
            product[i] = this.field.multiply(this.coefficients[i], coefficient);
         }

         return new GenericGFPoly(this.field, product);
      }
   }

   @Override
   public String toString() {
      // Writes terms from the highest degree and skips zeros; a constant term or a coefficient
      // other than 1 is printed as a power of a through field.log, e.g. log 0 prints "1", log 1
      // prints "a" and log 5 prints "a^5".
      StringBuilder result = new StringBuilder(this.getDegree() * 8);

      for(int degree = this.getDegree(); degree >= 0; --degree) {
         int coefficient = this.getCoefficient(degree);
         if (coefficient != 0) {
            if (coefficient < 0) {
               result.append(" - ");
               coefficient = -coefficient;
            } else if (result.length() > 0) {
               result.append(" + ");
            }

            if (degree == 0 || coefficient != 1) {
               coefficient = this.field.log(coefficient);
               if (coefficient == 0) {
                  result.append('1');
               } else if (coefficient == 1) {
                  result.append('a');
               } else {
                  result.append("a^");
                  result.append(coefficient);
               }
            }

            if (degree != 0) {
               if (degree == 1) {
                  result.append('x');
               } else {
                  result.append("x^");
                  result.append(degree);
               }
            }
         }
      }

      return result.toString();
   }
}
