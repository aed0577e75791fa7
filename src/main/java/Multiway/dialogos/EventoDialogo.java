/*
 * Callback handed to dialogs. Callers subclass it to override returnCode, acepto or noAcepto, and
 * the public fields carry extra values such as an edited record's name.
 */
package Multiway.dialogos;


public class EventoDialogo 
{
	public int intEvento;
	public int intEvento2;
	public String strEvento;
	public Object source;
	
	public void returnCode(int ret) {}
	public void acepto() {}
	public void noAcepto() {}
	public EventoDialogo()
	{
		intEvento = 0;
		intEvento2 = 0;
		strEvento = "";
		source = null;
	}

	public EventoDialogo(int val)
	{
		intEvento = val;
		intEvento2 = 0;
		strEvento = "";
		source = null;
	}

	public EventoDialogo(int val1, int val2)
	{
		intEvento = val1;
		intEvento2 = val2;
		strEvento = "";
		source = null;
	}

	public EventoDialogo(String str)
	{
		strEvento = str;
		intEvento = 0;
		intEvento2 = 0;
		source = null;
	}

	public void notifyReturnCode(int ret, Object source_ev) 
	{
		source = source_ev;
		returnCode(ret);
		// Only code 1 counts as accepted; 0, -1 or any other code goes to noAcepto.
		if (ret == 1)
			acepto();
		else
			noAcepto();
	}

}
