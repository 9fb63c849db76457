/*
 * Pairs a row index with an RGB color kept as signed bytes, and can render that color as a
 * six-digit hex string.
 */
package valdezo.valdezo;

public class Colored
{
	public int index;
	public byte red;
	public byte green;
	public byte blue;
	
	public Colored(int index, byte red, byte green, byte blue) 
	{
		this.index = index;
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
	
	/**
	 * Copies col's three color bytes under a new index.
	 */
	public Colored(int index, Colored col) 
	{
		this.index = index;
		this.red = col.red;
		this.green = col.green;
		this.blue = col.blue;
	}
	
	public String toHex()
	{
		// Each byte is masked with 0xFF to get 0..255 and padded to two digits, so red 0x0A yields
		// "0a", not "a".
		return ((red&0xFF)<16?"0":"")+Integer.toHexString(red&0xFF) + ((green&0xFF)<16?"0":"")+Integer.toHexString(green&0xFF) + ((blue&0xFF)<16?"0":"")+Integer.toHexString(blue&0xFF);  
	}
}
