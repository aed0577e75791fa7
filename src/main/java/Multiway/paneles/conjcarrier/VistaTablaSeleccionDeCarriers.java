/*
 * Table model that lists a group of carriers in two columns, a 1-based row number and the carrier
 * name. The group is set by setVector, which turns carrier keys into records from
 * Cons.d.listaDbCarriers. dameIdCarriers turns the rows back into keys. agregarRegistro adds one
 * carrier and tells the subscribed views about the new row.
 */
package Multiway.paneles.conjcarrier;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegCarrier;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class VistaTablaSeleccionDeCarriers extends ModeloTablaRegistros<RegCarrier>
{
	private static String sonTitulos[] = { "", "Nombre" }; 
	
	public VistaTablaSeleccionDeCarriers(ListaRegDB<RegCarrier> elementos)
	{
		super(elementos,sonTitulos);
	}
	
	@Override
	public void AjustarTableColumn(TableColumn column, int ncol)
	{
		switch (ncol)
		{
		case 0:
			column.setPreferredWidth(25);
			break;

		case 1:
			column.setPreferredWidth(300);
			break;
		}
	}

	/**
	 * The row-number column is reported as Integer so the table renders it as a number rather than
	 * as text.
	 */
	public Class<?> getColumnClass(int columnIndex)
	{ 
		switch (columnIndex)
		{
		case 0:
			return Integer.class;
			
		case 1:
			return String.class;
			
		default:
			return Object.class;
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		RegCarrier aux = registros.getElemento(rowIndex);
		
		switch (columnIndex)
		{
			
		case 0:
			// The first column is built from the row position, not taken from the record, so it
			// renumbers itself when rows change; row index 0 shows 1.
			return (rowIndex+1);
			
		case 1:
			return aux.getNombre();
		}
		
		return null;
	}

	@Override
	public void agregarRegistro(RegCarrier ele) throws CadenaRepetidaException, CadenaVaciaException, DescontrolExcepcion
	{
		registros.agregarCarrierAConjunto(ele);
		
		// The event reports only the last row as inserted, so it matches the new carrier when it
		// is appended at the end; with three rows after the add, rows 2 to 2 are reported.
		TableModelEvent evento = new TableModelEvent(this,this.getRowCount() - 1,this.getRowCount() - 1,TableModelEvent.ALL_COLUMNS,TableModelEvent.INSERT);
		avisaSuscriptores(evento);
	}
	
	/**
	 * Keys come out in table row order.
	 */
	public Vector<Integer> dameIdCarriers()
	{
		Vector<Integer> retorno = new Vector<Integer>();
		
		for (RegCarrier carr : getRegistros())
			retorno.add(carr.getKey());
		
		return retorno;
	}

    /**
     * Output order follows the keys in miLista, not the order of the global carrier list. Keys
     * with no matching carrier are skipped, and a key listed twice gives two rows.
     */
    private ListaRegDB<RegCarrier> getActivos(Vector<Integer> miLista)
    {
        ListaRegDB<RegCarrier> retorno = new ListaRegDB<RegCarrier>();

        for (Integer llave:miLista)
        {
        	for (RegCarrier carr:Cons.d.listaDbCarriers)
        	{
        		if (llave.equals(carr.getKey()))
        			retorno.getListado().add(carr);
        	}
        }
        return retorno;
    }
    
    public void setVector(Vector<Integer> grupo)
    {
    	// The old row list is replaced as a whole.
    	setRegistros(getActivos(grupo));
    }
    
}
