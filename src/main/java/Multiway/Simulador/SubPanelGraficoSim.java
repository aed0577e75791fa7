/*
 * Draws a live diagram of a gateway and its module lines: FXS lines hang below the box, GSM
 * antennas sit above it, FXO lines go left and VOIP lines go right. Each line is coloured by one
 * character of a state string that holds FXS, then FXO, GSM and VOIP modules in that order.
 * setModulos stores the counts and the FXO row order, then calculaPosiciones fills every layout
 * field. setEstado stores the state, finds the connected pair and asks for a repaint.
 * paintComponent and the mouse listener walk the same geometry, one to draw and one to hit-test
 * for HTML tooltips, so setModulos must run before the first paint or hover.
 */
package Multiway.Simulador;

import Multiway.Cons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * State characters are 'L' free, 'O' busy, 'S' ringing, 'A', 'D', 'M', 'V' or 'P' answered, and a
 * digit '1' to '9' connected; any other character is drawn as free.
 */
public class SubPanelGraficoSim extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Canvas width; event labels are pushed left so they end at least 5 px inside it.
	 */
	public static final int ANCHOCANVAS = 460;
	public static final int ALTOCANVAS = 500;
	/**
	 * Module type codes 1 to 4. setCID, printCartelCentro and unirModulos also test these as bare
	 * numbers, so changing a value here would desynchronise them.
	 */
	private final int FXO = 1;
	private final int GSM = 2;
	private final int VOIP = 3;
	private final int FXS = 4;

	/**
	 * Alignment codes for imprimirCentrado and imprimitVertical. DERECHA shares the value 2 with
	 * ABAJO because one is horizontal and the other vertical; any horizontal value other than
	 * MEDIO or DERECHA leaves x as given, which is left alignment.
	 */
	private int ARRIBA = 0;
	private int MEDIO = 1;
	private int ABAJO = 2;
	private int DERECHA = 2;

	/**
	 * Icons are loaded when the panel is built; placement math offsets them by TAMAÑOTELEFONO / 2
	 * rather than by each image's real size.
	 */
	private Image imgMW = Cons.g.getImageDesdeRecurso("simu/equipo.png");
	private Image imgParlante = Cons.g.getImageDesdeRecurso("simu/locucion.png");
	private Image imgMicrofono = Cons.g.getImageDesdeRecurso("simu/voicemail.png");
	private Image imgMusica = Cons.g.getImageDesdeRecurso("simu/musica.png");
	private Image imgTel = Cons.g.getImageDesdeRecurso("simu/telefonoazul.png");
	private Image imgTelVerde = Cons.g.getImageDesdeRecurso("simu/telefonoverde.png");
	private Image imgCel = Cons.g.getImageDesdeRecurso("simu/celular.png");
	/**
	 * SALMON marks connected or answered lines and ROSA marks ringing ones, both here and in the
	 * PBX dot colours.
	 */
	private Color SALMON = new Color(255, 128, 64);
	private Color ROSA = new Color(255, 0, 128);

	/**
	 * Module counts from setModulos; they define where each type's block starts in the state
	 * string.
	 */
	private int cantFXS;
	private int cantFXO;
	private int cantFXOReIn;
	private int cantGSM;
	private int cantVOIP;
	/**
	 * Maps FXO drawing row i to a 0-based FXO module index. The last cantFXOReIn rows are the
	 * reinserted ones, which are drawn as PBX internals rather than PSTN lines.
	 */
	private Vector<Integer> posFXO = null;
	private boolean pbxEnFXS;

	/**
	 * Gateway box centre and size. With MX 230 and a PBX present, the box spans x 130 to 330 and y
	 * 66 to 214 (140 - 74 to 140 + 74).
	 */
	private int MX = 230;
	private int MY;
	private int MY_conPBX = 140;
	private int MY_sinPBX = 210;
	private int X_Mgw, Y_Mgw;
	private int W_Mgw = 200;
	private int H_Mgw = 148;

	/**
	 * FXS lines are 50 px long and are spread under the box by calculaPosiciones.
	 */
	private int altoLineasFXS = 50;
	private int FXS_X, FXS_Y1, FXS_Y2;
	private int dist_EntreFXS;

	/**
	 * Coordinates of the four PBX internal phones: their vertical lines run 80 px down from the
	 * PBX box bottom.
	 */
	private int REIN_X1_L1, REIN_X2_L2, REIN_Y1_L1, REIN_Y2_L2;
	private int dist_int_PBX;

	/**
	 * hay_pbx is true when FXS lines feed the PBX or any FXO is reinserted.
	 */
	private boolean hay_pbx;
	private int H_Pbx_fxs = 110;
	private int H_Pbx_sin_fxs = 50;
	private int X_Pbx, Y_Pbx, W_Pbx = 180, H_Pbx;
	private int X_Pbx_str, Y_Pbx_str;

	/**
	 * dis_Li_Mod is the length of every FXO, GSM and VOIP line outside the box.
	 */
	private int MargenStr = 10;
	private int X_Gsm_str, Y_Gsm_str;
	private int X_Fxo_str, Y_Fxo_str;
	private int X_Voip_str, Y_Voip_str;
	private int dis_Li_Mod = 50;

	private int GSM_X, GSM_Y1, GSM_Y2;
	private int GSM_Dist_EntreLineas;
	private int tamañoAntena;

	/**
	 * FXO_X1 is the box's left edge and FXO_X2 lies 50 px further left; FXO_XR is their midpoint,
	 * where reinserted FXO lines stop.
	 */
	private int FXO_X1, FXO_X2, FXO_Y;
	private int FXO_Dist_EntreLineas;
	private int FXO_XR;

	/**
	 * Vertical bar that gathers reinserted FXO rows and carries them down to the PBX phones.
	 */
	private int linea_UneFXO_X, linea_UneFXO_Y1, linea_UneFXO_Y2;
	private int dist_FxoRein;

	private int VOIP_X1, VOIP_X2, VOIP_Y;
	private int VOIP_Dist_EntreLineas;

	// Datos para unir modulos si estan concectados
	private int Conex_Mod_pos_1 = -1, Conex_Mod_pos_2 = -1;
	private int Conex_Mod_1_Tipo = -1, Conex_Mod_2_Tipo = -1;

	/**
	 * Widths of the PSTN and Ethernet rectangles, and the 24 px phone icon size that the stacking
	 * offsets rely on.
	 */
	private int anchoRecPstn = 20;
	private int anchoRecether = 20;
	private int TAMAÑOTELEFONO = 24;

	/**
	 * The listener's hit boxes copy the coordinates used by paintComponent, so any change to
	 * drawing positions must be mirrored in mouseMoved or the tooltips will point at the wrong
	 * spots.
	 */
	public SubPanelGraficoSim() {
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				// Reads a copy of Estado padded with free states, as painting does, so a short
				// state is tolerated here. The first match returns. With no match, the tooltip is
				// set to an empty string, which hides it.
				String Estado = SubPanelGraficoSim.this.Estado + LIBRES;
				// x and y are in panel coordinates, the same space the layout fields use.
				int x = e.getX();
				int y = e.getY();
				String tooltip = "";
				char est;
				int IndexEstado = 0;
				int xfxs = 0;
				int y2fxs, anchoFxs = 5;
				int yfxo = 0;
				int xgsm = 0;
				int yvoip = 0;

				// Chequea FXS y PBX (no se chequea la raya de las llamadas al conectarse)
				y2fxs = FXS_Y2;
				// With a PBX the FXS hit box is just the line, 5 px either side. Without one it
				// widens to 12 px and reaches 20 px lower to cover the phone icon drawn under the
				// line.
				anchoFxs = 5;
				if (pbxEnFXS == false) {
					y2fxs += 20;// altura linea + altura rombo
					anchoFxs = 12;
				}
				xfxs = FXS_X;
				// Each FXS consumes one state character, so when this loop ends IndexEstado points
				// at the start of the FXO block.
				for (int i = 0; i < cantFXS; i++) {
					est = Estado.charAt(IndexEstado++);

					if (x > xfxs - anchoFxs && x < xfxs + anchoFxs && y > FXS_Y1 && y < y2fxs) {// linea FXS
						tooltip = "FXS " + (i + 1) + ": " + getNombreModulo(FXS, i) + "<br>"
								+ getHabilitadoModulo(FXS, i) + "<br>" + getDiscadoModulos(FXS, i)
								+ getEstadoModulos(FXS, i);
						MiSetTooltip(tooltip);
						return;
					}
					// This box is the fourth PBX phone column, X_Pbx + W_Pbx - dist_int_PBX (284
					// with the default layout), where an active FXS is joined to the PBX.
					if (pbxEnFXS && (isConectado(est) || isAtendido(est))
							&& x > X_Pbx + W_Pbx - dist_int_PBX - 12 && x < X_Pbx + W_Pbx - dist_int_PBX + 12
							&& y > REIN_Y1_L1 && y < REIN_Y2_L2 + 20) {// telefonos PBX
						tooltip = "Interno de PBX<br>" + getDiscadoModulos("Número: ", FXS, i)
								+ getEstadoModulos(FXS, i);
						MiSetTooltip(tooltip);
						return;
					}
					xfxs += dist_EntreFXS;
				}

				// Chequea FXO
				int yt, yUltimoTel_FXO = 0;
				// x2 is the outer end of the FXO line. It begins at FXO_X2 and moves to FXO_XR
				// when the free/busy branch reaches the first reinserted row.
				int x2 = FXO_X2;
				yfxo = FXO_Y;
				for (int i = 0; i < cantFXO; i++) {
					// The FXO state is read through posFXO, so row i shows the module
					// posFXO.get(i). IndexEstado is not advanced inside this loop.
					est = Estado.charAt(IndexEstado + posFXO.get(i));
					if (isLibre(est) || isOcupado(est)) {
						// The first reinserted row is cantFXO - cantFXOReIn; for example, with 4
						// FXO and 1 reinserted it is row 3.
						if (i == cantFXO - cantFXOReIn) {
							x2 = FXO_XR;
						}
						if (x < FXO_X1 && x > x2 && y > yfxo - 5 && y < yfxo + 5) {// Linea
							// getNombreModulo and getPlanModulo take the row and map it through
							// posFXO themselves, while the state, dialled and caller ID helpers
							// take the module index, hence posFXO.get(i) for those.
							tooltip = "FXO " + (posFXO.get(i) + 1) + ": " + getNombreModulo(FXO, i) + "<br>"
									+ getHabilitadoModulo(FXO, i) + "<br>" + getEstadoModulos(FXO, posFXO.get(i))
									+ "<br>" + getDiscadoModulos(FXO, posFXO.get(i)) + getCallerId(FXO, posFXO.get(i))
									+ getPlanModulo(FXO, i);
							MiSetTooltip(tooltip);
							return;
						}
					} else {

						if (i >= cantFXO - cantFXOReIn) {// interno de reinsertado
							// An active reinserted row matches either its half-length line or the
							// first PBX phone column, where paintComponent shows its answered
							// phone.
							if (x < FXO_X1 && x > FXO_XR && y > yfxo - 5 && y < yfxo + 5// linea
									|| x > REIN_X1_L1 - 12 && x < REIN_X1_L1 + 12 && y > REIN_Y1_L1
											&& y < REIN_Y2_L2 + 20) {// telefonos PBX
								tooltip = "FXO " + (posFXO.get(i) + 1) + ": " + getNombreModulo(FXO, i)
										+ "<br>" + getHabilitadoModulo(FXO, i) + "<br>"
										+ getEstadoModulos(FXO, posFXO.get(i)) + "<br>"
										+ getDiscadoModulos(FXO, posFXO.get(i)) + getCallerId(FXO, posFXO.get(i));
								// Points above the PBX box are on the FXO line itself, so only
								// those also list the plan.
								if (y < Y_Pbx) {// Fuera de la PBX se muestra tambien el plan
									tooltip += getPlanModulo(FXO, i);
								}
								MiSetTooltip(tooltip);
								return;
							}
						} else {// modulos externos (tarjeta y pstn)
							// Mirrors the stacking in paintComponent: each active external FXO
							// phone sits at least 29 px (24 + 5) below the previous one. With 6
							// FXO rows 21 px apart, the second phone moves from y + 21 down to y +
							// 29.
							yt = yfxo;
							if (yt < yUltimoTel_FXO + TAMAÑOTELEFONO + 5) {
								yt = yUltimoTel_FXO + TAMAÑOTELEFONO + 5;
							}
							yUltimoTel_FXO = yt;
							// The phone icon spans from x2_lin - 24 to x2_lin, where x2_lin is
							// FXO_X2 - 50; the box reaches on to the PSTN rectangle to include the
							// slanted line.
							if (x < FXO_X1 && x > FXO_X2 && y > yfxo - 5 && y < yfxo + 5
									|| x > (FXO_X2 - anchoRecPstn - 30 - 24) && x < (FXO_X2 - anchoRecPstn)
											&& y > yt - 12 && y < yt + 12) {// telefonos
								tooltip = "FXO " + (posFXO.get(i) + 1) + ": " + getNombreModulo(FXO, i)
										+ "<br>" + getHabilitadoModulo(FXO, i) + "<br>"
										+ getEstadoModulos(FXO, posFXO.get(i)) + "<br>"
										+ getDiscadoModulos(FXO, posFXO.get(i)) + getCallerId(FXO, posFXO.get(i))
										+ getPlanModulo(FXO, i);
								MiSetTooltip(tooltip);
								return;
							}
						}
					}

					yfxo += FXO_Dist_EntreLineas;
				}

				// Chequea GSM
				IndexEstado += cantFXO;
				int yUltimoTel_GSM = 0;
				xgsm = GSM_X;
				for (int i = 0; i < cantGSM; i++) {
					est = Estado.charAt(IndexEstado++);
					if (isLibre(est) || isOcupado(est)) {// linea
						// GSM lines rise from the box top (GSM_Y1) to GSM_Y2, 50 px higher, so the
						// y test is y < GSM_Y1 and y > GSM_Y2.
						if (x > xgsm - 5 && x < xgsm + 5 && y < GSM_Y1 && y > GSM_Y2) {
							tooltip = "GSM " + (i + 1) + ": " + getNombreModulo(GSM, i) + "<br>"
									+ getHabilitadoModulo(GSM, i) + "<br>" + getEstadoModulos(GSM, i) + "<br>"
									+ getDiscadoModulos(GSM, i) + getCallerId(GSM, i) + getPlanModulo(GSM, i);
							MiSetTooltip(tooltip);
							return;
						}
					} else {
						// Phone rows start 26 px below the antenna top (2 * 8 + 10) and stack only
						// 19 px apart (24 - 5), matching the GSM drawing code.
						yt = GSM_Y2 + 2 * tamañoAntena + 10;
						if (yt < yUltimoTel_GSM + TAMAÑOTELEFONO - 5) {
							yt = yUltimoTel_GSM + TAMAÑOTELEFONO - 5;
						}
						yUltimoTel_GSM = yt;
						// The width reaches X_Mgw + W_Mgw + 39 to cover a second cell phone, which
						// paintComponent shifts 25 px right of the first.
						if (x > xgsm + 10 && x < X_Mgw + W_Mgw + 15 + 24 && y < yt + 12// telefono
								&& y > yt - 12
								|| x > xgsm - 5 && x < xgsm + 5 && y < GSM_Y1 && y > GSM_Y2) {// linea
							tooltip = "GSM " + (i + 1) + ": " + getNombreModulo(GSM, i) + "<br>"
									+ getHabilitadoModulo(GSM, i) + "<br>" + getEstadoModulos(GSM, i) + "<br>"
									+ getDiscadoModulos(GSM, i) + getCallerId(GSM, i) + getPlanModulo(GSM, i);
							MiSetTooltip(tooltip);
							return;
						}
					}
					xgsm += GSM_Dist_EntreLineas;
				}

				// Chequea VOIP
				int yUltimoTel_VOIP = 0;
				yvoip = VOIP_Y;
				for (int i = 0; i < cantVOIP; i++) {
					est = Estado.charAt(IndexEstado++);
					if (isLibre(est) || isOcupado(est)) {// linea
						// A free or busy VOIP is just its line, from the box's right edge out to
						// VOIP_X2.
						if (x > VOIP_X1 && x < VOIP_X2 && y > yvoip - 5 && y < yvoip + 5) {
							tooltip = "VOIP " + (i + 1) + ": " + getNombreModulo(VOIP, i) + "<br>"
									+ getHabilitadoModulo(VOIP, i) + "<br>" + getEstadoModulos(VOIP, i) + "<br>"
									+ getDiscadoModulos(VOIP, i) + getCallerId(VOIP, i) + getPlanModulo(VOIP, i);
							MiSetTooltip(tooltip);
							return;
						}
					} else {
						yt = yvoip;
						if (yt < yUltimoTel_VOIP + TAMAÑOTELEFONO + 5) {
							yt = yUltimoTel_VOIP + TAMAÑOTELEFONO + 5;
						}
						yUltimoTel_VOIP = yt;
						// The phone area runs from 20 px left of VOIP_X2 to the icon's right edge
						// at VOIP_X2 + 74, since the icon starts 50 px past VOIP_X2.
						if (x > VOIP_X1 && x < VOIP_X2 && y > yvoip - 5 && y < yvoip + 5// linea
								|| x < VOIP_X2 + anchoRecether + 30 + 24 && x > VOIP_X2 - anchoRecether && y > yt - 12
										&& y < yt + 12) {// teléfono
							tooltip = "VOIP " + (i + 1) + ": " + getNombreModulo(VOIP, i) + "<br>"
									+ getHabilitadoModulo(VOIP, i) + "<br>" + getEstadoModulos(VOIP, i) + "<br>"
									+ getDiscadoModulos(VOIP, i) + getCallerId(VOIP, i) + getPlanModulo(VOIP, i);
							MiSetTooltip(tooltip);
							return;
						}
					}

					yvoip += VOIP_Dist_EntreLineas;
				}

				// Reached only when nothing matched; the tooltip is cleared.
				MiSetTooltip(tooltip);
			}
		});

	}

	/**
	 * Default label for the dialled number; the PBX tooltip passes "Número: " instead.
	 */
	private String getDiscadoModulos(int Modulo, int pos) {
		return getDiscadoModulos("Discado: ", Modulo, pos);
	}

	/**
	 * The lookup key is the type name followed by the 1-based number with no space, for example
	 * "FXO3" for pos 2. Without an entry the result is empty; otherwise it is the bold value plus
	 * a line break.
	 */
	private String getDiscadoModulos(String prefix, int Modulo, int pos) {
		String st = "";
		String mod = "";
		switch (Modulo) {
		case FXS:
			mod = "FXS" + (pos + 1);
			break;
		case FXO:
			mod = "FXO" + (pos + 1);
			break;
		case GSM:
			mod = "GSM" + (pos + 1);
			break;
		case VOIP:
			mod = "VOIP" + (pos + 1);
			break;
		default:
			return "";
		}

		if (discados.containsKey(mod)) {
			st = prefix + "<b>" + discados.get(mod) + "</b>";
		}
		if (!st.isEmpty()) {
			st += "<br>";
		}
		return st;
	}

	/**
	 * Splits the raw, unpadded Estado into one substring per type using the count boundaries, and
	 * ignores characters past the last module. A short Estado yields short substrings, and the
	 * lookup then returns the label alone.
	 */
	private String getEstadoModulos(int Modulo, int pos) {
		String st = "";
		String EstadoFXS = "", EstadoFXO = "", EstadoGSM = "", EstadoVOIP = "";
		for (int i = 0; i < Estado.length(); i++) {
			char c = Estado.charAt(i);
			if (i < cantFXS) {// a FXS
				EstadoFXS += c;
			} else if (i < cantFXS + cantFXO) {// FXO
				EstadoFXO += c;
			} else if (i < cantFXS + cantFXO + cantGSM) {// a GSM
				EstadoGSM += c;
			} else if (i < cantFXS + cantFXO + cantGSM + cantVOIP) {// a VOIP
				EstadoVOIP += c;
			}
		}
		switch (Modulo) {
		case GSM:
			st = dameElEstadoModulo(pos, EstadoGSM);
			break;
		case FXO:
			st = dameElEstadoModulo(pos, EstadoFXO);
			break;
		case VOIP:
			st = dameElEstadoModulo(pos, EstadoVOIP);
			break;
		case FXS:
			st = dameElEstadoModulo(pos, EstadoFXS);
			break;
		default:
			break;
		}
		return st;
	}

	/**
	 * Returns the label plus a word for the character at pos. An out-of-range pos, or a character
	 * none of the tests accept, leaves just "Estado del módulo: ". 'D', 'M', 'V' and 'P' all read
	 * as "Atendido".
	 */
	private String dameElEstadoModulo(int pos, String estado) {
		String st = "Estado del módulo: ";
		char c;
		for (int i = 0; i < estado.length(); i++) {
			if (i == pos) {
				c = estado.charAt(i);
				if (isLibre(c)) {
					st += "Libre";
				} else if (isOcupado(c)) {
					st += "Ocupado";
				} else if (isAtendido(c)) {
					st += "Atendido";
				} else if (isConectado(c)) {
					st += "Conectado";
				} else if (isSonando(c)) {
					st += "Sonando";
				}
				break;
			}
		}
		return st;
	}

	/**
	 * The FXO case maps the row to a module through posFXO. An IndexOutOfBoundsException there
	 * returns an empty string, so no "Plan:" label is shown.
	 */
	private String getPlanModulo(int Modulo, int pos) {
		String st = "Plan: ";
		switch (Modulo) {
		case GSM:
			st += Cons.d.modulosExternos.modGSM.getElemento(pos)
					.getPlanContratado(Cons.d.modulosExternos.modGSM.getElemento(pos).getID_Plan_Contratado());
			break;
		case FXO:
			try {
				st += Cons.d.modulosExternos.modFXO.getElemento(posFXO.get(pos))
						.getPlanContratado(Cons.d.modulosExternos.modFXO.getElemento(posFXO.get(pos))
								.getID_Plan_Contratado());
			} catch (IndexOutOfBoundsException e) {
				return "";
			}
			break;
		case VOIP:
			st += Cons.d.modulosExternos.modVOIP.getElemento(pos)
					.getPlanContratado(Cons.d.modulosExternos.modVOIP.getElemento(pos).getID_Plan_Contratado());
			break;
		default:
			break;
		}
		return st;
	}

	/**
	 * Only FXO goes through posFXO; the other types index their module lists directly by pos.
	 */
	private String getNombreModulo(int Modulo, int pos) {
		String st = "";
		switch (Modulo) {
		case GSM:
			st = Cons.d.modulosExternos.modGSM.getNombre(pos);
			break;
		case FXO:
			st = Cons.d.modulosExternos.modFXO.getNombre(posFXO.get(pos));
			break;
		case VOIP:
			st = Cons.d.modulosExternos.modVOIP.getNombre(pos);
			break;
		case FXS:
			st = Cons.d.modulosInternos.modFXS.getNombre(pos);
			break;
		default:
			break;
		}
		return st;
	}

	/**
	 * Any exception while fetching the module gives "Módulo no configurado". An unrecognised value
	 * leaves only "Módulo: ". FXO accepts four text values, GSM and VOIP accept "SI" or "NO", and
	 * FXS uses a boolean.
	 */
	private String getHabilitadoModulo(int Modulo, int pos) {
		String st = "Módulo: ";
		String s = "";
		boolean h;
		switch (Modulo) {
		case GSM:
			try {
				s = Cons.d.modulosExternos.modGSM.getElemento(pos).getHabilitado();
			} catch (Exception e) {
				return "Módulo no configurado";
			}
			if (s.equals("SI")) {
				st += "Habilitado";
			} else if (s.equals("NO")) {
				st += "Deshabilitado";
			}
			break;
		case FXO:
			try {
				s += Cons.d.modulosExternos.modFXO.getElemento(posFXO.get(pos)).Habilitado;
			} catch (Exception e) {
				return "Módulo no configurado";
			}

			if (s.equals("SI")) {
				st += "Habilitado";
			} else if (s.equals("NO")) {
				st += "Deshabilitado";
			} else if (s.equals("Entrante")) {
				st += "Entrante";
			} else if (s.equals("Interno de PBX")) {
				st += "Interno de PBX";
			}
			break;
		case VOIP:
			try {
				s = Cons.d.modulosExternos.modVOIP.getElemento(pos).getHabilitado();
			} catch (Exception e) {
				return "Módulo no configurado";
			}
			if (s.equals("SI")) {
				st += "Habilitado";
			} else if (s.equals("NO")) {
				st += "Deshabilitado";
			}
			break;
		case FXS:
			try {
				h = Cons.d.modulosInternos.modFXS.getElemento(pos).Habilitado;
			} catch (Exception e) {
				return "Módulo no configurado";
			}
			if (h) {
				st += "Habilitado";
			} else {
				st += "Deshabilitado";
			}
			break;
		default:
			break;
		}
		return st;
	}

	/**
	 * Records whether the last tooltip text was non-empty, for getToolTipLocation.
	 */
	boolean tooltipVisible = false;

	private void MiSetTooltip(String txt) {
		if (txt.isEmpty()) {
			tooltipVisible = false;
		} else {
			tooltipVisible = true;
		}
		setToolTipText(Cons.HTMLString(txt));
	}

	/**
	 * Returning null lets Swing place a real tooltip near the pointer; an empty one is sent to the
	 * panel's top-left corner.
	 */
	@Override
	public java.awt.Point getToolTipLocation(MouseEvent event) {
		if (tooltipVisible) {
			return null;
		} else {
			return new Point(0, 0);
		}
	}

	// Datos
	private String Locucion = "";
	/**
	 * Previous state; dibujarCartelitos compares it with Estado to label only what changed.
	 */
	private String EstadoAnterior = "";
	/**
	 * One character per module, in FXS, FXO, GSM, VOIP order. Painting pads it with LIBRES, so it
	 * may be up to 50 characters shorter than the total module count.
	 */
	private String Estado = "";
	// Free states that pad Estado, for painting and for the tooltip
	private static final String LIBRES = "LLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL";
	/**
	 * Dialled numbers keyed like "FXS1" or "GSM2".
	 */
	private HashMap<String, String> discados;

	public void setDiscados(HashMap<String, String> discados) {
		this.discados = discados;
	}

	public void setLocucion(String locu) {
		Locucion = locu;
	}

	public void setEstadoAnterior(String estado) {
		EstadoAnterior = estado;
	}

	/**
	 * Guarda el estado, busca los dos modulos conectados entre si y luego repaint
	 *
	 * @param estado
	 */
	public void setEstado(String estado) {
		// Stored as given; readers pad or bound it themselves.
		Estado = estado;// Guarda el estado
		char c;

		// Reset first, so a state with no connection clears the previous link.
		Conex_Mod_pos_1 = -1;
		Conex_Mod_pos_2 = -1;
		Conex_Mod_1_Tipo = -1;
		Conex_Mod_2_Tipo = -1;
		boolean yaEncontreUno = false;
		// The first connected character fills slot 1. Each later one overwrites slot 2, so with
		// three digits the last one found wins. Characters past the total module count are
		// ignored.
		for (int i = 0; i < Estado.length(); i++) {
			c = Estado.charAt(i);
			if (isConectado(c)) {
				if (i < cantFXS) {// a FXS
					if (yaEncontreUno) {
						Conex_Mod_2_Tipo = FXS;
						Conex_Mod_pos_2 = i;
					} else {
						Conex_Mod_1_Tipo = FXS;
						Conex_Mod_pos_1 = i;
						yaEncontreUno = true;
					}
				} else if (i < cantFXS + cantFXO) {// FXO
					if (yaEncontreUno) {
						Conex_Mod_2_Tipo = FXO;
						Conex_Mod_pos_2 = i - cantFXS;
					} else {
						Conex_Mod_1_Tipo = FXO;
						Conex_Mod_pos_1 = i - cantFXS;
						yaEncontreUno = true;
					}
				} else if (i < cantFXS + cantFXO + cantGSM) {// a GSM
					if (yaEncontreUno) {
						Conex_Mod_2_Tipo = GSM;
						Conex_Mod_pos_2 = i - cantFXS - cantFXO;
					} else {
						Conex_Mod_1_Tipo = GSM;
						Conex_Mod_pos_1 = i - cantFXS - cantFXO;
						yaEncontreUno = true;
					}
				} else if (i < cantFXS + cantFXO + cantGSM + cantVOIP) {// a VOIP
					if (yaEncontreUno) {
						Conex_Mod_2_Tipo = VOIP;
						Conex_Mod_pos_2 = i - cantFXS - cantFXO - cantGSM;
					} else {
						Conex_Mod_1_Tipo = VOIP;
						Conex_Mod_pos_1 = i - cantFXS - cantFXO - cantGSM;
						yaEncontreUno = true;
					}
				}
			}
		}
		// At least two connected modules are needed. For example, with 2 FXS and 2 FXO, "L1O1"
		// gives FXS position 1 and FXO position 1, which become FXS 2 and FXO 2 after the
		// increments.
		if (yaEncontreUno == false || Conex_Mod_2_Tipo == -1) {
			Conex_Mod_1_Tipo = -1;
		} else {
			// Pasa las posiciones a numeros de modulo (desde 1)
			Conex_Mod_pos_2++;
			Conex_Mod_pos_1++;
		}

		Cons.repintar(SubPanelGraficoSim.this);
	}

	/**
	 * Free and busy become a space, and every answered or connected code becomes 'A'. A change
	 * between, say, 'D' and '3' therefore counts as no change, while 'S' and other characters are
	 * kept.
	 */
	private String NormalizarEstado(String estado) {
		String str = "";

		char c;
		for (int i = 0; i < estado.length(); i++) {
			c = estado.charAt(i);
			if (c == 'L' || c == 'O') {
				c = ' ';
			} else if (isAtendido(c) || isConectado(c)) {
				c = 'A';
			}
			str += c;
		}
		return str;
	}

	// Carteles Evento
	private void dibujarCartelitos(Graphics2D g2d) {
		String txt;
		String diferencia = "";
		if (!EstadoAnterior.isEmpty()) {
			String strEstAnt = NormalizarEstado(EstadoAnterior);
			String strEstado = NormalizarEstado(Estado);

			for (int i = 0; i < strEstado.length(); i++) {
				char c1 = strEstAnt.charAt(i);
				char c2 = strEstado.charAt(i);
				if (c1 == c2) {
					c2 = ' ';
				}
				diferencia += c2;
			}
		} else {
			// With no previous state, every ringing or active module is labelled.
			diferencia = NormalizarEstado(Estado);
		}

		char c;
		for (int i = 0; i < Estado.length(); i++) {
			c = diferencia.charAt(i);
			if (c != ' ') {
				txt = "";
				// A change to free gives a space and no label; only ringing and answered changes
				// are shown.
				if (isSonando(c)) {
					txt = "Sonando";
				} else if (isAtendido(c)) {
					txt = "Tomada";
				}
				if (!txt.isEmpty()) {
					if (i < cantFXS) {
						printCartelesMod(g2d, FXS, i + 1, txt);
					} else if (i < cantFXS + cantFXO) {
						printCartelesMod(g2d, FXO, i + 1 - cantFXS, txt);
					} else if (i < cantFXS + cantFXO + cantGSM) {
						printCartelesMod(g2d, GSM, i + 1 - cantFXS - cantFXO, txt);
					} else if (i < cantFXS + cantFXO + cantGSM + cantVOIP) {
						printCartelesMod(g2d, VOIP, i + 1 - cantFXS - cantFXO - cantGSM, txt);
					}
				}
			}
		}

		// These labels use the raw state and appear on every paint while the module stays in 'V',
		// 'M' or 'P', not only on a change.
		for (int i = 0; i < Estado.length(); i++) {
			c = Estado.charAt(i);
			txt = "";
			if (c == 'V') {
				txt = "Grabando...";
			} else if (c == 'M') {
				txt = "Música";
			} else if (c == 'P') {
				txt = Locucion;
			}
			if (!txt.isEmpty()) {
				if (i < cantFXS) {
					printCartelLocucion(g2d, FXS, i + 1, txt, c);
				} else if (i < cantFXS + cantFXO) {
					printCartelLocucion(g2d, FXO, i + 1 - cantFXS, txt, c);
				} else if (i < cantFXS + cantFXO + cantGSM) {
					printCartelLocucion(g2d, GSM, i + 1 - cantFXS - cantFXO, txt, c);
				} else if (i < cantFXS + cantFXO + cantGSM + cantVOIP) {
					printCartelLocucion(g2d, VOIP, i + 1 - cantFXS - cantFXO - cantGSM, txt, c);
				}
			}
		}

	}

	/**
	 * Last caller ID and its module. moduloCid holds a type code 1 to 4, and numModCid holds a
	 * 1-based number.
	 */
	String cid = ""; // Último ID llamador
	int moduloCid = -1;
	int numModCid = -1;

	private String getCallerId(int Modulo, int pos) {
		String st = "";
		// pos is 0-based, so "GSM2" set through setCID shows on the GSM tooltip for pos 1.
		if (Modulo == moduloCid && numModCid - 1 == pos) {
			if (!cid.isEmpty()) {
				st = "Caller ID: ";
				st += "<b>" + cid + "</b>";
			}
		}
		if (!st.isEmpty()) {
			st += "<br>";
		}
		return st;
	}

	/**
	 * The prefix picks the type and the rest must be an integer, or Integer.parseInt throws
	 * NumberFormatException. An unknown prefix still stores cid but keeps the old module.
	 */
	public void setCID(String mod, String cid) {
		this.cid = cid;
		String sn = "";
		int n;
		if (mod.startsWith("FXO")) {
			moduloCid = 1;
			sn = mod.substring(3);
			n = Integer.parseInt(sn);
			numModCid = n;
		} else if (mod.startsWith("GSM")) {
			moduloCid = 2;
			sn = mod.substring(3);
			n = Integer.parseInt(sn);
			numModCid = n;
		} else if (mod.startsWith("VOIP")) {
			moduloCid = 3;
			sn = mod.substring(4);
			n = Integer.parseInt(sn);
			numModCid = n;
		} else if (mod.startsWith("FXS")) {
			moduloCid = 4;
			sn = mod.substring(3);
			n = Integer.parseInt(sn);
			numModCid = n;
		}
	}

	/**
	 * Inside this method FXS, FXO, GSM and VOIP are the count parameters and hide the type
	 * constants. The counts must be set before calculaPosiciones, which divides by them plus one.
	 */
	public void setModulos(int FXS, int FXO, int FXOREIN, int GSM, int VOIP, Vector<Integer> posFXO, boolean pbxEnFXS) {// Guarda cantidad de
																									// modulos y calcula las
																									// posiciones del
																									// grafico
		this.cantFXS = FXS;
		this.cantFXO = FXO;
		this.cantFXOReIn = FXOREIN;
		this.cantGSM = GSM;
		this.cantVOIP = VOIP;
		this.posFXO = posFXO;
		this.pbxEnFXS = pbxEnFXS;
		calculaPosiciones();
	}

	private boolean isSonando(char estado) {
		if (estado == 'S') {
			return true;
		}
		return false;
	}

	private boolean isLibre(char estado) {
		if (estado == 'L') {
			return true;
		}
		return false;
	}

	private boolean isOcupado(char estado) {
		if (estado == 'O') {
			return true;
		}
		return false;
	}

	/**
	 * Only '1' to '9' count as connected; '0' does not.
	 */
	private boolean isConectado(char estado) {
		if (estado >= '1' && estado <= '9') {
			return true;
		}
		return false;
	}

	private boolean isAtendido(char estado) {
		if (estado == 'A' || estado == 'D' || estado == 'M' || estado == 'V' || estado == 'P') {
			return true;
		}
		return false;
	}

	/**
	 * Replaces the whole stroke, which also drops the dashed pattern used for GSM phones.
	 */
	private void setAnchoLinea(Graphics2D g2d, int anchoPix) {
		BasicStroke stroke = new BasicStroke(anchoPix);
		g2d.setStroke(stroke);
	}

	private void setAnchoLineaYColor(Graphics2D g2d, int anchoPix, Color col) {
		setAnchoLinea(g2d, anchoPix);
		g2d.setColor(col);
	}

	/**
	 * Resets the width to 1 afterwards but leaves the colour set.
	 */
	private void lineaAncha(Graphics2D g2d, int x0, int y0, int x1, int y1, Color col) {
		setAnchoLineaYColor(g2d, 3, col);
		g2d.drawLine(x0, y0, x1, y1);
		setAnchoLinea(g2d, 1);
	}

	/**
	 * Drawing order matters: lines come first, then the gateway image covers their inner ends,
	 * then labels, the connection arc and finally the event labels on top.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		char e;
		int IndexEstado = 0;

		// Completa con libres por si el estado es mas corto que la cantidad de modulos
		String estado = Estado + LIBRES;
		// Indica si algun FXS activo se une con un telefono de la PBX
		boolean hayHiLite = false;

		// Dibuja módulos FXS
		int x = FXS_X;
		// unirmodulosFXSConTelPBX gets IndexEstado after the increment, which is the 1-based FXS
		// number that dame_X_DeModulo expects.
		for (int i = 0; i < cantFXS; i++) {
			e = estado.charAt(IndexEstado++);
			lineaConHiliteEstado(g2d, x, FXS_Y1, x, FXS_Y2, e);
			if (isAtendido(e) || isConectado(e)) {
				if (pbxEnFXS) {
					unirmodulosFXSConTelPBX(g2d, IndexEstado);
					hayHiLite = true;
				} else {
					dibujaTelefonos(g, x, FXS_Y2, true, true);
				}
			} else {
				if (!pbxEnFXS) {
					// Dibuja los que usan un telefono directo
					dibujaTelefonos(g, x, FXS_Y2, true, false);
				}
			}
			x += dist_EntreFXS;
		}

		int yt;
		int xr = FXO_X2;// Fin de la línea FXO: PSTN o, desde el primer reinsertado, FXO_XR
		// Holds the state of the last ringing or active reinserted row ('S' or 'A'), or 'L' if
		// none; it colours the PBX connector below.
		char estadoInternoPBX = 'L';
		int y1_REIN = 0;// Guarda la y del FXO reinsertado activo
		int yUltimoTel_FXO = 0;
		int yUltimoTel_GSM = 0;
		int yUltimoTel_VOIP = 0;
		int y = FXO_Y;

		// ############### Dibuja los FXO-interno reinsertado y externo PSTN
		for (int i = 0; i < cantFXO; i++) {
			// The same posFXO mapping as the tooltip, so row i shows module posFXO.get(i).
			e = estado.charAt(IndexEstado + posFXO.get(i));
			if (i == cantFXO - cantFXOReIn) {
				xr = FXO_XR;// Es un interno de un reinsertado
			}
			// Reinserted rows draw nothing extra here; their phone is drawn later in the PBX.
			if (xr == FXO_XR) {// Tiene un fxo que funciona como interno de PBX
				if (isSonando(e)) {// Sonando
					estadoInternoPBX = 'S';
					y1_REIN = y;
				} else if (isConectado(e) || isAtendido(e)) {// Atendido
					estadoInternoPBX = 'A';
					y1_REIN = y;
				}
			} else {// Es un módulo tipo fxo-pstn
				if (isLibre(e) || isOcupado(e)) {
				} else {// FXO sonando o atendido
					int x1_lin = FXO_X2;
					int x2_lin = FXO_X2 - anchoRecPstn - 30;
					yt = y;// Evita que se solapen las líneas
					// Active external FXO phones stack at least 29 px apart, matching the tooltip
					// hit boxes.
					if (yt < yUltimoTel_FXO + TAMAÑOTELEFONO + 5) {
						yt = yUltimoTel_FXO + TAMAÑOTELEFONO + 5;
					}
					yUltimoTel_FXO = yt;

					lineaConHiliteEstado(g2d, x1_lin, y, x2_lin, yt, e);
					if (isAtendido(e) || isConectado(e)) {
						dibujaTelefonos(g, x2_lin - TAMAÑOTELEFONO, yt, false, true);// Telefono atendido o
																						// usando la interfaz P
					} else {
						dibujaTelefonos(g, x2_lin - TAMAÑOTELEFONO, yt, false, false);
					}
				}
			}
			// Siempre dibuja la línea del módulo
			lineaConHiliteEstado(g2d, FXO_X1, y, xr, y, e);
			y += FXO_Dist_EntreLineas;
		}

		// ################ Modulos de fxo internos
		IndexEstado += cantFXO;// Dejo en indice las posiciones de GSM
		// Si hay reinsertados, linea vertical de envío
		if (cantFXOReIn > 0 && cantFXOReIn <= cantFXO) {
			// The grey bar runs from the first reinserted row (linea_UneFXO_Y1) down to
			// linea_UneFXO_Y2, 54 px below the PBX box bottom, with 3 px of margin at each end.
			g.setColor(Color.LIGHT_GRAY);
			g.fillRoundRect(linea_UneFXO_X - 3, linea_UneFXO_Y1 - 3, 3, linea_UneFXO_Y2 - linea_UneFXO_Y1 + 6, 20, 20);
			g.setColor(Color.gray);
			// Dibuja un texto vertical
			imprimitVertical(g, "Internos PBX", linea_UneFXO_X + 10, Y_Mgw + H_Mgw, MEDIO, ARRIBA);

			// At most two connectors are drawn. The first goes to the first phone column and is
			// coloured by estadoInternoPBX; the second is grey, 26 px higher and one column (36
			// px) to the right.
			int x1 = REIN_X2_L2;
			int y1 = linea_UneFXO_Y2;
			for (int i = 0; i < cantFXOReIn && i < 2; i++) {
				if (i == 0) {
					// Une desde telefono hasta linea vertical
					lineaConHiliteEstado(g2d, linea_UneFXO_X - 2, y1, x1, y1, estadoInternoPBX);
					// La linea vertical la une hasta el modulo fxo
					if (y1_REIN != 0) {
						// y1_REIN stays 0 when no reinserted row is active, so the coloured
						// vertical is skipped.
						lineaConHiliteEstado(g2d, linea_UneFXO_X - 2, y1_REIN, linea_UneFXO_X - 2, y1,
								estadoInternoPBX);
					}
					// Dibuja el circulo como si fuera telefono
					if (isLibre(estadoInternoPBX)) {
						// Dot colours follow lineaConHiliteEstado: grey free, red busy, pink
						// ringing, salmon active.
						g2d.setColor(Color.gray);
						g.fillOval(x1 - 2, y1 - 2, 5, 5);
					} else if (isOcupado(estadoInternoPBX)) {
						g2d.setColor(Color.red);
						g.fillOval(x1 - 2, y1 - 2, 5, 5);
					} else if (isSonando(estadoInternoPBX)) {
						g.setColor(ROSA);
						g.fillOval(x1 - 2, y1 - 2, 5, 5);
					} else if (isConectado(estadoInternoPBX) || isAtendido(estadoInternoPBX)) {
						g.setColor(SALMON);
						g.fillOval(x1 - 2, y1 - 2, 5, 5);
					}
				} else {
					g.setColor(Color.gray);
					// Une desde telefono hasta linea vertical
					g.drawLine(linea_UneFXO_X, y1, x1, y1);
					g.fillOval(x1 - 2, y1 - 2, 5, 5);
				}
				y1 -= dist_FxoRein;
				x1 += dist_int_PBX;
			}
		}

		// The PBX always shows four phones, dist_int_PBX apart from REIN_X1_L1, which is 176, 212,
		// 248 and 284 in the default layout.
		if (hay_pbx) {
			// Si hay PBX -> dibuje cuatro telefonos nada más
			int x1 = REIN_X1_L1;
			for (int i = 0; i < 4; i++) {
				if (i == 0) {
					// The first phone line carries the reinserted FXO's state.
					lineaConHiliteEstado(g2d, x1, REIN_Y1_L1, x1, REIN_Y2_L2, estadoInternoPBX);
				} else {
					// Evita sobreescribir el verde
					if (hayHiLite == false || i != 3) {
						// When an FXS is joined to the PBX, unirmodulosFXSConTelPBX has already
						// drawn a wide salmon line on the fourth column, and a grey line here
						// would cover it.
						g.setColor(Color.gray);
						g.drawLine(x1, REIN_Y1_L1, x1, REIN_Y2_L2);
					}
				}
				// The ellipses mark more internals, between phones 1 and 2 and between phones 3
				// and 4.
				imprimirCentrado(g, "...", REIN_X1_L1 + dist_int_PBX / 2, REIN_Y1_L1 + 40, MEDIO, MEDIO);
				imprimirCentrado(g, "...", REIN_X1_L1 + 2 * dist_int_PBX + dist_int_PBX / 2, REIN_Y1_L1 + 40, MEDIO,
						MEDIO);

				// An active FXS rings through the fourth phone and an active reinserted FXO
				// through the first, each shown as a green phone.
				if (hayHiLite && i == 3) {
					// Telefono en p_=>Tiene que ir al último
					dibujaTelefonos(g, x1, REIN_Y2_L2, true, true);
				} else if (i == 0 && (isConectado(estadoInternoPBX) || isAtendido(estadoInternoPBX))) {
					// Telefono en p_=>Tiene que quedar primero
					dibujaTelefonos(g, x1, REIN_Y2_L2, true, true);
				} else {
					dibujaTelefonos(g, x1, REIN_Y2_L2, true, false);
				}
				x1 += dist_int_PBX;
			}
		}

		// GSM --------
		boolean yadibujocelu = false;
		// yadibujocelu is set by the first active GSM. Later ones draw their cell phone 25 px
		// further right and extend the dashed line to X_Mgw + W_Mgw + 15.
		int x1 = GSM_X;
		for (int i = 0; i < cantGSM; i++) {
			e = estado.charAt(IndexEstado++);
			// Linea y antena
			lineaConHiliteEstado(g2d, x1, GSM_Y1, x1, GSM_Y2, e);
			lineaConHiliteEstado(g2d, x1 - tamañoAntena, GSM_Y2, x1 + tamañoAntena, GSM_Y2, e);
			lineaConHiliteEstado(g2d, x1 - tamañoAntena, GSM_Y2, x1, GSM_Y2 + tamañoAntena * 2, e);
			lineaConHiliteEstado(g2d, x1 + tamañoAntena, GSM_Y2, x1, GSM_Y2 + tamañoAntena * 2, e);

			// Phones start 26 px below the antenna top and stack at least 19 px apart; only active
			// lines advance the stack.
			yt = GSM_Y2 + 2 * tamañoAntena + 10;// Evita que se solapen las líneas
			if (yt < yUltimoTel_GSM + TAMAÑOTELEFONO - 5) {
				yt = yUltimoTel_GSM + TAMAÑOTELEFONO - 5;
			}
			if (!isLibre(e) && !isOcupado(e)) {
				yUltimoTel_GSM = yt;
			}

			if (isLibre(e) || isOcupado(e)) {
			} else if (isConectado(e) || isAtendido(e)) {// GSM en llamada
				// BasicStroke(float width, int cap, int join, float miterlimit, float[] dash,
				// float dash_phase)
				BasicStroke s = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10, new float[] { 6, 8 }, 0);
				g2d.setStroke(s);
				g2d.setColor(SALMON);
				if (yadibujocelu) {
					g2d.drawLine(x1 + 10, yt, X_Mgw + W_Mgw + 15, yt);
					g.drawImage(imgCel, X_Mgw + W_Mgw - TAMAÑOTELEFONO / 2 + 25, yt - TAMAÑOTELEFONO / 2 - 12, this);
				} else {
					g2d.drawLine(x1 + 10, yt, X_Mgw + W_Mgw - 12, yt);
					g.drawImage(imgCel, X_Mgw + W_Mgw - TAMAÑOTELEFONO / 2, yt - TAMAÑOTELEFONO / 2 - 12, this);
					yadibujocelu = true;
				}
				setAnchoLinea(g2d, 1);// Vuelve a ancho normal
			} else if (isSonando(e)) {// Esta sonando
				BasicStroke s = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10, new float[] { 6, 8 }, 0);
				g2d.setStroke(s);
				g2d.setColor(ROSA);
				// The ringing case first draws a dash to 9 px short of the box edge, then the same
				// line and icon as the active case.
				g2d.drawLine(x1 + 10, yt, X_Mgw + W_Mgw - 9, yt);

				if (yadibujocelu) {
					g2d.drawLine(x1 + 10, yt, X_Mgw + W_Mgw + 15, yt);
					g.drawImage(imgCel, X_Mgw + W_Mgw - TAMAÑOTELEFONO / 2 + 25, yt - TAMAÑOTELEFONO / 2 - 12, this);
				} else {
					g2d.drawLine(x1 + 10, yt, X_Mgw + W_Mgw - 12, yt);
					g.drawImage(imgCel, X_Mgw + W_Mgw - TAMAÑOTELEFONO / 2, yt - TAMAÑOTELEFONO / 2 - 12, this);
					yadibujocelu = true;
				}
				setAnchoLinea(g2d, 1);// Vuelve a ancho normal
			}
			x1 += GSM_Dist_EntreLineas;
		}

		// VOIP --------
		int y1 = VOIP_Y;
		// VOIP states follow GSM in the string, so IndexEstado keeps counting from there.
		for (int i = 0; i < cantVOIP; i++) {
			e = estado.charAt(IndexEstado++);

			// Raya
			lineaConHiliteEstado(g2d, VOIP_X1, y1, VOIP_X2, y1, e);
			g.setColor(Color.gray);

			if (isLibre(e) || isOcupado(e)) {
			} else {// Sonando o atendido
				int x1_lin = VOIP_X2;
				// The phone sits 50 px past the line end (20 for the Ethernet rectangle plus 30).
				int x2_lin = VOIP_X2 + anchoRecether + 30;
				yt = y1;// Evita que se solapen las líneas
				// Active VOIP phones stack at least 29 px apart.
				if (yt < yUltimoTel_VOIP + TAMAÑOTELEFONO + 5) {
					yt = yUltimoTel_VOIP + TAMAÑOTELEFONO + 5;
				}
				yUltimoTel_VOIP = yt;

				lineaConHiliteEstado(g2d, x1_lin, y1, x2_lin, yt, e);
				if (isAtendido(e) || isConectado(e)) {
					dibujaTelefonos(g, x2_lin, yt, false, true);// Telefono atendido o usando
																// la interfaz P
				} else {
					dibujaTelefonos(g, x2_lin, yt, false, false);// Telefono sonando
				}
			}
			y1 += VOIP_Dist_EntreLineas;
		}

		// VOIP ethernet
		if (cantVOIP > 0) {
			// The rectangle starts at the box edge plus the line length, which is VOIP_X2, so the
			// VOIP lines end on it.
			int x2 = X_Mgw + W_Mgw + (VOIP_X2 - VOIP_X1);
			int anchoRecether = 20;
			g.setColor(Color.darkGray);
			g.drawRoundRect(x2, Y_Mgw, anchoRecether, H_Mgw, 20, 20);
			// Dibuja un texto vertical
			imprimitVertical(g, "Ethernet", x2 + 10, Y_Mgw + H_Mgw / 2, MEDIO, MEDIO);
		}

		// PSTN
		if (cantFXO > 0 && cantFXO > cantFXOReIn) {
			// Shown only when at least one FXO is not reinserted; its right edge touches FXO_X2,
			// where the PSTN lines end.
			int x2 = FXO_X2 - anchoRecPstn;
			g.setColor(Color.darkGray);
			g.drawRoundRect(x2, Y_Mgw, anchoRecPstn, H_Mgw, 20, 20);
			// Dibuja un texto vertical
			imprimitVertical(g, "PSTN", x2 + 10, Y_Mgw + H_Mgw / 2, MEDIO, MEDIO);
		}

		// ---- Dibuja el MW-Grisado
		g.drawImage(imgMW, X_Mgw, Y_Mgw, this);

		// Dibuja pbx
		if (hay_pbx) {
			g.drawRoundRect(X_Pbx, Y_Pbx, W_Pbx, H_Pbx, 20, 20);
		}
		// Datos Multiway str
		g.setColor(Color.white);
		// White labels are printed over the gateway image.
		imprimirCentrado(g, "GSM", X_Gsm_str, Y_Gsm_str, MEDIO, ARRIBA);
		imprimitVertical(g, "FXO", X_Fxo_str, Y_Fxo_str, MEDIO, MEDIO);
		imprimitVertical(g, "VOIP", X_Voip_str, Y_Voip_str, MEDIO, MEDIO);
		g.setColor(Color.gray);

		if (hay_pbx) {
			imprimirCentrado(g, "PBX", X_Pbx_str, Y_Pbx_str, MEDIO, MEDIO);
		}

		// ------------- Une modulos
		if (Conex_Mod_1_Tipo > 0) {// Si hay tipo de módulo es porque hay conexion
			// Positions from setEstado are already 1-based, as unirModulos and the label expect.
			unirModulos(g2d, Conex_Mod_1_Tipo, Conex_Mod_pos_1, Conex_Mod_2_Tipo, Conex_Mod_pos_2);
			printCartelCentro(g2d, Conex_Mod_1_Tipo, Conex_Mod_pos_1, Conex_Mod_2_Tipo, Conex_Mod_pos_2, "Conexión");
		}
		// Evento
		dibujarCartelitos(g2d);
	}

	/**
	 * Busy is a thin red line, ringing a 3 px pink line, connected or answered a 3 px salmon line,
	 * and anything else a thin grey line.
	 */
	private void lineaConHiliteEstado(Graphics2D g2d, int x0, int y0, int x1, int y1, char estado) {
		if (isOcupado(estado)) {
			g2d.setColor(Color.red);
			g2d.drawLine(x0, y0, x1, y1);
		} else if (isSonando(estado)) {
			lineaAncha(g2d, x0, y0, x1, y1, ROSA);
		} else if (isConectado(estado) || isAtendido(estado)) {
			lineaAncha(g2d, x0, y0, x1, y1, SALMON);
		} else {
			g2d.setColor(Color.gray);
			g2d.drawLine(x0, y0, x1, y1);
		}
	}

	/**
	 * With centradox the icon is centred horizontally on x and hangs from y, below a vertical line
	 * end. Otherwise its left edge is at x and it is centred vertically on y.
	 */
	private void dibujaTelefonos(Graphics g, int x, int y, boolean centradox, boolean verde) {
		int X_Centrado, Y_Centrado;
		if (centradox) {
			X_Centrado = x - TAMAÑOTELEFONO / 2;
			if (verde) {
				g.drawImage(imgTelVerde, X_Centrado, y, this);
			} else {
				g.drawImage(imgTel, X_Centrado, y, this);
			}
		} else {// A la izq
			Y_Centrado = y - TAMAÑOTELEFONO / 2;
			if (verde) {
				g.drawImage(imgTelVerde, x, Y_Centrado, this);
			} else {
				g.drawImage(imgTel, x, Y_Centrado, this);
			}
		}
	}

	/**
	 * Puts an FXO (1) or VOIP (3) module first so the quarter arcs only need those four pairings.
	 * Pairs not listed, such as FXO with VOIP, get a straight line.
	 */
	private void unirModulos(Graphics2D g2d, int tipoMod1, int numMod1, int tipoMod2, int numMod2) {// (módulo1 conectado
																									// con módulo2)
		int aux, x1, x2, y1, y2, h, w, x, y;

		setAnchoLineaYColor(g2d, 3, SALMON);

		if (tipoMod2 == 1 || tipoMod2 == 3) {// Deja fxo o voip como primer módulo
			aux = tipoMod1;
			tipoMod1 = tipoMod2;
			tipoMod2 = aux;
			aux = numMod1;
			numMod1 = numMod2;
			numMod2 = aux;
		}

		// FXO and VOIP x is the box edge, GSM y is the box top and FXS y the box bottom, so each
		// point is where the module's line meets the box.
		x1 = dame_X_DeModulo(tipoMod1, numMod1);
		x2 = dame_X_DeModulo(tipoMod2, numMod2);
		y1 = dame_Y_DeModulo(tipoMod1, numMod1);
		y2 = dame_Y_DeModulo(tipoMod2, numMod2);

		if (tipoMod1 != tipoMod2) {// Son módulos de distinto tipo
			h = y1 - y2;
			h *= 2;
			w = x1 - x2;
			w *= 2;
			h = h < 0 ? -h : h;
			w = w < 0 ? -w : w;

			// A quarter ellipse centred at (x1, y2) runs from the FXS point at 0 degrees to the
			// FXO point at 90 degrees. For example, FXO at (130,100) and FXS at (200,214) give a
			// box at (60,100) sized 140 by 228.
			if (tipoMod1 == FXO && tipoMod2 == FXS) {
				g2d.drawArc(2 * x1 - x2, y1, w, h, 0, 90);
			} else if (tipoMod1 == FXO && tipoMod2 == GSM) {
				g2d.drawArc(2 * x1 - x2, 2 * y2 - y1, w, h, 270, 90);
			} else if (tipoMod1 == VOIP && tipoMod2 == FXS) {
				g2d.drawArc(x2, y1, w, h, 90, 90);
			} else if (tipoMod1 == VOIP && tipoMod2 == GSM) {
				g2d.drawArc(x2, 2 * y2 - y1, w, h, 180, 90);
			} else {// modulo1 es GSM o FXS
				g2d.drawLine(x1, y1, x2, y2);
			}
		} else {// Son módulos iguales //Dibuja un arco
			// Same-type pairs get a half ellipse 40 px across that bulges into the box: right for
			// FXO, down for GSM and left for VOIP. Only these three types are handled.
			switch (tipoMod1) {
			case FXO:
				h = y2 - y1;
				y = y1;
				if (h < 0) {
					h = -h;
					y = y2;
				}
				g2d.drawArc(x1 - 20, y, 40, h, 270, 180);
				break;
			case GSM:
				w = x2 - x1;
				x = x1;
				if (w < 0) {
					w = -w;
					x = x2;
				}
				g2d.drawArc(x, y1 - 20, w, 40, 180, 180);
				break;
			case VOIP:
				int h_V = y2 - y1;
				int y_V = y1;
				if (h_V < 0) {
					h_V = -h_V;
					y_V = y2;
				}
				g2d.drawArc(x1 - 20, y_V, 40, h_V, 90, 180);
				break;
			default:
				break;
			}
		}
		setAnchoLinea(g2d, 1);// Vuelve a dejar la linea normal, por las dudas
	}

	/**
	 * La linea desde el modulo FXS va a poseer una altura siempre constante por
	 * este motivo solo necesito saber la pos (num) del módulo,la funcion ya calcula
	 * la altura de la linea para conectarlo directamente con el pbx
	 *
	 * @param g2d
	 * @param num1
	 */
	private void unirmodulosFXSConTelPBX(Graphics2D g2d, int num1) {
		int p_x = 0, p_y = 0;

		// num1 is the 1-based FXS number. The line runs from the bottom of that FXS line to the
		// top of the fourth PBX phone, then 80 px down to REIN_Y2_L2.
		p_x = dame_X_DeModulo(FXS, num1);
		p_y = dame_Y_DeModulo(FXS, num1) + altoLineasFXS;
		lineaAncha(g2d, p_x, p_y, X_Pbx + W_Pbx - dist_int_PBX, REIN_Y1_L1, SALMON);
		lineaAncha(g2d, X_Pbx + W_Pbx - dist_int_PBX, REIN_Y1_L1, X_Pbx + W_Pbx - dist_int_PBX, REIN_Y1_L1 + 80, SALMON);
	}

	private void printCartelCentro(Graphics2D g2d, int mod1, int num1, int mod2, int num2, String txt) {
		int alturaTexto;
		int anchoTexto;
		int x, y, x_str, y_str, offy = 10, offx = 10;
		String s, modulo1 = "", modulo2 = "";

		// The cases are the type codes 1 to 4 written as numbers.
		switch (mod1) {
		case 1:
			modulo1 = "FXO " + num1;
			break;
		case 2:
			modulo1 = "GSM " + num1;
			break;
		case 3:
			modulo1 = "VOIP " + num1;
			break;
		case 4:
			modulo1 = "FXS " + num1;
			break;
		default:
			break;
		}
		switch (mod2) {
		case 1:
			modulo2 = "FXO " + num2;
			break;
		case 2:
			modulo2 = "GSM " + num2;
			break;
		case 3:
			modulo2 = "VOIP " + num2;
			break;
		case 4:
			modulo2 = "FXS " + num2;
			break;
		default:
			break;
		}

		s = txt + " " + modulo1 + " - " + modulo2;

		// The box is the text size plus 10 px each way, centred on the gateway's centre.
		alturaTexto = g2d.getFontMetrics().getHeight() + offx;
		anchoTexto = g2d.getFontMetrics().stringWidth(s) + offy;
		y = (Y_Mgw + H_Mgw / 2) - alturaTexto / 2;
		x = (X_Mgw + W_Mgw / 2) - (anchoTexto / 2);
		x_str = x + anchoTexto / 2;
		y_str = y + alturaTexto / 2;

		g2d.setColor(Color.yellow);
		g2d.fillRect(x, y, anchoTexto, alturaTexto);
		g2d.setColor(Color.black);
		g2d.drawRect(x - 1, y - 1, anchoTexto + 1, alturaTexto + 1);
		imprimirCentrado(g2d, s, x_str, y_str, MEDIO, MEDIO);
	}

	private void printCartelLocucion(Graphics2D g2d, int tipo, int num, String txt, char c) {
		int MargenHorizontal, MargenVertical;
		int anchoTexto;
		int x_mod = 0, y_mod = 0, x, y, x_str, y_str;

		x_mod = dame_X_DeModulo(tipo, num);
		y_mod = dame_Y_DeModulo(tipo, num);
		MargenVertical = 10;
		MargenHorizontal = 10;
		// The label height of 42 px fits the 32 px icon plus margin. The width is text plus 42
		// plus 10, and the text centre is shifted right by 21 px to leave the icon space at the
		// left.
		int PxlParlante = 32 + MargenVertical;
		anchoTexto = g2d.getFontMetrics().stringWidth(txt) + PxlParlante + MargenHorizontal;

		y = (Y_Mgw + H_Mgw / 2) - PxlParlante / 2;
		x = (X_Mgw + W_Mgw / 2) - (anchoTexto / 2);
		x_str = (x + (anchoTexto / 2)) + (PxlParlante / 2);
		y_str = (Y_Mgw + H_Mgw / 2);

		// First joins the module's point to the gateway centre (MX, MY), so the label box sits
		// over the line's end.
		lineaAncha(g2d, x_mod, y_mod, MX, MY, SALMON);
		// fillRoundRect(int x, int y, int width, int height, int
		// arcWidth, int arcHeight)
		g2d.setColor(Color.yellow);
		g2d.fillRoundRect(x, y, anchoTexto, PxlParlante, 20, 20);
		g2d.setColor(Color.black);
		g2d.drawRoundRect(x - 1, y - 1, anchoTexto + 1, PxlParlante + 1, 20, 20);
		imprimirCentrado(g2d, txt, x_str, y_str, MEDIO, MEDIO);
		if (c == 'V') {// V => VoiceMail, M => Música, P => Reproduciendo locución de PBX
			g2d.drawImage(imgMicrofono, x + 5, y + 5, this);
		} else if (c == 'M') {
			g2d.drawImage(imgMusica, x + 5, y + 5, this);
		} else if (c == 'P') {
			g2d.drawImage(imgParlante, x + 5, y + 5, this);
		}
	}

	/**
	 * Imprime un texto dentro de un rectangulo junto a un módulo
	 *
	 * @param g2d
	 * @param tipo tipo de módulo
	 * @param num  número de módulo
	 * @param txt  Texto para ser impreso
	 */
	private void printCartelesMod(Graphics2D g2d, int tipo, int num, String txt) {
		int x_fxo, y_fxo, x_gsm, y_gsm, x_fxs, y_fxs, x_voip, y_voip;
		int x_rec_fxo, y_rec_fxo, x_fxo_str, y_fxo_str, anchoTexto_fxo, alturaTexto_fxo;
		int x_gsm_rec, y_gsm_rec, x_gsm_str, y_gsm_str, alturaTexto_gsm, anchoTexto_gsm;
		int x_rec_voip, y_rec_voip, x_str_voip, y_str_voip, alturaTexto_voip = 0, anchoTexto_voip = 0;
		int x_rec_fxs, y_rec_fxs, anchoTexto_fxs, alturaTexto_fxs;
		String s1, s2, s3;
		int offx = 5, offy = 5;

		switch (tipo) {
		case FXO:
			// The FXO label starts 5 px right of the line's outer end (box edge minus 50) and sits
			// above the row.
			x_fxo = dame_X_DeModulo(tipo, num) - dis_Li_Mod;
			y_fxo = dame_Y_DeModulo(tipo, num);
			s1 = "FXO " + num + " " + txt;
			alturaTexto_fxo = g2d.getFontMetrics().getHeight() + offx;
			anchoTexto_fxo = g2d.getFontMetrics().stringWidth(s1) + offy;

			x_rec_fxo = x_fxo + offx;
			y_rec_fxo = y_fxo - offy - alturaTexto_fxo - 2;

			// Labels running past 455 px are pulled left to end there, but never left of 0.
			if (x_rec_fxo + anchoTexto_fxo > ANCHOCANVAS - 5) {
				x_rec_fxo = ANCHOCANVAS - 5 - anchoTexto_fxo;
				if (x_rec_fxo < 0) {
					x_rec_fxo = 0;
				}
			}

			x_fxo_str = x_rec_fxo + anchoTexto_fxo / 2;
			y_fxo_str = y_rec_fxo + alturaTexto_fxo / 2;

			g2d.setColor(Color.yellow);
			g2d.fillRect(x_rec_fxo, y_rec_fxo, anchoTexto_fxo, alturaTexto_fxo);
			g2d.setColor(Color.black);
			g2d.drawRect(x_rec_fxo - 1, y_rec_fxo - 1, anchoTexto_fxo + 1, alturaTexto_fxo + 1);
			imprimirCentrado(g2d, s1, x_fxo_str, y_fxo_str, MEDIO, MEDIO);
			break;
		case GSM:
			x_gsm = dame_X_DeModulo(tipo, num);
			y_gsm = dame_Y_DeModulo(tipo, num);

			s2 = "GSM " + num + " " + txt;
			alturaTexto_gsm = g2d.getFontMetrics().getHeight() + offx;
			anchoTexto_gsm = g2d.getFontMetrics().stringWidth(s2) + offy;

			x_gsm_rec = x_gsm + offx + 2;
			y_gsm_rec = y_gsm - offy - alturaTexto_gsm;
			if (x_gsm_rec + anchoTexto_gsm > ANCHOCANVAS - 5) {
				x_gsm_rec = ANCHOCANVAS - 5 - anchoTexto_gsm;
				if (x_gsm_rec < 0) {
					x_gsm_rec = 0;
				}
			}
			// cuadradito centrado
			x_gsm_str = x_gsm_rec + anchoTexto_gsm / 2;
			y_gsm_str = y_gsm_rec + alturaTexto_gsm / 2;

			g2d.setColor(Color.yellow);
			g2d.fillRect(x_gsm_rec, y_gsm_rec, anchoTexto_gsm, alturaTexto_gsm);
			g2d.setColor(Color.black);
			g2d.drawRect(x_gsm_rec - 1, y_gsm_rec - 1, anchoTexto_gsm + 1, alturaTexto_gsm + 1);
			imprimirCentrado(g2d, s2, x_gsm_str, y_gsm_str, MEDIO, MEDIO);
			break;
		case VOIP:
			x_voip = dame_X_DeModulo(tipo, num);
			y_voip = dame_Y_DeModulo(tipo, num);
			s1 = "VOIP " + num + " " + txt;
			alturaTexto_voip = g2d.getFontMetrics().getHeight() + offx;
			anchoTexto_voip = g2d.getFontMetrics().stringWidth(s1) + offy;

			x_rec_voip = x_voip + offx;// Lo pone del mismo lado que un modulo FXO
			y_rec_voip = y_voip - offy - alturaTexto_voip - 2;

			// VOIP labels are limited instead to 25 px past the Ethernet rectangle.
			if (x_rec_voip + anchoTexto_voip > (VOIP_X2 + anchoRecether) + 25) {
				x_rec_voip = (VOIP_X2 + anchoRecether) + 25 - anchoTexto_voip;
				if (x_rec_voip < 0) {
					x_rec_voip = 0;
				}
			}

			// cuadradito centrado
			x_str_voip = x_rec_voip + anchoTexto_voip / 2;
			y_str_voip = y_rec_voip + alturaTexto_voip / 2;

			g2d.setColor(Color.yellow);
			g2d.fillRect(x_rec_voip, y_rec_voip, anchoTexto_voip, alturaTexto_voip);
			g2d.setColor(Color.black);
			g2d.drawRect(x_rec_voip - 1, y_rec_voip - 1, anchoTexto_voip + 1, alturaTexto_voip + 1);
			imprimirCentrado(g2d, s1, x_str_voip, y_str_voip, MEDIO, MEDIO);
			break;
		case FXS:
			x_fxs = dame_X_DeModulo(tipo, num);
			y_fxs = dame_Y_DeModulo(tipo, num);
			s3 = "FXS " + num + " " + txt;
			alturaTexto_fxs = g2d.getFontMetrics().getHeight() + offx;
			anchoTexto_fxs = g2d.getFontMetrics().stringWidth(s3) + offy;

			x_rec_fxs = x_fxs + offx + 2;
			// FXS labels go below the box bottom, where the FXS lines start.
			y_rec_fxs = y_fxs + offy;
			if (x_rec_fxs + anchoTexto_fxs > ANCHOCANVAS - 5) {
				x_rec_fxs = ANCHOCANVAS - 5 - anchoTexto_fxs;
				if (x_rec_fxs < 0) {
					x_rec_fxs = 0;
				}
			}
			x_fxs = x_rec_fxs + anchoTexto_fxs / 2;
			y_fxs = y_rec_fxs + alturaTexto_fxs / 2;

			g2d.setColor(Color.yellow);
			g2d.fillRect(x_rec_fxs, y_rec_fxs, anchoTexto_fxs, alturaTexto_fxs);
			g2d.setColor(Color.black);
			g2d.drawRect(x_rec_fxs - 1, y_rec_fxs - 1, anchoTexto_fxs + 1, alturaTexto_fxs + 1);
			imprimirCentrado(g2d, s3, x_fxs, y_fxs, MEDIO, MEDIO);
			break;
		default:
			break;
		}
	}

	/**
	 * Devuelve la coordenada de X del modulo pasado
	 */
	private int dame_X_DeModulo(int modulo, int NumModulo) {
		int p = 0;
		switch (modulo) {
		case FXO:
			p = X_Mgw;
			break;
		case GSM:
			p = GSM_X + (NumModulo - 1) * GSM_Dist_EntreLineas;
			break;
		case VOIP:
			p = X_Mgw + W_Mgw;
			break;
		case FXS:
			p = FXS_X + (NumModulo - 1) * dist_EntreFXS;
			break;
		default:
			break;
		}
		return p;
	}

	/**
	 * Devuelve la coordenada de Y del modulo pasado
	 */
	private int dame_Y_DeModulo(int modulo, int NumModulo) {
		int p = 0;
		int pos;
		switch (modulo) {
		case FXO:
			// FXO_X1 => FXO + Externo
			pos = posFXO.indexOf(NumModulo - 1);
			p = FXO_Y + pos * FXO_Dist_EntreLineas;// Y
			break;
		case GSM:
			p = Y_Mgw;// Y
			break;
		case VOIP:
			// VOIP_X1 => VOIP + Ethernet
			p = VOIP_Y + (NumModulo - 1) * VOIP_Dist_EntreLineas;// Y
			break;
		case FXS:
			p = Y_Mgw + H_Mgw;// Y
			break;
		default:
			break;
		}
		return p;
	}

	private void imprimirCentrado(Graphics g, String s, int x, int y, int AlignH, int AlignV) {
		/*
		 * AlignH: (Izquiera:0, Medio:1, Derecha:2) AlignV: (Arriba: 0, Medio:1,
		 * Abajo:2)
		 */
		int anchoTexto = 0, alturaTexto = 0;
		// x and y are an anchor point that is moved to the text's top-left corner. The baseline is
		// then top + height - descent, because drawString takes a baseline. For example, with
		// height 15 and descent 3, MEDIO/MEDIO at y 100 gives top 93 and baseline 105.
		alturaTexto = g.getFontMetrics().getHeight();
		anchoTexto = g.getFontMetrics().stringWidth(s);

		if (AlignH == MEDIO) {
			x = x - anchoTexto / 2;
		} else if (AlignH == DERECHA) {
			x = x - anchoTexto;
		}

		if (AlignV == MEDIO) {
			y = y - alturaTexto / 2;
		} else if (AlignV == ABAJO) {
			y = y - alturaTexto;
		}
		g.drawString(s, x, y + alturaTexto - g.getFontMetrics().getDescent());// y + alturaTexto porque drawSting dibuja
																				// de abajo hacia arriba
	}

	private void imprimitVertical(Graphics g, String s, int x, int y, int AlignH, int AlignV) {
		// Each character takes one full line height and is printed with its top at the running y,
		// centred by AlignH; AlignV shifts the whole column first.
		int alturaTextoChar = g.getFontMetrics().getHeight();
		int alturaTexto = alturaTextoChar * s.length();
		if (AlignV == MEDIO) {
			y = y - alturaTexto / 2;
		} else if (AlignV == ABAJO) {
			y = y - alturaTexto;
		}
		for (int i = 0; i < s.length(); i++) {
			imprimirCentrado(g, "" + s.charAt(i), x, y, AlignH, ARRIBA);
			y += alturaTextoChar;
		}
	}

	private void calculaPosiciones() {
		// Must run after the counts are set, since every spacing below divides by a count plus
		// one.
		hay_pbx = pbxEnFXS || cantFXOReIn > 0;
		if (hay_pbx) {
			MY = MY_conPBX;
		} else {
			MY = MY_sinPBX;
		}

		X_Mgw = MX - W_Mgw / 2;
		Y_Mgw = MY - H_Mgw / 2;

		// PBX
		Y_Pbx = MY + (H_Mgw / 2 + altoLineasFXS);
		H_Pbx = H_Pbx_fxs;
		if (pbxEnFXS) {
			H_Pbx = H_Pbx_fxs;
		} else if (cantFXS > 0) {
			H_Pbx = H_Pbx_sin_fxs;
			Y_Pbx += H_Pbx_fxs - H_Pbx_sin_fxs;
		}
		X_Pbx = MX - W_Pbx / 2;
		X_Pbx_str = MX;
		Y_Pbx_str = Y_Pbx + H_Pbx / 2;

		// FXS
		dist_EntreFXS = (W_Pbx / (cantFXS + 1));
		FXS_X = (W_Pbx / 2) + X_Pbx - (dist_EntreFXS * (cantFXS - 1) / 2);
		FXS_Y1 = Y_Mgw + H_Mgw;
		FXS_Y2 = FXS_Y1 + altoLineasFXS;
		// Five gaps across the PBX leave room for four phones, 36 px apart.
		dist_int_PBX = W_Pbx / 5;// Distancia entre interno 5 menos borde izquiedo y derecho

		// Internos Reinsertados:
		REIN_X1_L1 = X_Pbx + dist_int_PBX;
		REIN_X2_L2 = REIN_X1_L1;
		REIN_Y1_L1 = Y_Pbx + H_Pbx;
		REIN_Y2_L2 = REIN_Y1_L1 + 80;

		// GSM
		X_Gsm_str = X_Mgw + W_Mgw / 2;// Centrado en medio de los módulos
		Y_Gsm_str = Y_Mgw + MargenStr;
		// GSM spacing uses the box width; 2 GSM give 66 and GSM_X = 100 + 130 - 33 = 197.
		GSM_Dist_EntreLineas = (W_Mgw / (cantGSM + 1));
		GSM_X = (W_Mgw / 2) + X_Mgw - (GSM_Dist_EntreLineas * (cantGSM - 1) / 2);
		GSM_Y1 = Y_Mgw;
		GSM_Y2 = GSM_Y1 - dis_Li_Mod;
		tamañoAntena = 8;

		// ----------- posiciones de fxo y reinsertado
		// X_Fxo_str => FXO + PSTN
		X_Fxo_str = X_Mgw + MargenStr;
		Y_Fxo_str = Y_Mgw + H_Mgw / 2;

		// FXO rows are centred on the box's vertical middle. For example, 3 FXO give a spacing of
		// 49 and rows at centre - 49, centre and centre + 49.
		FXO_Dist_EntreLineas = H_Mgw / (cantFXO + 1);
		FXO_X1 = X_Mgw;
		FXO_X2 = FXO_X1 - dis_Li_Mod;
		FXO_Y = (H_Mgw / 2) + Y_Mgw - (FXO_Dist_EntreLineas * (cantFXO - 1) / 2);

		// The midpoint, 25 px left of the box, is where reinserted lines stop and the vertical bar
		// runs.
		FXO_XR = ((FXO_X1 + FXO_X2) / 2);
		linea_UneFXO_X = FXO_XR;
		// This is the y of the first reinserted row, cantFXO - cantFXOReIn rows below FXO_Y.
		linea_UneFXO_Y1 = FXO_Y + cantFXO * FXO_Dist_EntreLineas - cantFXOReIn * FXO_Dist_EntreLineas;
		// An 80 px phone drop gives 26 px steps, so the bar ends 54 px below the PBX box.
		dist_FxoRein = (REIN_Y2_L2 - REIN_Y1_L1) / 3;
		linea_UneFXO_Y2 = REIN_Y2_L2 - dist_FxoRein;

		// ----------- posiciones de voip
		// X_Voip_str => VOIP + Ethernet
		X_Voip_str = X_Mgw + W_Mgw - MargenStr;
		Y_Voip_str = Y_Mgw + H_Mgw / 2;
		// VOIP rows use the same centring as FXO but on the right edge.
		VOIP_Dist_EntreLineas = H_Mgw / (cantVOIP + 1);
		VOIP_X1 = X_Mgw + W_Mgw;
		VOIP_X2 = VOIP_X1 + dis_Li_Mod;
		VOIP_Y = (H_Mgw / 2) + Y_Mgw - (VOIP_Dist_EntreLineas * (cantVOIP - 1) / 2);

	}
}
