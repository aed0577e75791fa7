/*
 * Label variants that use the bold default font, with optional text and enabled state.
 */
package Multiway.comun;

import Multiway.Cons;

public class LabelBold extends Label
{
	private static final long serialVersionUID = 1L;
	
	public LabelBold() { super("",Cons.Letra_DefaultBold); }
	public LabelBold(String text) { super(text,Cons.Letra_DefaultBold); }
	public LabelBold(String text,boolean enabled) { super(text,Cons.Letra_DefaultBold,enabled); }

}
