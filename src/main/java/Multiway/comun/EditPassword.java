/*
 * A password entry panel that pairs a JPasswordField with a check box switching between masked and
 * plain display. Typed keys are filtered either to digits only or against a small set of rejected
 * symbols, and every typed key schedules the callback set by avisarCambio. The field and check box
 * are created lazily, but the constructor builds both, after fixing the text limit in largo.
 */
package Multiway.comun;

import Multiway.Cons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

public class EditPassword extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JPasswordField txtPass;
	private Check chkVer;
	private char defPassChar;
	private boolean soloDigitos;
	private EventoSimple evCambio;
	/**
	 * The length passed to DocumentControlado, 260 or 30. It must be set before getTxtPass first
	 * runs.
	 */
	private int largo;
	
	public EditPassword()
	{
		this(false,false,false);
	}
	
	public EditPassword(boolean passNumerico,boolean verPassword, boolean largo_max)
	{
		soloDigitos = passNumerico;
		this.setLayout(new BoxLayout(this,BoxLayout.LINE_AXIS));
		// largo is assigned first because getTxtPass reads it when it creates the document.
		if (largo_max)
		{
			largo = 260;
		} else {
			largo = 30;
		}
		this.add(getTxtPass());
		this.add(getCheckVer());
		if (verPassword)
		{
			getCheckVer().setSelected(true);
			// An echo char of 0 makes JPasswordField show the text as typed.
			txtPass.setEchoChar((char)0);
		}
	}

	public void avisarCambio(EventoSimple ev)
	{
		evCambio = ev;
	}

	private void notificoCambio()
	{
		if (evCambio != null)
		{
			// Deferred to a later pass of the event dispatch thread, so the callback runs after
			// the current key event has been handled.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					evCambio.evento();
				}
			});
		}
	}

	public JPasswordField getTxtPass()
	{
		if (txtPass == null)
		{
			txtPass = new JPasswordField();
			// Saves the look-and-feel mask character so that unchecking the box can restore it.
			defPassChar = txtPass.getEchoChar();
			txtPass.setDocument(new DocumentControlado(largo));
			txtPass.setMinimumSize(Cons.dimTexto150);
			txtPass.setMaximumSize(Cons.dimTexto150);
			txtPass.setPreferredSize(Cons.dimTexto150);
			if (soloDigitos)
			{
				txtPass.addKeyListener(new KeyListener()
				{
					@Override
					public void keyTyped(KeyEvent e) {
						char tecla = e.getKeyChar();
						if ("0123456789".indexOf(tecla) < 0)
						{
							e.consume();
						}
						// Notifies even when the key was rejected, so listeners may see unchanged
						// text.
						notificoCambio();
					}

					@Override
					public void keyPressed(KeyEvent e) { }
					@Override
					public void keyReleased(KeyEvent e) {	}
				});
			}else
			{
				txtPass.addKeyListener(new KeyListener()
				{
					@Override
					public void keyTyped(KeyEvent e) {
						char tecla = e.getKeyChar();
						if ("<>,%&".indexOf(tecla) != -1)
						{
							e.consume();
						}
						notificoCambio();
					}

					@Override
					public void keyPressed(KeyEvent e) { }
					@Override
					public void keyReleased(KeyEvent e) {	}
				});				
			}
		}
		return txtPass;
	}

	private Check getCheckVer()
	{
		if (chkVer == null)
		{
			chkVer = new Check("ver");
			chkVer.setToolTipText("Muestra el ingreso de la contraseña");
			// Not focusable, so clicking it does not take focus; the listener then sends focus
			// back to the password field.
			chkVer.setFocusable(false);
			chkVer.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (chkVer.isSelected())
					{
						txtPass.setEchoChar((char)0);
					}else
					{
						txtPass.setEchoChar(defPassChar);
					}
					txtPass.requestFocusInWindow();
				}
			});
		}
		return chkVer;
	}
	
	public void setPassword(String pass)
	{
		getTxtPass().setText(pass);
	}
	
	public String getPassword()
	{
		// Copies the char array into a String.
		return String.copyValueOf(getTxtPass().getPassword());
	}
	
	public boolean hayPassword()
	{
		if (getTxtPass().getPassword().length > 0)
		{
			return true;
		}
		return false;
	}
	
	public boolean chequearLetrasPass()
	{
		// Returns false if the password holds '&', '=' or '?'. In the non-digit mode '=' and '?'
		// can still be typed, and setPassword accepts any text.
		char pass[] = getTxtPass().getPassword();
		for (int i=0;i<pass.length;i++)
		{
			if (pass[i] == '&' || pass[i] == '=' || pass[i] == '?')
			{
				return false;
			}
		}
		return true;
	}
	
	public void selectAll()
	{
		getTxtPass().selectAll();
	}
	
	@Override
	public void setEnabled(boolean en) {
		// Forwards the state to both children so the whole control is enabled or disabled
		// together.
		super.setEnabled(en);
		getTxtPass().setEnabled(en);
		getCheckVer().setEnabled(en);
	}
	
}
