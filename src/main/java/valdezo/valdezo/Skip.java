/*
 * Pairs a text label with an integer index, both public and mutable.
 */
package valdezo.valdezo;

public class Skip
{
	public int index;
	public String text;
	
	public Skip(String text, int index)
	{
		this.index = index;
		this.text = text;
	}
}
