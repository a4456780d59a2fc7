package jet.util;

/**
 * A growable array of ints.
 */
public class IntVector {

	private int[]	data = new int[16];
	private int		size = 0;

	public void addElement( int value ) {
		if ( size == data.length ) {
			int[]	more = new int[size * 2];
			System.arraycopy( data, 0, more, 0, size );
			data = more;
		}
		data[size++] = value;
	}

	public int size() {
		return( size );
	}

	public int elementAt( int index ) {
		if ( index >= size )
			throw new ArrayIndexOutOfBoundsException( index );
		return( data[index] );
	}

	public boolean contains( int value ) {
		for ( int i = 0; i < size; i++ ) {
			if ( data[i] == value )
				return( true );
		}
		return( false );
	}

	/**
	 * Copies the elements to the start of array, which must be large enough.
	 */
	public void copyInto( int[] array ) {
		System.arraycopy( data, 0, array, 0, size );
	}
}
