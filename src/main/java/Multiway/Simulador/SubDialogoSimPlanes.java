/*
 * Shows a dialog with a close button that lists the plans whose isPulsosTotales flag is set, with
 * a checkbox per plan for whether pulses are available. The constructor builds and shows the
 * dialog at once. The panel and the table are each created on first request and reused after that.
 * The table edits the plan records it is given.
 */
package Multiway.Simulador;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegPlan;
import Multiway.dialogos.MiOptionPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

@SuppressWarnings("rawtypes")
public class SubDialogoSimPlanes extends MiOptionPane 
{

	private static final long serialVersionUID = 1L;
 	private TablaDeRegistros tbPlanes = null;
	private JPanel pnlPlanes;
	private ListaRegDB<RegPlan> planconrecarga_sim;
	
	public SubDialogoSimPlanes()
	{
		super(null,MiOptionPane.botonesCerrar,"Simular pulsos disponibles","");
		insertarControles(null); 
		mostrarDialogo();
	}
	
	public JPanel crearPanelCentral()
	{ 
		if (pnlPlanes == null) 
		{
			pnlPlanes = new JPanel();
			pnlPlanes.setLayout(new GridBagLayout());
			
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.insets = new Insets(10, 10, 10, 10);
			grilla.anchor = GridBagConstraints.WEST;
			grilla.gridy = 0;
			grilla.gridx = 0;
			grilla.weightx = 1;
			grilla.weighty = 1;
			grilla.fill = GridBagConstraints.BOTH;
			
			// The table sits in a 450 by 300 scroll panel that fills the single grid cell and
			// takes all spare space.
			pnlPlanes.add(getTbPlanes().getScrollPanel(450, 300), grilla);
		}
		
		return pnlPlanes;
	}
 	
	@SuppressWarnings("unchecked")
	private TablaDeRegistros getTbPlanes() 
	{
		if (tbPlanes == null) 
		{
			VistaTablaSimPlanes vista = new VistaTablaSimPlanes(getPlanConPulsos());

			tbPlanes = new TablaDeRegistros(vista); 
		}
		return tbPlanes;
	}
 
	private ListaRegDB<RegPlan> getPlanConPulsos()
	{
		// A new list is built on each call, and only getTbPlanes calls this, only while tbPlanes
		// is still null.
		planconrecarga_sim=new ListaRegDB <RegPlan>();
	
		for (RegPlan p:Cons.d.listaDbPlanes)
			if (p.isPulsosTotales)
			try {  planconrecarga_sim.agregar(p); } catch (Exception e) { }
				
		return planconrecarga_sim;
	}
	 
}
