/*
 * Shows a flat, ordered list of panel nodes as a single-selection Swing tree and sends the user's
 * selection on to Cons.seleccionarNodo. setVistaEnElArbol rebuilds the model from the nodes that
 * are visible now, expands every row and reselects the current node by its row number. During that
 * reselection, inhibirSelNodo can keep the change from being forwarded. cambioRegistroDB batches
 * repeated notices into one later check, and the tree is rebuilt only if a node's visibility has
 * changed since the last build.
 */
package Multiway.arbol;

import Multiway.Cons;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class Arbol extends JTree implements TreeSelectionListener
{ 
	
	private static final long serialVersionUID = 1L;
	public ListaNodos listaNodos = null;
	private DefaultTreeCellRenderer linksRenderer = null;
	/**
	 * True while a deferred check is queued, so further calls before it runs queue nothing more.
	 */
	private boolean	 check_arbol;
	/**
	 * While true, valueChanged ignores selection events.
	 */
	private boolean inhibirSelNodo;
	
		
	public Arbol() 
	{ 
		super(new NRaizAbout());  
		listaNodos = new ListaNodos();
		inhibirSelNodo = false;		
		putClientProperty("JTree.lineStyle", "Angled"); 

		setCellRenderer(getLinksRenderer());
		
		setRowHeight(19);
		setOpaque(true);
		setBackground(Cons.Mis_Colores.ARBOL_FONDO);
		setBorder(BorderFactory.createLineBorder(Cons.Mis_Colores.ARBOL_BORDE));
		setAutoscrolls(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);		
		setRootVisible (false); 	
		
		addTreeSelectionListener(this);
		((DefaultTreeCellRenderer) getCellRenderer()).setFont(Cons.Letra_DefaultMas2);

	}  
	
	/**
	 * With forzarReloadPanel false and the current node still visible, the reselection is not
	 * forwarded, so that node is not selected again in Cons. If it is forced, or the node is now
	 * hidden, the selection goes through.
	 */
	public void setVistaEnElArbol(boolean forzarReloadPanel) 
	{
		NodoPosthac nodoActual = Cons.getNodoActual();
		setModel(new DefaultTreeModel(getRaizNodosVisibles(), false));
		validate();
		// Expanding everything first makes buscarNodo's count of visible nodes match JTree row
		// numbers, because the root is hidden.
		setTreeState(true);
		int pos = buscarNodo(nodoActual);
		
		if (forzarReloadPanel)
			inhibirSelNodo = false;
		else 
			inhibirSelNodo = estaNodoVisible(nodoActual);
			
			
		setSelectionInterval(pos, pos); 
		// Cleared again so that later clicks by the user are forwarded.
		inhibirSelNodo = false;
	}			
	
	/**
	 * The selection fires valueChanged, which forwards this node to Cons.
	 */
	public void SeleccionarNodoArbol(NodoPosthac nodo)
	{
		int	 pos = buscarNodo(nodo);
		setSelectionInterval(pos, pos); 		
	}	

	private boolean 	estaNodoVisible(NodoPosthac nodo)
	 {
		
		for(NodoPosthac nudo:listaNodos.getPanels()) 
		{
			if (nudo.equals(nodo))
			{
				return nudo.isVisible();
			}						
		}
		return false;
	}
		
	// Row index of the node, counting only visible nodes; a hidden node maps to the previous row
	private int	buscarNodo(NodoPosthac nodo)
	 {
		int	i = 0;
		
		for(NodoPosthac nudo:listaNodos.getPanels()) 
		{
			if (nudo.equals(nodo))
			{
				// Example: with A visible, B hidden and C after them, i is 1 when B is reached, so
				// B maps to row 0, A's row.
				if (!nudo.isVisible() && i > 0)
					i--;
				return i;
			}
			if (nudo.isVisible())
				i++;
						
		}
		// -1 when the node is not in the list at all.
		return -1;
	}
	
	/**
	 * Builds a new root each time and refreshes each node's enelArbol snapshot. Indent-1 nodes
	 * hang under the last visible indent-0 node, so a hidden group's entries land under an earlier
	 * visible group. Nodes with any other indent are left out.
	 */
	private TreeNode getRaizNodosVisibles()
	{
		NodoPosthac 	raiz = new NRaizAbout(); 
		NodoPosthac		raiz1 = null;
		
		for(NodoPosthac nod:listaNodos.getPanels()) 
		{
			nod.enelArbol = nod.isVisible(); 
			
			if (nod.enelArbol)
			{
				if (nod.getIndent() == 0)
				{
					// Clears children from the last build, so only nodes added again in this pass
					// stay under it.
					nod.removeAllChildren();
					raiz.add(nod);
					raiz1 = nod;
				} 
				if (nod.getIndent() == 1)
				{
					(raiz1 != null ? raiz1 : raiz).add(nod);
				}
			}
		}		
		return raiz;
	}
	
	/**
	 * True when no node's visibility differs from the snapshot taken at the last build.
	 */
	private boolean arbolSigueIgual()
	{
		for(NodoPosthac nod:listaNodos.getPanels())
		{
			if (nod.enelArbol != nod.isVisible())
			{
				return false;
			}
		}
		return true; 
	} 

	 
	public void valueChanged(final TreeSelectionEvent e) 
	{	
		// A null new lead path, as when the selection is cleared, is ignored.
		TreePath rutaNueva=null; 
		rutaNueva = e.getNewLeadSelectionPath();

		if (rutaNueva != null && !inhibirSelNodo)		
			Cons.seleccionarNodo ((NodoPosthac)rutaNueva.getLastPathComponent());	
	} 
	  
			
 		 	
	public DefaultTreeCellRenderer getLinksRenderer() 
	{ 		
		if (this.linksRenderer == null) 
		{ 
			linksRenderer = new DefaultTreeCellRenderer(); 
			linksRenderer.setBackgroundNonSelectionColor(Cons.Mis_Colores.ARBOL_FONDO);
			linksRenderer.setBackgroundSelectionColor(Cons.Mis_Colores.ARBOL_SELECCION);
			linksRenderer.setOpenIcon(Cons.g.getIconoDesdeRecurso("arbol/cerrado.jpg"));
			linksRenderer.setClosedIcon(Cons.g.getIconoDesdeRecurso("arbol/abierto.jpg"));
			linksRenderer.setLeafIcon(Cons.g.getIconoDesdeRecurso("arbol/item.jpg"));
		} 
		return this.linksRenderer; 
	} 
	
	/**
	 * The renderer paints unselected cells with its own background, so both colours must change
	 * together.
	 */
	public void enableArbol(boolean b) 
	{ 
		setEnabled(b); 
		if (b)
		{ 
			setBackground(Cons.Mis_Colores.ARBOL_FONDO);
			getLinksRenderer().setBackgroundNonSelectionColor(Cons.Mis_Colores.ARBOL_FONDO);
		} 
		else 
		{
			setBackground(Cons.Mis_Colores.GRIS_PANEL);
			getLinksRenderer().setBackgroundNonSelectionColor(Cons.Mis_Colores.GRIS_PANEL);
		}
	} 
	
	public void resizoLetra(int anchoPanel) 
	{ 
	}
	
	
	public void setTreeState(boolean state) 
	{
		Object root;
		// A missing model or root ends in a NullPointerException that is caught here, and then
		// nothing is expanded or collapsed.
		try
		{
			root = this.getModel().getRoot();
			this.setTreeState(new TreePath(root), state);
		} 
		catch (NullPointerException e)
		{}		
	} 
	
	/**
	 * Walks depth-first and handles the children before their parent.
	 */
	private void setTreeState(TreePath parent, boolean state) 
	{
		TreePath path;
		Object lastNode = parent.getLastPathComponent();
		for (int i = 0; i < this.getModel().getChildCount(lastNode); i++)
		{
			Object child = this.getModel().getChild(lastNode, i);
			path = parent.pathByAddingChild(child);
			this.setTreeState(path, state);
		}
		if (state)
			this.expandPath(parent); 
		else
			this.collapsePath(parent);
	} 
	

	/**
	 * Expands everything and then selects the About node, which also sends it on to Cons.
	 */
	public void verAbout()
	{
		this.setTreeState(true);			
		this.SeleccionarNodoArbol(listaNodos.nodoAbout);
		Cons.darFocoPanel();
	}	
	
	public void actualizarVerTodos() 
	{
		if (!arbolSigueIgual())
			setVistaEnElArbol(false);
	}
	
	
	/**
	 * Meant for frequent change notices: any number of calls before the queued task runs lead to a
	 * single visibility check on the event thread.
	 */
	public void cambioRegistroDB() 
	{
		if (!check_arbol)
		{
			check_arbol = true; 
			SwingUtilities.invokeLater
			(
				new Runnable()
				{
					public void run()
					{
						if (check_arbol)
						{
							// The flag is cleared before updating, so a change that arrives during
							// the update queues a new check.
							check_arbol = false; 
							actualizarVerTodos();
						}							
					}
				}
			);			
		}
	}

}
