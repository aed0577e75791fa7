/*
 * A JLabel with the application's default font that can act as a link. setModoLink colours it
 * blue, underlines it on hover by wrapping its text in HTML, and calls an EventoSimple on click.
 * txtOriginal holds the plain text while the underline is shown and is empty otherwise;
 * quitaUnderlineLink and setEnabled use it to undo the underline.
 */
package Multiway.comun;

import Multiway.Cons;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class Label extends JLabel
{
	private static final long serialVersionUID = 1L;
	
	private EventoSimple ev_click = null;
	/**
	 * Non-empty only while the hover underline is shown.
	 */
	private String txtOriginal ="";
	private boolean clickQuitaUnder = false;
	
	public Label() {
		this("");
	}

	public Label(String text) {
		super(text);
		setFont(Cons.Letra_Default);
	}

	public Label(String text,Font font) {
		super(text);
		setFont(font);
	}

	public Label(String text,boolean enabled) {
		super(text);
		setFont(Cons.Letra_Default);
		setEnabled(enabled);  
	}

	public Label(String text,Font font,boolean enabled) {
		super(text);
		setFont(font);
		setEnabled(enabled);  
	}

	/**
	 * The icon form keeps JLabel's default font.
	 */
	public Label(ImageIcon icono) {
		super( icono );
	}

	/**
	 * A non-empty txtOriginal means the underline is shown; this restores the saved text
	 * unless the text was replaced while underlined.
	 */
	public void quitaUnderlineLink()
	{
		if (!txtOriginal.isEmpty())
		{
			if (("<html><u>"+txtOriginal+"</u>").equals(getText())) setText(txtOriginal);
			txtOriginal = "";
			// Resets the hand cursor set on hover.
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	public void setModoLink(EventoSimple ev)
	{
		setModoLink(ev, false);
	}
	
	public void setModoLink(EventoSimple ev, boolean quitarUnderEnClick)
	{
		ev_click = ev;
		clickQuitaUnder = quitarUnderEnClick;
		setForeground(Color.BLUE);
		addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseEntered(MouseEvent e) {
				// The empty check stops an already wrapped text from being wrapped again on a
				// repeated enter event; disabled labels are never underlined.
				if (isEnabled() && txtOriginal.isEmpty())
				{
					txtOriginal =getText();
					setText("<html><u>"+txtOriginal+"</u>");
					setCursor(new Cursor(Cursor.HAND_CURSOR));
				}
			}
			@Override
			public void mouseExited(MouseEvent e) {
				if (isEnabled())
				{
					quitaUnderlineLink();
				}
			}
			@Override
			public void mouseClicked(MouseEvent e) {
				if (isEnabled())
				{
					if (clickQuitaUnder) quitaUnderlineLink();
					// Requires the ev given to setModoLink to be non-null, since it is called
					// without a check.
					ev_click.evento();
				}
			}
		});
	}
	
	@Override
	public void setEnabled(boolean en) {
		// The underline is removed first because mouseExited ignores disabled labels. Otherwise a
		// label disabled while hovered would stay underlined.
		quitaUnderlineLink();
		super.setEnabled(en);
	}	
}
