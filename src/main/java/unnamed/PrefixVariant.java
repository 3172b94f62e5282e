/*
 * Defines fixed label and index constants, and through accept sends a constant's label to a remote
 * service. The caller passes a client and a completer to accept. The completer is wrapped in a
 * StatusCallback, and that callback is written into a parcel ahead of the label. The parcel is
 * then transacted with code 11.
 */
package unnamed;

import android.os.Parcel;

/**
 * Named constant; {@code index} tells which group of constants it belongs to.
 */
public final class PrefixVariant implements ParcelWriter {
	/**
	 * Labels repeat across index groups: TINK_V0, TINK_V1 and TINK_V4 share the label TINK and
	 * differ only by index. Since equals is not overridden, each constant is distinct by identity.
	 */
	public static final PrefixVariant TINK_V0 = new PrefixVariant("TINK", 0);
	public static final PrefixVariant CRUNCHY_V0 = new PrefixVariant("CRUNCHY", 0);
	public static final PrefixVariant NO_PREFIX_V0 = new PrefixVariant("NO_PREFIX", 0);
	public static final PrefixVariant TINK_V1 = new PrefixVariant("TINK", 1);
	public static final PrefixVariant CRUNCHY_V1 = new PrefixVariant("CRUNCHY", 1);
	public static final PrefixVariant NO_PREFIX_V1 = new PrefixVariant("NO_PREFIX", 1);
	public static final PrefixVariant FOLD_V2 = new PrefixVariant("FOLD", 2);
	public static final PrefixVariant HINGE_V2 = new PrefixVariant("HINGE", 2);
	public static final PrefixVariant ASSUME_AES_GCM_V3 = new PrefixVariant("ASSUME_AES_GCM", 3);
	public static final PrefixVariant ASSUME_XCHACHA20POLY1305_V3 = new PrefixVariant("ASSUME_XCHACHA20POLY1305", 3);
	public static final PrefixVariant ASSUME_CHACHA20POLY1305_V3 = new PrefixVariant("ASSUME_CHACHA20POLY1305", 3);
	public static final PrefixVariant ASSUME_AES_CTR_HMAC_V3 = new PrefixVariant("ASSUME_AES_CTR_HMAC", 3);
	public static final PrefixVariant ASSUME_AES_EAX_V3 = new PrefixVariant("ASSUME_AES_EAX", 3);
	public static final PrefixVariant ASSUME_AES_GCM_SIV_V3 = new PrefixVariant("ASSUME_AES_GCM_SIV", 3);
	public static final PrefixVariant TINK_V4 = new PrefixVariant("TINK", 4);
	public static final PrefixVariant CRUNCHY_V4 = new PrefixVariant("CRUNCHY", 4);
	public static final PrefixVariant NO_PREFIX_V4 = new PrefixVariant("NO_PREFIX", 4);

	public final int index;

	/**
	 * Label.
	 */
	public final String label;

	/**
	 * Constructor.
	 */
	public PrefixVariant(String label, int index) {
		this.index = index;
		this.label = label;
	}

	@Override
	public String toString() {
		// Every constant shown uses an index from 0 to 4 and prints its bare label. Any other
		// index falls back to Object.toString, the class name and hash code; new
		// PrefixVariant("X", 5) is one example.
		switch (this.index) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4: {
			return this.label;
		}
		default: {
			return super.toString();
		}
		}
	}

	@Override
	public void accept(Object client, Object completer) {
		// Both casts are unchecked. A client that is not a ClientImpl, or a service that is not a
		// StubImpl, throws ClassCastException before any parcel is obtained.
		Completer task = (Completer) completer;
		Client serviceClient = (ClientImpl) client;

		StatusCallback callback = new StatusCallback(task);

		Transaction transaction = (StubImpl) serviceClient.getService();
		Parcel parcel = transaction.obtainParcel();
		// The writes go in this order: callback, label, an empty string, then a null string. The
		// receiving side reads fields in write order, so reordering these lines changes the
		// message it sees.
		ParcelHelper.writeCallback(parcel, callback);
		parcel.writeString(this.label);
		parcel.writeString("");
		parcel.writeString(null);
		transaction.transact(parcel, 11);
	}
}
