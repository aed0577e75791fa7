/*
 * Edit form for a special command rule. It lays out description, dialing text, action combo, a
 * toolbar and a category table on a 450 by 400 panel, and copies those fields back into a rule
 * record. The no-argument constructor builds this layout; the two-argument one only delegates to
 * the parent. New records are created as RegComandoEspecial.
 */
package Multiway.paneles.enrutauto;

import Multiway.Cons;
import Multiway.comun.LabelBold;
import Multiway.datos.RegComandoEspecial;
import Multiway.datos.RegReglaDiscadoSaliente;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class CtrlEditComandoEspecial extends CtrlEditReglaDiscadoSaliente {

	private static final long serialVersionUID = 1L;
	
	public CtrlEditComandoEspecial(){
		
		Dimension d = new Dimension (450,400);
		
		// Preferred, minimum and maximum are all set to the same size, so layout managers keep the
		// panel at 450 by 400.
		lamina.setPreferredSize(d);
		lamina.setMinimumSize(d);
		lamina.setMaximumSize(d);

		setLayout( new GridBagLayout() );
		// One constraints object is reused for every add, so any field not reset below carries
		// over from the previous component.
		grilla = new GridBagConstraints();

		grilla.gridy=0;
		grilla.gridx=0;
		
		grilla.insets = new Insets (5,0,5, 10);
		grilla.anchor=GridBagConstraints.FIRST_LINE_START; //arriba a la izquierda
		grilla.gridwidth=1; //span
		grilla.gridheight=1;
		grilla.weightx=0.0;
		grilla.weighty=0.0;
		grilla.fill=GridBagConstraints.NONE ; //no fill
		lamina.add(new LabelBold("Descripción:"), grilla); 
		grilla.gridx=1;
		grilla.weightx=1.0;
		grilla.fill=GridBagConstraints.HORIZONTAL ; //fill horizontal
		lamina.add(getTxtNombre(), grilla);
		
		// weightx goes back to 0 so the label column keeps its natural width while column 1 takes
		// the extra space.
		grilla.weightx=0.0;
		grilla.gridy=1;
		grilla.gridx=0;
		lamina.add(new LabelBold("Discado:"), grilla); 
		grilla.gridx=1;
		grilla.fill=GridBagConstraints.HORIZONTAL ; //fill horizontal
		lamina.add(getTxtDiscado().getEditConAyuda(), grilla);

		grilla.fill=GridBagConstraints.NONE ; //no fill
		grilla.gridy=2;
		grilla.gridx=0;
		grilla.insets = new Insets (15,0,5, 10);
		lamina.add(getEtiAccion(), grilla);
		grilla.gridx=1;
		grilla.fill=GridBagConstraints.HORIZONTAL ; //fill horizontal
		lamina.add(getJCbAccion(), grilla);

		grilla.fill=GridBagConstraints.NONE ; //no fill
		grilla.gridy=3;
		grilla.gridx=1;
		// gridwidth 2 stays in effect for row 4 too, so both the toolbar and the category table
		// span from column 1 onward.
		grilla.gridwidth=2;
		grilla.fill=GridBagConstraints.HORIZONTAL ; //fill horizontal
		grilla.insets = new Insets (15,0,0, 10);
		lamina.add(getBarra(), grilla);		

		grilla.gridy=4;
		grilla.insets = new Insets (0,0,0, 10);
		// Only this last row has vertical weight, so the category table absorbs any spare height.
		grilla.weighty=1.0;
		grilla.fill=GridBagConstraints.BOTH ; //fill both
		lamina.add(getTbCategorias().getScrollPanel(), grilla); //grilla categorías
		
		add(lamina);
	}
	
	public CtrlEditComandoEspecial(RegReglaDiscadoSaliente menuAux, boolean b_dummy){
		super(menuAux, b_dummy);
	}
	

	@Override public RegReglaDiscadoSaliente getRegistroEditado(RegReglaDiscadoSaliente elemento) {
		elemento.descripcion = getTxtNombre().getText();
		elemento.discado = getTxtDiscado().getText();
		elemento.accion = (String)getJCbAccion().getSelectedItem();
		elemento.categorias = getTbCategorias().getCatActivas();
		
		// When copying, the record gets a fresh key from Cons.GetNextID instead of keeping the key
		// it had.
		if (estoyCopiando) elemento.setKey(Cons.GetNextID());//hago una copia	
		elemento.isModBasico = miraQueEsBasico;
		
		return elemento;
	}
	
	@Override public RegReglaDiscadoSaliente getInstancedeT() {
		return new RegComandoEspecial(accionPropia);
	}

	@Override public String getAyudaDialogo() { return "regla_c_especial"; }

}
