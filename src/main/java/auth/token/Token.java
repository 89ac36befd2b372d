/*
 * Wraps one string value; equals, hashCode and toString all depend only on that value, so two
 * tokens holding equal strings compare equal and hash alike.
 */
package auth.token;

import com.google.android.gms.common.internal.Objects;

public class Token {

	private String mValue;

	public Token(String mValue) {
		this.mValue = mValue;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Token)){
			return false;
		}
		Token other = (Token) obj;
		return Objects.equal(this.mValue, other.mValue);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(mValue);
	}

	@Override
	public String toString() {
		return Objects.toStringHelper(this).add("token", mValue).toString();
	}
}
