/*
 * Shows a list of strings in Swing and keeps three side models (an id, a help text and a help
 * suffix) aligned by index with the visible items. The add overloads append to all four models
 * together and clearList empties all four, so the getters can read the side models with the
 * selected index. Selection changes and double clicks are passed to optional EventoSimple
 * callbacks, which run later on the event thread through invokeLater, and freeAll drops both
 * callbacks.
 */
package Multiway.comun;

import Multiway.Cons;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListaBox extends JList <String> implements Liberable {
    private static final long serialVersionUID = 1L;
    public EventoSimple evCambio;
    public EventoSimple evDblClick;
    
    /**
     * Backs what the list shows; lstID, lstAyuda and lstPostfijoAyuda hold one entry per row at
     * the same index, so adding straight to this model leaves the side lists shorter and the
     * getters can fail on the new rows.
     */
    public DefaultListModel<String> lstModel=new DefaultListModel<String>();
    public DefaultListModel<String> lstAyuda;
    public DefaultListModel<Integer> lstID;
    public DefaultListModel<String> lstPostfijoAyuda;

    private JScrollPane listScroller=null;
    
    public ListaBox() {

    	setModel(lstModel);
    	lstAyuda = new DefaultListModel<String>();
    	lstID = new DefaultListModel<Integer>();
    	lstPostfijoAyuda = new DefaultListModel<String>();
        // Opciones de Lista
        setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        setLayoutOrientation(JList.VERTICAL);
        setVisibleRowCount(-1);
        setFont(Cons.Letra_Default);

        addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
               // Every selection event reaches this call, including the in-between ones while the
               // user drags, so the callback can run several times for one change.
               notificoCambio();
            }
         });

        addMouseListener(new MouseAdapter()
        {
        	public void mouseClicked( MouseEvent evt ){
        		  // Usando clickCount
        		  if (evt.getClickCount() == 2)
        		  {
        			  // Only an exact double click counts; a triple click has count 3 and is
        			  // ignored.
        			  notificoDblClick(); 
        		  }
        	}
       });
		
		
    }
    
    /**
     * The scroll pane is built on first use and then reused, so setDimensionAll always sizes the
     * same pane that holds this list.
     */
    public JScrollPane getScroller(){
    	if (listScroller==null){
    		listScroller = new JScrollPane(this);
    	}
    	return listScroller;
    }
    
    public void setDimensionAll(Dimension dim){
    	getScroller().setPreferredSize(dim);
    	getScroller().setMaximumSize(dim);
    	getScroller().setMinimumSize(dim);
    }
    
    public void clearList(){ 
    	lstModel.removeAllElements();
    	lstAyuda.removeAllElements();
    	lstID.removeAllElements();
    	lstPostfijoAyuda.removeAllElements();
    }
	
    /**
     * Shorter overloads fill the missing values with id 0 and empty help strings, which keeps all
     * four models the same length.
     */
    public void add(String s){ add(s,0,"",""); }
    public void add(String s,int id){ add(s,id,"",""); }
    public void add(String s,int id,String ayuda){ add(s,id,ayuda,""); }
    public void add(String s,int id,String ayuda,String postfijoAyuda){ 
    	lstModel.addElement(s);
    	lstID.addElement(id);
    	lstAyuda.addElement(ayuda);
    	lstPostfijoAyuda.addElement(postfijoAyuda);
    }
    
    public String getItemElegido(){ 
    	// With single interval selection this is the lowest selected row, or -1 when nothing is
    	// selected, which gives the empty result.
    	int i=getSelectedIndex();
    	if (i<0) return ""; 
    	return lstModel.getElementAt(i); 
    }

    public int getIDElegido(){ 
    	int i=getSelectedIndex();
    	// -1 tells "no selection" apart from the default id 0 that add(String) stores.
    	if (i<0)  return -1;
    	return lstID.getElementAt(i); 
    }

    public int getIDpos(int pos){ 
    	// Any position outside 0..size-1 gives -1 instead of an exception.
    	if (pos<0 || pos>=lstID.size()) return -1;
    	return lstID.getElementAt(pos); 
    }

    
    public String getAyudaElegido(){ 
    	int i=getSelectedIndex();
    	if (i<0)  return "";
    	return lstAyuda.getElementAt(i); 
    }
    
    public String getPostfijoArchivoAyudaElegido(){ 
    	int i=getSelectedIndex();
    	if (i<0)  return "";
    	return lstPostfijoAyuda.getElementAt(i); 
    }
        
    public int getItemCount(){ return lstModel.size(); }
    

	@Override
	public void freeAll() {
		evCambio=null;
		evDblClick=null;		
	}
    
    
    public void avisarCambio(EventoSimple ev){
       evCambio=ev;
    }
    
    public void notificoCambio(){
       if (evCambio!=null)
           SwingUtilities.invokeLater(new Runnable() {
			  public void run() {
				  // Checked again because freeAll may have cleared the callback between queuing
				  // and running.
				  if (evCambio!=null)
				  evCambio.evento();
			  }
		  });
    }
    
    
    public void avisarDblClik(EventoSimple ev){
    	evDblClick=ev;
     }

     public void notificoDblClick(){
    	 if (evDblClick!=null)
    		 SwingUtilities.invokeLater(new Runnable() {
			  public void run() {
			     evDblClick.evento();
			  }
		  });
     }
    
}
