package es.telvelor.common.strings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;

/**
 * Implementation of Rabin's fingerprint algorithm (also known as
 * "Polynomial hashing").
 * This implementation uses "tables" in order to make it faster than the basic one.
 */
public final class RabinHashFunction implements Serializable {
	private static final long serialVersionUID = 1;
	
	/**
	 * Number of entries in mods. The tables read mods up to index 63 (j + 56 with j below 8).
	 */
	private static final int P_DEGREE = 64;
	/** Highest bit of an int */
	private static final int X_P_DEGREE = Integer.MIN_VALUE;
	
	public static void main(String[] args)
	{
		RabinHashFunction h = new RabinHashFunction();
		System.out.println(h.hash("El curioso incidente del perro a la medianoche"));
	}

	/** Polynomial that is being used to divide, as a 64-bit number. */
	private long POLY =     Long.decode("0x0060034000F0D50A");
	/**
	 * Read buffer shared by every stream hash on this instance. hash(InputStream) guards it with
	 * synchronized.
	 */
	private final byte[] buffer;

	// Lookup tables, one per byte of the running hash value
	private final long[] table32 = new long[256];
	private final long[] table40 = new long[256];
	private final long[] table48 = new long[256];
	private final long[] table54 = new long[256];
	private final long[] table62 = new long[256];
	private final long[] table70 = new long[256];
	private final long[] table78 = new long[256];
	private final long[] table84 = new long[256];

	private static final int READ_BUFFER_SIZE = 2048;

	public RabinHashFunction() {
		buffer = new byte[READ_BUFFER_SIZE];
		long[] mods = new long[P_DEGREE];
        mods[0] = POLY;

		// Initialize the tables that are everytime \0
        for (int i = 0; i < 256; i++) { 
            table32[i] = 0;
            table40[i] = 0;
            table48[i] = 0;
            table54[i] = 0;
            table62[i] = 0;
            table70[i] = 0;
            table78[i] = 0;
            table84[i] = 0;
        }

        // Calculates (to mods[]) the poly^1, poly^2, poly^4, ...
        // though different to the index poly^(2^index)
        for (int i = 1; i < P_DEGREE; i++) {
            // mods[i] is mods[i-1] moved one bit up, reduced by POLY when the tested high bits
            // were set.
            mods[i] = mods[i - 1] << 1;
            // Are any of the bits covered by X_P_DEGREE (sign-extended) set?
            if ((mods[i - 1] & X_P_DEGREE) != 0) {
                // Yes, then add the polynom
                mods[i] ^= POLY;
            }
        }

        // Acumulate in each index, the poly according their bit-signification.
        // So for instance for 3 it would have the poly^2 and poly 
	    for (int i = 0; i < 256; i++) {
	        // Each table entry is the XOR of the mods for the set bits of its index, shifted by
	        // that table's byte position. Eight lookups thus replace 64 single-bit steps. Example:
	        // index 3 has bits 0 and 1 set, so table32[3] gets mods[0]^mods[1] and table40[3] gets
	        // mods[8]^mods[9].
	        int j = 0;
	        long c = i;
	        while (j < 8 && c != 0) {
	            if ((c & 1) != 0) {
	                table32[i] ^= mods[j];
	                table40[i] ^= mods[j + 8];
	                table48[i] ^= mods[j + 16];
	                table54[i] ^= mods[j + 24];
	                table62[i] ^= mods[j + 32];
	                table70[i] ^= mods[j + 40];
	                table78[i] ^= mods[j + 48];
	                table84[i] ^= mods[j + 56];
	            }
	            c >>>= 1; // shift one bit to right
	            j++;
	        }
        }
	}

	/**
	 * Starts from seed 0 and covers the whole array.
	 */
	public long hash(byte[] A) {
		return hash(A, 0, A.length, 0L);	
	}

	private long hash(byte[] A, int offset, int length, long ws) {
		long w = ws;
		// The head of length%8 bytes is shifted in directly, so the remainder splits exactly into
		// 8-byte blocks. Example: 19 bytes give 3 head bytes and then two blocks.
		int start = length%8; // [0..7]

		for (int s = offset; s < offset + start ; s++)
			w = (w << 8) ^ (A[s] & 0XFF);

		// Each block of eight bytes fills 64 bits, with the first byte in the high bits
		for (int s = offset + start; s < length + offset; s += 8)
			w =
				table32[(int)((w)       & 0xff)] ^
				table40[(int)((w>>>8)  & 0xff)] ^ 
				table48[(int)((w>>>16) & 0xff)] ^ 
				table54[(int)((w>>>24) & 0xff)] ^ 
				table62[(int)((w>>>32) & 0xff)] ^ 
				table70[(int)((w>>>40) & 0xff)] ^ 
				table78[(int)((w>>>48) & 0xff)] ^ 
				table84[(int)((w>>>56) & 0xff)] ^
				(((long)(A[s] & 0xff) << 56) ^      ((long)(A[s+1] & 0xff) << 48) ^ 
				((long)(A[s+2] & 0xff) << 40) ^ ((long)(A[s+3] & 0xff) << 32) ^
				((long)(A[s+4] & 0xff) << 24) ^   ((A[s+5] & 0xff) << 16) ^ 
				((A[s+6] & 0xff) << 8) ^  (A[s+7] & 0xff));
		return w;	
	}

	/**
	 * Works the same way with 16-bit chars: length%4 head chars are shifted in directly, then
	 * blocks of four chars fill 64 bits, with the first char of a block in the high bits.
	 */
	public long hash(char[] A) {
		long w = 0L;

		int start = A.length%4; // [0..3]

		for (int s = 0; s < start; s++)
			w = (w << 16) ^ (A[s] & 0XFFFF);

		for (int s = start; s < A.length; s += 4)
			w =
				table32[(int)((w)       & 0xff)] ^
				table40[(int)((w>>>8)  & 0xff)] ^ 
				table48[(int)((w>>>16) & 0xff)] ^ 
				table54[(int)((w>>>24) & 0xff)] ^ 
				table62[(int)((w>>>32) & 0xff)] ^ 
				table70[(int)((w>>>40) & 0xff)] ^ 
				table78[(int)((w>>>48) & 0xff)] ^ 
				table84[(int)((w>>>56) & 0xff)] ^
				(
						(((long)(A[s] & 0xffff))   << 48) ^    ((long)(A[s+1] & 0xffff) << 32) ^ 
						((long)(A[s+2] & 0xffff)   << 16) ^    (A[s+3] & 0XFFFF)
				);
		
		return w;
	}

	public long hash(File f) throws FileNotFoundException, IOException
	{
		FileInputStream fis = new FileInputStream(f);
		try
		{
			return hash(fis);
		}
		finally
		{
			fis.close();
		}
	}

	/**
	 * Each chunk returned by read is hashed with the running value as its seed. Concurrent calls
	 * on one instance run one at a time because they share buffer.
	 */
	public long hash(InputStream is) throws IOException
	{
		long hash = 0;
		int bytesRead;
		synchronized (buffer)
		{
			while((bytesRead = is.read(buffer)) > 0)
				hash = hash(buffer, 0, bytesRead, hash);
		}
		
		return hash;
	}

	/**
	 * For an odd length, A[0] is taken directly and the rest is consumed in pairs, with the first
	 * int of a pair in the high 32 bits.
	 */
	public long hash(int[] A) {
		long w = 0L;

		int start = 0;

		if( A.length % 2 == 1)
		{
			w = (A[0] & 0XFFFFFFFF);   // Simple take A[0]
			start = 1;
		}

		for (int s = start; s < A.length; s += 2)
			w =
				table32[(int)((w)       & 0xff)] ^
				table40[(int)((w>>>8)  & 0xff)] ^ 
				table48[(int)((w>>>16) & 0xff)] ^ 
				table54[(int)((w>>>24) & 0xff)] ^ 
				table62[(int)((w>>>32) & 0xff)] ^ 
				table70[(int)((w>>>40) & 0xff)] ^ 
				table78[(int)((w>>>48) & 0xff)] ^ 
				table84[(int)((w>>>56) & 0xff)] ^
				(
						(((long)(A[s] & 0xffffffff)  << 32))
						^    (A[s+1] & 0XFFFFFFFF)
				);
		return w;
	}
	
	/**
	 * Folds one long per step with no head handling, because each long fills the 64-bit width by
	 * itself.
	 */
	public long hash(long[] A) {
		long w = 0L;

		for (int s = 0; s < A.length; s++)
			w =
				table32[(int)((w)       & 0xff)] ^
				table40[(int)((w>>>8)  & 0xff)] ^ 
				table48[(int)((w>>>16) & 0xff)] ^ 
				table54[(int)((w>>>24) & 0xff)] ^ 
				table62[(int)((w>>>32) & 0xff)] ^ 
				table70[(int)((w>>>40) & 0xff)] ^ 
				table78[(int)((w>>>48) & 0xff)] ^ 
				table84[(int)((w>>>56) & 0xff)] ^ A[s];
		return w;
	}
	
	/**
	 * Throws ClassCastException when obj does not implement Serializable.
	 */
	public long hash(Object obj) throws IOException
	{
		return hash((Serializable) obj);
	}


	/**
	 * Hashes the Java serialization bytes, so two objects hash equally only if their serialized
	 * forms are identical.
	 */
	public long hash(Serializable obj) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try
		{
			oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			return hash(baos.toByteArray());
		}
		finally
		{
			oos.close();
			baos.close();
			oos = null;
			baos = null;
		}
	}

	/**
	 * Same result as hash(char[]) on the string's characters.
	 */
	public long hash(String s) {
		return hash(s.toCharArray());
	}

	public long hash(URL url) throws IOException
	{
		InputStream is = url.openStream();
		try
		{
			return hash(is);
		}
		finally
		{
			is.close();
		}
	}
}
