package Multiway.comunicacion;

import Multiway.Cons;
import Multiway.comun.EditTexto;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.Radio;
import Multiway.dialogos.ControlesEditDialogoSimple;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.EventoDialogo;
import Multiway.excepciones.NombreClaveInvalido;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class UpDownLoad extends Thread
{
//----------------Constantes de tipo de transferencia--------------------
public static int T_AUDIO_RAW  = 0; //Audio en formato raw
public static int T_AUDIO_WAV  = 1; //Audio en formato wav
public static int T_AUDIO_ASK  = 2; //Pedir por tipo de archivo
public static int T_SOFT_UPDATE  = 3; //Archivo de upgrade
//-----------------Constantes de direccion de archivo---------------------
public static int DIR_AUDIO_MUSIC  = 0; //Directorio donde guarda la musica de espera
public static int DIR_AUDIO_USER   = 1; //Directorio donde guarda los audios de los menues de usuario
public static int DIR_AUDIO_ASK    = 2; //Pedir por el lugar donde guardar los archivos de audio
public static int DIR_SOFT_UPDATE  = 3; //Carpeta de actualizacion de software
public int tipo_file;
public int dir_loc;
public boolean upload;
public String comando; //comando para descargar o subir el archivo
public String postval; //POST requerido para subir archivos
public String localFname; //nombre del archivo local
public long filesize; //tamaño del archivo
public long filetrans; //tamaño de archivo transferido
public EventoDialogo notify_fin_ud;

public UpDownLoad(boolean up,int tipo,int dir,String filename,long fsize)
{
 this.upload=up;
 this.tipo_file=tipo;
 this.dir_loc=dir;
 this.filesize=fsize;
 this.filetrans=0;
 this.notify_fin_ud=null;
 clear_params_trans();
 // Software updates keep the local file name as the final name; other uploads send an empty final
 // name unless the dialog sets one.
 if(this.tipo_file==T_SOFT_UPDATE)
  // El nombre final tiene que ser siempre el mismo nombre del archivo local
  setea_params_transf(filename, filename);
 else
  // El nombre final puede diferir del nombre local
  setea_params_transf("", filename);
}

private void clear_params_trans()
{
 comando="";
 postval="";
 localFname="";
}

private void setea_params_transf(String nombrefinal,String filename)
{
 String mark;
 if(this.upload)
 {
  //Pedir donde debe guardar el archivo en caso que dir_loc==DIR_AUDIO_ASK
  mark="-----------------------------21443155346346\r\nContent-Disposition: form-data; name=\"";
  postval=mark+"grpdir\"\r\n\r\n";
  if(dir_loc==DIR_AUDIO_MUSIC)
   postval+="music\r\n";
  else if(dir_loc==DIR_AUDIO_USER)
   postval+="user\r\n";
  else if(dir_loc==DIR_AUDIO_ASK)
   postval+="user\r\n"; //luego este valor se redefinira desde Dialogo
  else if(dir_loc==DIR_SOFT_UPDATE)
   postval+="Update\r\n";
  else
   {clear_params_trans();return;}
  postval+=mark+"Nombre\"\r\n\r\n"+nombrefinal+"\r\n";
  postval+=mark+"grptipo\"\r\n\r\n";
  if(tipo_file==T_AUDIO_RAW)
   postval+="raw\r\n";
  else if(tipo_file==T_AUDIO_WAV)
   postval+="wav\r\n";
  else if(tipo_file==T_AUDIO_ASK)
   postval+="wav\r\n"; //luego se redefinira este valor al elegir el archivo
  else if(tipo_file==T_SOFT_UPDATE)
   postval+="update\r\n";
  else
   {clear_params_trans();return;}
  postval+=mark+"thefile\"; filename=\""+Cons.getNombreFile(filename,true)+"\"\r\nContent-Type: ";
  if(tipo_file==T_AUDIO_WAV || tipo_file==T_AUDIO_ASK)
   postval+="audio/wav\r\n\r\n";
  else
   postval+="application/octet-stream\r\n\r\n";
  //COMANDO PARA REALIZAR EL UPLOAD
  comando="upload.cgi?"+Cons.g.Habilitador_CGI; //GET COMMAND
 }
 else
 {
  // COMANDOS DE DESCARGA
  if(tipo_file==T_AUDIO_RAW)
  {
	 //COMANDO PARA REALIZAR LA DESCARGA DEL AUDIO RAW
	 comando="descarga.audio.mgw?CGI="+Cons.g.Habilitador_CGI+"&CMD=raw"+filename.replaceAll(" ", "%20"); //GET COMMAND
     localFname=filename; //nombre del archivo local
     // An empty name stays empty, so startTxFile cancels instead of downloading to ".raw".
     if(!localFname.isEmpty() && !localFname.endsWith(".raw"))
        localFname+=".raw";
  }
  else if(tipo_file==T_AUDIO_WAV || tipo_file==T_AUDIO_ASK)
  {
	  //COMANDO PARA REALIZAR LA DESCARGA DEL AUDIO WAV
	  comando="descarga.wav?CGI="+Cons.g.Habilitador_CGI+"&CMD=wav"+filename.replaceAll(" ", "%20"); //GET COMMAND
      localFname=filename; //nombre del archivo local
      if(!localFname.isEmpty() && !localFname.endsWith(".wav"))
         localFname+=".wav";
  }
  else
   clear_params_trans();
 } 
}

private void avisar_cancelo()
{
 // The listener is cleared after it is notified, so noAcepto() fires at most once per transfer.
 if(notify_fin_ud!=null)
   {
    notify_fin_ud.noAcepto();
    notify_fin_ud=null;
   }    
}

public void iniciarTransferencia()
{
 // An empty comando means setea_params_transf rejected the type or folder, so the transfer is
 // cancelled before any dialog opens.
 if(comando.isEmpty())
    {avisar_cancelo();return;}
 updwnFileFilter extflt=getFileFilter(tipo_file);
 if(extflt==null)
    {avisar_cancelo();return;}
 JFileChooser fc=new JFileChooser();
 fc.setAcceptAllFileFilterUsed(false);
 fc.addChoosableFileFilter(extflt); //AGREGA EL FILTRO A LA BUSQUEDA DEL ARCHIVO
 int returnVal;
 if(upload)
 {
  // Adds the raw filter after the wav filter, so both audio types can be chosen.
  if(tipo_file==T_AUDIO_ASK)
     fc.addChoosableFileFilter(getFileFilter(T_AUDIO_RAW));
  returnVal=fc.showOpenDialog(Cons.getMainApp());
 }
 else
 {
  fc.setSelectedFile(new File(localFname));
  returnVal=fc.showSaveDialog(Cons.getMainApp());
 }
 if(returnVal==JFileChooser.APPROVE_OPTION) 
 {
   File file=fc.getSelectedFile();
   // Extension checks always use the first filter, even if another filter was picked: with
   // T_AUDIO_ASK, "saludo" becomes "saludo.wav", while "saludo.raw" and "saludo.mp3" are kept as
   // they are.
   localFname=extflt.checkExtension(file.getAbsolutePath());
   file=new File(localFname);
   // An upload needs an existing file. A download asks before overwriting an existing file and
   // starts at once for a new name.
   if(file.exists())
   {
    if(upload)
     {
      if(this.tipo_file==T_AUDIO_ASK)
      {
       if(Cons.getExtensionFile(localFname).equals("raw"))
          tipo_file=T_AUDIO_RAW;
       else
          tipo_file=T_AUDIO_WAV;
       // The user may pick either a raw or a wav file, so the real type is fixed from its
       // extension and the POST parts are rebuilt with that type and the chosen file name.
       setea_params_transf("", localFname);
      }
      // For uploads, the size comes from the chosen file and replaces the value given to the
      // constructor.
      filesize=file.length();
      if(dir_loc==DIR_AUDIO_ASK)
         new DialogoIngresoSimple(new CtrlDlgDondeSubirAudio(), "../menu_importar_archivos_audio", new EventoDialogo()
         {
          public void acepto()
          { startTxFile(); }
          public void noAcepto()
          { avisar_cancelo(); }            
         });
      else
         startTxFile(); 
     }
    else
         Cons.WyesNo("El archivo indicado ya existe\n"+"¿Confirma sobreescribirlo?","Sobreescribir?", new EventoDialogo()
         {
          public void acepto()
          { startTxFile(); }
          public void noAcepto()
          { avisar_cancelo(); }            
         });
   }
   else
   {
    if(upload)
    {
     Cons.WError("El archivo indicado no existe", new EventoDialogo()
     {
      public void returnCode(int ret)
      { avisar_cancelo(); }
     });
    }
    else
       startTxFile(); 
   } 
 }
 else
 {
  avisar_cancelo();
 }
}

private void startTxFile()
{
	// Both the command and the local name are needed; if either is missing, the transfer is
	// cancelled.
	if(!this.comando.isEmpty() && !this.localFname.isEmpty())
	     new DialogoUpDownLoad(this);  //muestra el dialogo de actualizacion y comienza la transferencia
	else
		avisar_cancelo();
}

private updwnFileFilter getFileFilter(int tipo)
{
 if(tipo==T_AUDIO_RAW)
    return new updwnFileFilter("raw", "Archivo de audio Multiway comprimido"); 	
 else if(tipo==T_AUDIO_WAV || tipo==T_AUDIO_ASK)
    return new updwnFileFilter("wav", "Archivo de audio WAV"); 
 else if(tipo==T_SOFT_UPDATE)
    return new updwnFileFilter("bin", "Archivo de actualización Multiway"); 
 else
	return null;
}

public class updwnFileFilter extends FileFilter
{ 
 //Filtro de tipos de archivo para cargar   
 private String fileext="raw"; 
 private String filedescr="Archivo de audio Multiway comprimido";

 public updwnFileFilter(String ext,String descr)
 {
  fileext=ext;
  filedescr=descr;
 }

 public boolean accept(File f)
 {
	// Directories are accepted so the chooser can still move between folders.
	if (f.isDirectory()) 
       return true;
    String extension=Cons.getExtensionFile(f.getAbsolutePath());
    if(extension.equals(fileext))
       return true; 
    return false; 
 }

 public String getDescription()
 {
  return filedescr;
 }
 
 public String checkExtension(String fname)
 {
	String extension=Cons.getExtensionFile(fname);
    if(extension.equals(fileext))
       return fname; 
    // The filter's extension is added only when the name is not empty and has no extension.
    if(!fname.isEmpty() && extension.isEmpty())
    	return fname+"."+fileext;
    return fname;
 }
}

//Dialogo para definir donde se guardara el audio subido
public class CtrlDlgDondeSubirAudio extends ControlesEditDialogoSimple 
{
	private static final long serialVersionUID = 1L;
	private EditTexto txtNombre=null;
	private Radio rbMusica=null;
	private Radio rbUsuario=null;
	private JPanel panelGrupo=null;	
	
	public CtrlDlgDondeSubirAudio() 
	{
		super();
		lamina.add(new LabelBold("Nombre:"),grilla);
		grilla.gridx=1;
		grilla.fill=GridBagConstraints.HORIZONTAL;
		grilla.weightx=1.0;
		lamina.add(getTxtNombre(),grilla);
		getTxtNombre().setText(this.cleanFname(Cons.getNombreFile(localFname, false)));		
		if(filesize>0)
		{
			grilla.gridy++;
			grilla.gridx=0;
			lamina.add(new Label("Tamaño:"),grilla);
			grilla.gridx=1;
			lamina.add(new Label(filesize+" bytes"), grilla);
		}
		grilla.gridy++;
		grilla.gridx=0;
		grilla.gridwidth=2;
		lamina.add(getPanelGrupo(),grilla);		
		add(lamina);
	}
	
	public ImageIcon getIcono()
	{ return null; }
	public void reiniciar()
	{ getTxtNombre().selectAll(); getTxtNombre().requestFocusInWindow(); }
	
	/**
	 * Replaces dots, slashes, backslashes, '?' and '*' with '_': "a.b/c" becomes "a_b_c".
	 */
	private String cleanFname(String nombre)
	{
		nombre=nombre.replace('.', '_');
		nombre=nombre.replace('/', '_');
		nombre=nombre.replace('\\', '_');
		nombre=nombre.replace('?', '_');
		nombre=nombre.replace('*', '_');
		return nombre;
	}
	
	public Object verificar()throws NombreClaveInvalido
	{
		String nombre=getTxtNombre().getText();
		// The typed name is cleaned again, since the user can enter any of those characters.
		nombre=this.cleanFname(nombre);
		if(nombre.isEmpty())
	    	throw new NombreClaveInvalido("Debe indicar el nombre del archivo");
		//Asigno el destino del archivo
		if(getRbUsuario().isSelected())
            dir_loc=DIR_AUDIO_USER;
        else		
            dir_loc=DIR_AUDIO_MUSIC;
        // Rebuilds the POST parts with the typed name and the chosen folder, replacing the "user"
        // placeholder written for DIR_AUDIO_ASK; this must run before acepto() starts the
        // transfer.
        setea_params_transf(nombre, localFname);
		return nombre;
	}

	public String getTitulo()
	{ return "Destino del audio"; }
		
	public EditTexto getTxtNombre() 
	{
		if(txtNombre==null)
		{
			txtNombre = new EditTexto();
			txtNombre.setDimension250();
		}
		return txtNombre;
	}

	private Radio getRbMusica() 
	{
		if(rbMusica==null)
			rbMusica = new Radio("Música de espera",true);
		return rbMusica;
	}

	private Radio getRbUsuario() 
	{
		if(rbUsuario==null)
			rbUsuario = new Radio("Menúes de usuario",false,getRbMusica());
		return rbUsuario;
	}

	private JPanel getPanelGrupo() 
	{
		if(panelGrupo == null) 
		{
			panelGrupo = new JPanel();
			panelGrupo.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.gridx = 0;
			grilla.gridy = 0;
			grilla.fill = GridBagConstraints.HORIZONTAL;
			grilla.insets = new Insets(5, 10, 5, 10);			
			Cons.setPanelTitleBold(panelGrupo, "Carpetas de audio");
			grilla.weightx=0.25;
			grilla.weighty=0.25;
			panelGrupo.add(getRbMusica(), grilla);
			grilla.gridx = 1;
			grilla.gridy = 0;
			panelGrupo.add(getRbUsuario(), grilla);
		}
		return panelGrupo;
	}	
}

}
